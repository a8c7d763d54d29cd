/*
 * Reads and deletes rows of the stored main-theme table through the helper that Dao shares across
 * all DAOs. getList runs an unfiltered query, and readAll passes each row to read, which builds a
 * MainTheme and then closes the cursor. Each getInstance call makes a new DAO object, but every
 * one of them uses the same helper.
 */
package com.renlebex.i3dmusic.data.database.dao;

import android.content.Context;
import android.database.Cursor;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.data.model.theme.MainTheme;

import java.util.List;

/**
 * Stored (downloaded) main themes, tbMainTheme.
 */
public class MainThemeDao extends Dao<MainTheme> {

    /**
     * Private, so instances come only from getInstance.
     */
    private MainThemeDao(Context context) {
        super(context);
    }

    /**
     * A new object on each call; since Dao keeps one helper per application context, this opens no
     * second database helper.
     */
    public static MainThemeDao getInstance(Context context) {
        return new MainThemeDao(context);
    }

    /**
     * The stored themes in id order, marked downloaded. They are flat colour themes like the
     * built-in flat ones: background ic_done and no surface effect.
     */
    public List<MainTheme> getList() {
        return readAll(query(TABLE_MAIN_THEME, null, null));
    }

    /**
     * The id is bound as an argument, not spliced into the SQL; an id with no matching row deletes
     * nothing.
     */
    public void delete(int id) {
        helper.getWritableDatabase().delete(TABLE_MAIN_THEME, MainThemeColumns.ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    @Override
    protected MainTheme read(Cursor c) {
        // Columns are looked up by name on each row, so the cursor must hold every column named
        // below, as query's null column list gives.
        MainTheme t = new MainTheme();
        t.setId(getInt(c, MainThemeColumns.ID));
        t.setName(getString(c, MainThemeColumns.NAME));
        t.setPrimaryColor(getInt(c, MainThemeColumns.COLOR_PRIMARY));
        t.setAccentColor(getInt(c, MainThemeColumns.COLOR_ACCENT));
        t.setHeaderTextColor(getInt(c, MainThemeColumns.COLOR_TEXT_HEADER));
        // COLOR_TEXT_PRIMARY maps to textNormalColor here, not to a field named for primary text.
        t.setTextNormalColor(getInt(c, MainThemeColumns.COLOR_TEXT_PRIMARY));
        t.setTextSecondaryColor(getInt(c, MainThemeColumns.COLOR_TEXT_SECOND));
        t.setItemNormalColor(getInt(c, MainThemeColumns.COLOR_BACKGROUND_ITEM_NORMAL));
        t.setItemOddColor(getInt(c, MainThemeColumns.COLOR_BACKGROUND_ITEM_ODD));
        t.setItemSelectedColor(getInt(c, MainThemeColumns.COLOR_BACKGROUND_ITEM_SELECTED));
        t.setListBackground(getInt(c, MainThemeColumns.COLOR_BACKGROUND_LIST));
        // Stored as an integer: 1 gives true, 0 gives false, and any other nonzero value also
        // counts as dark.
        t.setDark(getInt(c, MainThemeColumns.IS_DARK) != 0);
        t.setPreviewImage(getString(c, MainThemeColumns.PREVIEW_IMAGE));
        t.setDownloaded(true);
        t.setBackgroundId(R.drawable.ic_done);
        t.setUseSurface(false);
        return t;
    }
}
