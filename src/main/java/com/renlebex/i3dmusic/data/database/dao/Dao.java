package com.renlebex.i3dmusic.data.database.dao;

import android.content.Context;
import android.database.Cursor;

import com.renlebex.i3dmusic.data.database.DatabaseConstants;
import com.renlebex.i3dmusic.data.database.DatabaseHelper2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAOs of the app database (MyVisualizationPresetManager is one too), each reading
 * its rows as T. They all open the one DatabaseHelper2, so that the first open (and the upgrade it
 * may run) happens once even when the main thread and the library scan open the file together.
 */
public abstract class Dao<T> implements DatabaseConstants {

    private static DatabaseHelper2 sharedHelper;
    private static Context sharedContext;

    protected final DatabaseHelper2 helper;

    protected Dao(Context context) {
        helper = sharedHelper(context.getApplicationContext());
    }

    private static synchronized DatabaseHelper2 sharedHelper(Context app) {
        if (sharedHelper == null || sharedContext != app) {
            sharedHelper = new DatabaseHelper2(app);
            sharedContext = app;
        }
        return sharedHelper;
    }

    /**
     * The table's rows that match the selection (every row when it is null), in id order (each
     * table's id column is named "id").
     */
    protected Cursor query(String table, String selection, String[] args) {
        return helper.getReadableDatabase().query(table, null, selection, args, null, null, "id ASC");
    }

    /**
     * The row the cursor is on.
     */
    protected abstract T read(Cursor c);

    /**
     * Every row of the cursor; the cursor is closed after.
     */
    protected List<T> readAll(Cursor c) {
        List<T> list = new ArrayList<>();
        while (c.moveToNext()) {
            list.add(read(c));
        }
        c.close();
        return list;
    }

    /**
     * The first row of the cursor, or null when it has none; the cursor is closed after.
     */
    protected T readFirst(Cursor c) {
        List<T> list = readAll(c);
        return list.isEmpty() ? null : list.get(0);
    }

    protected static int getInt(Cursor c, String column) {
        return c.getInt(c.getColumnIndex(column));
    }

    protected static long getLong(Cursor c, String column) {
        return c.getLong(c.getColumnIndex(column));
    }

    protected static short getShort(Cursor c, String column) {
        return c.getShort(c.getColumnIndex(column));
    }

    protected static String getString(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }
}
