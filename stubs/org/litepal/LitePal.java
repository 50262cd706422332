// Stand-in for LitePal's LitePal: keeps the application context and opens the app's SQLite database.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    /** Opens litepal.db in the app's database folder on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
