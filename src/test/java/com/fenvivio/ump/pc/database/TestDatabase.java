package com.fenvivio.ump.pc.database;

import android.content.Context;

import com.fenvivio.ump.pc.AppHarness;

import org.robolectric.RuntimeEnvironment;

/**
 * DatabaseOpenHelper keeps one handle for the whole process, and Robolectric runs every test in one
 * JVM: dropping it lets the next getInstance open a new, empty database in this test's own files.
 */
final class TestDatabase {

    /** The application, with a database no earlier test has written to. */
    static Context fresh() {
        AppHarness.dropProcessState();
        return RuntimeEnvironment.getApplication();
    }
}
