// Stand-in for ActiveAndroid's Delete: new Delete().from(Model class) starts a row deletion.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
