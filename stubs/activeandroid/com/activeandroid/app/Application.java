// Stand-in for ActiveAndroid's Application: opens the app's SQLite database for the models.
package com.activeandroid.app;

import com.activeandroid.Model;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The file name is fixed here; ActiveAndroid reads it from manifest metadata.
        Model.open(openOrCreateDatabase("app.db", MODE_PRIVATE, null));
    }
}
