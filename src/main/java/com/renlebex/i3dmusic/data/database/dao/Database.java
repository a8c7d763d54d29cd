package com.renlebex.i3dmusic.data.database.dao;

import android.content.Context;

import com.renlebex.i3dmusic.data.database.DatabaseHelper2;

/**
 * The one DatabaseHelper2 that every DAO opens, so that the first open (and the upgrade it may
 * run) happens once even when the main thread and the library scan open the file together.
 */
public class Database {

    private static DatabaseHelper2 helper;
    private static Context helperContext;

    public static synchronized DatabaseHelper2 get(Context context) {
        Context app = context.getApplicationContext();
        if (helper == null || helperContext != app) {
            helper = new DatabaseHelper2(app);
            helperContext = app;
        }
        return helper;
    }
}
