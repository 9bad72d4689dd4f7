// Stand-in for ActiveAndroid's Select: new Select().from(Model class) starts a row query.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
