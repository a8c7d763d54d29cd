/*
 * Builds the version 1 layout of the app's SQLite file. SQLiteOpenHelper calls onCreate when the
 * file has no schema yet and onUpgrade when its stored version is below DATABASE_VERSION;
 * onUpgrade drops tables and runs onCreate again. DatabaseHelper2 opens the same file name at
 * version 3 and migrates files laid out here, which is why two details matter to it: the
 * playlist-song table has is_online and the main-theme table has no isDark.
 */
package com.renlebex.i3dmusic.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper implements DatabaseConstants {

    /**
     * Same name as DatabaseHelper2.DATABASE_NAME, so both helpers open one file and its stored
     * version decides whether DatabaseHelper2 runs its upgrade.
     */
    protected static final String DATABASE_NAME = "Imusic3DDatabase";
    /**
     * SQLiteOpenHelper writes this number into the file after onCreate; DatabaseHelper2 treats an
     * old version of 1 as the layout whose main-theme table must be rebuilt.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * No CursorFactory is passed, so default cursors are used; SQLiteOpenHelper opens or creates
     * the file only on the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * SQLiteOpenHelper runs this once for a new file inside a transaction, so a failing statement
     * leaves no half-built schema. Playlist, playlist-song and hide-folder ids are AUTOINCREMENT
     * keys numbered by SQLite; song, visualizer, main-theme and audio ids are plain INTEGER
     * PRIMARY KEY columns that take a supplied id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE " + TABLE_PLAY_LIST + " ( " +
                PlaylistColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PlaylistColumns.NAME + " TEXT," +
                PlaylistColumns.IMAGE_URL + " TEXT); "
        );

        // is_online is kept per row here; DatabaseHelper2's upgrade reads it to split rows into
        // online ones and the rest.
        db.execSQL("CREATE TABLE " + TABLE_PLAY_LIST_SONG + " ( " +
                PlaylistSongColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PlaylistSongColumns.PLAYLIST_ID + " INTEGER," +
                PlaylistSongColumns.ORDER + " INTEGER," +
                PlaylistSongColumns.IS_ONLINE + " INTEGER," +
                PlaylistSongColumns.SONG_ID + " INTEGER); "
        );

        db.execSQL("CREATE TABLE " + TABLE_HIDE_FOLDER + " ( " +
                HideFolderColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                HideFolderColumns.NAME + " TEXT," +
                HideFolderColumns.URL + " TEXT); "
        );

        db.execSQL("CREATE TABLE " + TABLE_SONG + " ( " +
                SongColumns.ID + " INTEGER PRIMARY KEY, " +
                SongColumns.TITLE + " TEXT," +
                SongColumns.ARTWORK_URL + " TEXT," +
                SongColumns.DURATION + " INTEGER," +
                SongColumns.CREATE_AT + " TEXT," +
                SongColumns.GENRES + " TEXT," +
                SongColumns.LIKE_COUNT + " INTEGER," +
                SongColumns.PLAYBACK_COUNT + " TEXT," +
                SongColumns.USER_NAME + " TEXT," +
                SongColumns.DESCRIPTION + " TEXT); "
        );

        db.execSQL("CREATE TABLE " + TABLE_VISUALIZER_PRESET + " ( " +
                VisualizerPresetColumns.ID + " INTEGER PRIMARY KEY, " +
                VisualizerPresetColumns.NAME + " TEXT," +
                VisualizerPresetColumns.BASE_PATH + " TEXT," +
                VisualizerPresetColumns.THEME_VERSION + " INTEGER," +
                VisualizerPresetColumns.THEME_SIZE + " INTEGER," +
                VisualizerPresetColumns.JSON_CONFIG + " TEXT," +
                VisualizerPresetColumns.PREVIEW_IMAGE + " TEXT," +
                VisualizerPresetColumns.PREVIEW_THUMB_IMAGE + " TEXT); "
        );


        // This version 1 theme table has no isDark column; DatabaseHelper2 rebuilds it when
        // upgrading from version 1 and derives the flag from the primary color.
        db.execSQL("CREATE TABLE " + TABLE_MAIN_THEME + " ( " +
                MainThemeColumns.ID + " INTEGER PRIMARY KEY, " +
                MainThemeColumns.NAME + " TEXT," +
                MainThemeColumns.COLOR_PRIMARY + " INTEGER," +
                MainThemeColumns.COLOR_ACCENT + " INTEGER," +
                MainThemeColumns.COLOR_TEXT_HEADER + " INTEGER," +
                MainThemeColumns.COLOR_TEXT_PRIMARY + " INTEGER," +
                MainThemeColumns.COLOR_TEXT_SECOND + " INTEGER," +
                MainThemeColumns.COLOR_BACKGROUND_ITEM_NORMAL + " INTEGER," +
                MainThemeColumns.COLOR_BACKGROUND_ITEM_ODD + " INTEGER," +
                MainThemeColumns.COLOR_BACKGROUND_ITEM_SELECTED + " INTEGER," +
                MainThemeColumns.COLOR_BACKGROUND_LIST + " INTEGER," +
                MainThemeColumns.PREVIEW_IMAGE + " TEXT); "
        );


        // The audio table holds one row per preset with twenty-three columns: id, name, four
        // enable flags and seventeen INTEGER settings.
        db.execSQL("CREATE TABLE " + TABLE_AUDIO_EFFECT + " ( " +
                AudioPresetColumns.ID + " INTEGER PRIMARY KEY, " +
                AudioPresetColumns.NAME + " TEXT," +
                AudioPresetColumns.IS_3D_ENABLE + " TEXT," +
                AudioPresetColumns.IS_BASSBOOST_ENABLE + " TEXT," +
                AudioPresetColumns.IS_EQUALIZER_ENABLE + " TEXT," +
                AudioPresetColumns.IS_VIRTUALIZER_ENABLE + " TEXT," +
                AudioPresetColumns.EQUALIZER_PRESET + " INTEGER," +
                AudioPresetColumns.ENVIRONMENT_PRESET + " INTEGER," +
                AudioPresetColumns.BASSBOOST + " INTEGER," +
                AudioPresetColumns.VIRTUALIZER + " INTEGER," +
                AudioPresetColumns.EQUALIZER_BAND_1 + " INTEGER," +
                AudioPresetColumns.EQUALIZER_BAND_2 + " INTEGER," +
                AudioPresetColumns.EQUALIZER_BAND_3 + " INTEGER," +
                AudioPresetColumns.EQUALIZER_BAND_4 + " INTEGER," +
                AudioPresetColumns.EQUALIZER_BAND_5 + " INTEGER," +
                AudioPresetColumns.EQUALIZER_BAND_6 + " INTEGER," +
                AudioPresetColumns.DECAY_HF + " INTEGER," +
                AudioPresetColumns.DECAY_TIME + " INTEGER," +
                AudioPresetColumns.DIFFUSION + " INTEGER," +
                AudioPresetColumns.DENSITY + " INTEGER," +
                AudioPresetColumns.REVERB_LEVEL + " INTEGER," +
                AudioPresetColumns.ROOM_HF + " INTEGER," +
                AudioPresetColumns.ROOM_LEVEL + " INTEGER); "
        );


    }

    /**
     * Discards rather than migrates: it drops the playlist, playlist-song, song, visualizer,
     * main-theme and audio tables and then calls onCreate, so their rows are lost. IF EXISTS lets
     * each drop pass when a table is absent.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAY_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAY_LIST_SONG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SONG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VISUALIZER_PRESET);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MAIN_THEME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUDIO_EFFECT);
        // Recreates the tables with the version 1 definitions, empty.
        onCreate(db);
    }
}
