package com.renlebex.i3dmusic.data.database.dao;

import android.content.Context;
import android.database.Cursor;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.data.database.DatabaseConstants;
import com.renlebex.i3dmusic.data.database.DatabaseHelper2;
import com.renlebex.i3dmusic.data.model.theme.MainTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored (downloaded) main themes, tbMainTheme.
 */
public class MainThemeDao implements DatabaseConstants {

    private static MainThemeDao instance;

    private final Context context;
    private final DatabaseHelper2 helper;

    private MainThemeDao(Context context) {
        this.context = context;
        helper = Database.get(context);
    }

    public static synchronized MainThemeDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new MainThemeDao(app);
        }
        return instance;
    }

    /**
     * The stored themes in id order, marked downloaded. They are flat colour themes like the
     * built-in flat ones: background ic_done and no surface effect.
     */
    public List<MainTheme> getList() {
        List<MainTheme> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(TABLE_MAIN_THEME, null, null, null, null, null,
                MainThemeColumns.ID + " ASC");
        while (c.moveToNext()) {
            MainTheme t = new MainTheme();
            t.setId(c.getInt(c.getColumnIndex(MainThemeColumns.ID)));
            t.setName(c.getString(c.getColumnIndex(MainThemeColumns.NAME)));
            t.setPrimaryColor(c.getInt(c.getColumnIndex(MainThemeColumns.COLOR_PRIMARY)));
            t.setAccentColor(c.getInt(c.getColumnIndex(MainThemeColumns.COLOR_ACCENT)));
            t.setHeaderTextColor(c.getInt(c.getColumnIndex(MainThemeColumns.COLOR_TEXT_HEADER)));
            t.setTextNormalColor(c.getInt(c.getColumnIndex(MainThemeColumns.COLOR_TEXT_PRIMARY)));
            t.setTextSecondaryColor(c.getInt(c.getColumnIndex(MainThemeColumns.COLOR_TEXT_SECOND)));
            t.setItemNormalColor(c.getInt(c.getColumnIndex(MainThemeColumns.COLOR_BACKGROUND_ITEM_NORMAL)));
            t.setItemOddColor(c.getInt(c.getColumnIndex(MainThemeColumns.COLOR_BACKGROUND_ITEM_ODD)));
            t.setItemSelectedColor(c.getInt(c.getColumnIndex(MainThemeColumns.COLOR_BACKGROUND_ITEM_SELECTED)));
            t.setListBackground(c.getInt(c.getColumnIndex(MainThemeColumns.COLOR_BACKGROUND_LIST)));
            t.setDark(c.getInt(c.getColumnIndex(MainThemeColumns.IS_DARK)) != 0);
            t.setPreviewImage(c.getString(c.getColumnIndex(MainThemeColumns.PREVIEW_IMAGE)));
            t.setDownloaded(true);
            t.setBackgroundId(R.drawable.ic_done);
            t.setUseSurface(false);
            list.add(t);
        }
        c.close();
        return list;
    }

    public void delete(int id) {
        helper.getWritableDatabase().delete(TABLE_MAIN_THEME, MainThemeColumns.ID + " = ?",
                new String[]{String.valueOf(id)});
    }
}
