// Stand-in for ActiveAndroid's Model: a row of the @Table named table, one TEXT column per @Column
// String field, plus the row id column Id. Tables are created the first time a class is used.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Model {
    private static SQLiteDatabase db;
    private static final Set<Class<?>> made = new HashSet<Class<?>>();

    // Not @Expose, so Gson leaves it out.
    private Long id;

    public Model() {
    }

    /** Called by app.Application: the database all models use from now on. */
    public static synchronized void open(SQLiteDatabase database) {
        db = database;
        made.clear();
    }

    private static synchronized String table(Class<?> c) {
        String name = c.getAnnotation(Table.class).name();
        if (made.add(c)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(c)) {
                sql.append(", ").append(f.getName()).append(" TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : c.getDeclaredFields()) {
            // Only String fields are stored here, unlike ActiveAndroid, which also maps numbers
            // and other types.
            if (f.isAnnotationPresent(Column.class) && f.getType() == String.class) {
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Returns nothing here, while ActiveAndroid's save returns the row id.
     */
    public void save() {
        String name = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                values.put(f.getName(), (String) f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (id == null) {
            id = db.insert(name, null, values);
        } else {
            db.update(name, values, "Id=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Used by query.From: the rows of c matching where (all when null) in Id order, or, with
     * delete, removes them and returns null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> find(Class<? extends Model> c, String where, String[] args, boolean delete) {
        String name = table(c);
        if (delete) {
            db.delete(name, where, args);
            return null;
        }
        List<T> rows = new ArrayList<T>();
        Cursor cursor = db.query(name, null, where, args, null, null, "Id");
        try {
            while (cursor.moveToNext()) {
                Model m = c.newInstance();
                m.id = cursor.getLong(cursor.getColumnIndex("Id"));
                for (Field f : columns(c)) {
                    f.set(m, cursor.getString(cursor.getColumnIndex(f.getName())));
                }
                rows.add((T) m);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
