// Stand-in for ActiveAndroid's From: an optional raw where clause with bound arguments, then
// execute() (rows, or deletes) or executeSingle() (first row or null).
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.List;

public class From {
    private final Class<? extends Model> table;
    private final boolean delete;
    private String where;
    private String[] args;

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public <T extends Model> List<T> execute() {
        return Model.find(table, where, args, delete);
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        // Reads every row here; ActiveAndroid queries with LIMIT 1.
        return rows.isEmpty() ? null : rows.get(0);
    }
}
