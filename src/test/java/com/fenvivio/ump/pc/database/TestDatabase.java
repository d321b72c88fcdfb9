package com.fenvivio.ump.pc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * DatabaseOpenHelper keeps one handle for the whole process, and Robolectric runs every test in one
 * JVM: dropping it lets the next getInstance open a new, empty database in this test's own files.
 */
final class TestDatabase {

    /** The application, with a database no earlier test has written to. */
    static Context fresh() {
        SQLiteDatabase database = ReflectionHelpers.getStaticField(DatabaseOpenHelper.class, "_database");
        if (database != null) {
            database.close();
        }
        ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "_database", null);
        return RuntimeEnvironment.getApplication();
    }
}
