/*
 * Opens the app's SQLite file at version 3 and carries older files forward. SQLiteOpenHelper calls
 * onCreate for a new file and onUpgrade for one stored at a lower version; onUpgrade first reads
 * the rows it keeps through getListMainThemes and getlistPlaylistSongs, then drops the table and
 * rebuilds it through createMainThemeTable or createPlaylistSongTable, which re-insert rows with
 * createMainTheme and createNewPlaylistSong. Playlist-song rows that are not re-inserted are left
 * in static fields of UpdatePlaylistData, state shared outside this helper. Every method works on
 * the SQLiteDatabase passed in, so it can run inside onUpgrade on the database being upgraded.
 */
package com.renlebex.i3dmusic.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renlebex.i3dmusic.data.UpdatePlaylistData;
import com.renlebex.i3dmusic.data.model.PlaylistSong;
import com.renlebex.i3dmusic.data.model.theme.MainTheme;
import com.kabouzeid.appthemehelper.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Version 3 schema helper. Fresh installs get the full schema from onCreate. Files at version 1 or
 * 2 are migrated in onUpgrade by reading rows out, dropping the table and rebuilding it. The
 * definitions in onCreate, createMainThemeTable and createPlaylistSongTable must stay identical so
 * that new and upgraded databases have the same columns.
 */
public class DatabaseHelper2 extends SQLiteOpenHelper implements DatabaseConstants {

    /**
     * Same file name as DatabaseHelper, so a file that DatabaseHelper left at version 1 gets
     * onUpgrade(db, 1, 3) when opened here.
     */
    protected static final String DATABASE_NAME = "Imusic3DDatabase";
    /**
     * onUpgrade runs its playlist-song rebuild only when newVersion is 3, so another value here
     * would skip that rebuild on existing files.
     */
    private static final int DATABASE_VERSION = 3;

    public DatabaseHelper2(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Differs from DatabaseHelper's onCreate in two tables: the playlist-song table has no
     * is_online column and the main-theme table has isDark. Because getlistPlaylistSongs reads
     * is_online, it works only on files from before version 3.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


        Log.d("musicdatabase", "oncreate");

        db.execSQL("CREATE TABLE " + TABLE_PLAY_LIST + " ( " +
                PlaylistColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PlaylistColumns.NAME + " TEXT," +
                PlaylistColumns.IMAGE_URL + " TEXT); "
        );

        db.execSQL("CREATE TABLE " + TABLE_PLAY_LIST_SONG + " ( " +
                PlaylistSongColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PlaylistSongColumns.PLAYLIST_ID + " INTEGER," +
                PlaylistSongColumns.ORDER + " INTEGER," +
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
                MainThemeColumns.IS_DARK + " INTEGER," +
                MainThemeColumns.PREVIEW_IMAGE + " TEXT); "
        );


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

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs the stored and target versions, for example onUpgrade1 3 for a file from
        // DatabaseHelper.
        Log.d("musicdatabase", "onUpgrade" + oldVersion + " " + newVersion);


        // The version 1 theme table from DatabaseHelper has no isDark column, so it is rebuilt.
        // The themes must be read before the DROP or they are lost; getListMainThemes reads no
        // isDark, so it works on the old table.
        if (oldVersion == 1) {
            List<MainTheme> listTheme = getListMainThemes(db);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MAIN_THEME);
            // Themes come back with isDark filled in and ids assigned afresh by SQLite; see
            // createMainThemeTable.
            createMainThemeTable(db, listTheme);
        }


        // SQLiteOpenHelper passes the constructor's version as newVersion, so this runs on every
        // upgrade to 3, whether the stored version is 1 or 2.
        if (newVersion == 3) {
            // Together with the log at the end, this reports in milliseconds how long the
            // playlist-song migration took.
            long time = System.currentTimeMillis();
            // Read before the copy and the drop; this needs the is_online column, which the old
            // table still has at this point.
            List<PlaylistSong> list = getlistPlaylistSongs(db);
            // Kept until UpdatePlaylistData has handed the favorites and offline entries on, so an
            // end of the process before that loses none of them.
            db.execSQL("CREATE TABLE " + TABLE_PLAY_LIST_SONG_UPDATE + " AS SELECT * FROM " + TABLE_PLAY_LIST_SONG);
            // The drop must follow both the read and the copy, and must come before
            // createPlaylistSongTable, whose CREATE TABLE fails while a table of that name exists.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAY_LIST_SONG);
            createPlaylistSongTable(db, list);
            Log.d("musicdatabase", "time" + (System.currentTimeMillis() - time));
        }
    }

    /**
     * Only online entries outside the favorites playlist are re-inserted here. Favorites and
     * offline entries go to UpdatePlaylistData with isNeedUpdate set, so the table holds none of
     * them when this returns (TABLE_PLAY_LIST_SONG_UPDATE keeps them until they are handed on).
     */
    private void createPlaylistSongTable(SQLiteDatabase db, List<PlaylistSong> list) {
        // Logs how many rows were read, for example onCreate3120 for 120 rows.
        Log.d("musicdatabase", "onCreate3" + list.size());

        // Same column list as onCreate's playlist-song table; is_online is not kept, since the
        // online split below is done once here.
        db.execSQL("CREATE TABLE " + TABLE_PLAY_LIST_SONG + " ( " +
                PlaylistSongColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PlaylistSongColumns.PLAYLIST_ID + " INTEGER," +
                PlaylistSongColumns.ORDER + " INTEGER," +
                PlaylistSongColumns.SONG_ID + " INTEGER); "
        );
        List<PlaylistSong> favoriteList = new ArrayList<>();
        List<PlaylistSong> offlineList = new ArrayList<>();
        // Example: a row of playlist 7 marked online is inserted again; a row of playlist 7 not
        // marked online goes to offlineList; a row with playlist id Integer.MAX_VALUE goes to
        // favoriteList whatever its online flag, because that test comes first.
        for (PlaylistSong ps : list) {
            // entries of the favorites playlist carry Integer.MAX_VALUE as playlist id
            if (ps.getPlaylistId() == Integer.MAX_VALUE) {
                favoriteList.add(ps);
            } else {
                if (ps.isOnlineBoolean()) {
                    // The old row id is not put, so AUTOINCREMENT gives the row a new id; song id,
                    // playlist id and order are kept.
                    createNewPlaylistSong(ps, db);
                } else {
                    offlineList.add(ps);
                }
            }
        }

        // After the drop above, these lists and TABLE_PLAY_LIST_SONG_UPDATE hold the favorites and
        // offline entries.
        UpdatePlaylistData.isNeedUpdate = true;
        // The lists are assigned as they are, not copied, and an empty list is still assigned when
        // no row falls in that group.
        UpdatePlaylistData.favoriteList = favoriteList;
        UpdatePlaylistData.offlineList = offlineList;
    }

    /**
     * Uses the same column list as onCreate's main-theme table, isDark included, then re-inserts
     * the given themes in list order.
     */
    private void createMainThemeTable(SQLiteDatabase db, List<MainTheme> listMainTheme) {
        Log.d("musicdatabase", "onCreate2");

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
                MainThemeColumns.IS_DARK + " INTEGER," +
                MainThemeColumns.PREVIEW_IMAGE + " TEXT); "
        );
        // No ID is put, so in this new empty table SQLite numbers the rows 1, 2, 3 in list order;
        // themes read in ascending old id keep their relative order, but gaps in the old ids are
        // not kept.
        for (MainTheme t : listMainTheme) {
            createMainTheme(t, db);
        }


    }

    /**
     * Returns true when insert yields a positive row id; SQLiteDatabase.insert returns -1 when the
     * row cannot be written, so false means nothing was stored. ID and PREVIEW_IMAGE are not put,
     * so the row takes the next rowid and a NULL preview image.
     */
    public boolean createMainTheme(MainTheme theme, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(MainThemeColumns.NAME, theme.getName());
        values.put(MainThemeColumns.COLOR_PRIMARY, theme.getPrimaryColor());
        // Stored as 1 or 0; for themes carried over from version 1, isDark was derived in
        // getListMainThemes.
        values.put(MainThemeColumns.IS_DARK, theme.isDark() ? 1 : 0);
        values.put(MainThemeColumns.COLOR_ACCENT, theme.getAccentColor());
        values.put(MainThemeColumns.COLOR_TEXT_HEADER, theme.getHeaderTextColor());
        values.put(MainThemeColumns.COLOR_TEXT_SECOND, theme.getTextSecondaryColor());
        values.put(MainThemeColumns.COLOR_TEXT_PRIMARY, theme.getTextNormalColor());
        values.put(MainThemeColumns.COLOR_BACKGROUND_ITEM_NORMAL, theme.getItemNormalColor());
        values.put(MainThemeColumns.COLOR_BACKGROUND_ITEM_ODD, theme.getItemOddColor());
        values.put(MainThemeColumns.COLOR_BACKGROUND_ITEM_SELECTED, theme.getItemSelectedColor());
        values.put(MainThemeColumns.COLOR_BACKGROUND_LIST, theme.getListBackground());


        long id = db.insert(TABLE_MAIN_THEME, null, values);
        if (id > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes no id and no is_online, so the row fits the version 3 table and gets its id from
     * AUTOINCREMENT; returns true or false as createMainTheme does.
     */
    public boolean createNewPlaylistSong(PlaylistSong ps, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put(PlaylistSongColumns.SONG_ID, ps.getSongId());
        values.put(PlaylistSongColumns.PLAYLIST_ID, ps.getPlaylistId());
        values.put(PlaylistSongColumns.ORDER, ps.getOrders());

        long id = db.insert(TABLE_PLAY_LIST_SONG, null, values);
        if (id > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads every row of TABLE_PLAY_LIST_SONG with no filter and no ORDER BY; an empty table gives
     * an empty list. Each column is fetched as text and parsed with Integer.parseInt, so all five
     * must hold integers: a NULL gives a null string and parseInt throws NumberFormatException,
     * and a missing is_online column makes getColumnIndex return -1 and the read fail.
     */
    public List<PlaylistSong> getlistPlaylistSongs(SQLiteDatabase db) {

        List<PlaylistSong> list = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_PLAY_LIST_SONG;
        Cursor c = db.rawQuery(selectQuery, null);
        // moveToFirst is false on an empty result, so the do-while body never runs in that case.
        if (c.moveToFirst()) {
            do {
                // getString on an INTEGER column gives its decimal text, for example 42 becomes
                // "42" and parses back to 42.
                int id = Integer.parseInt(c.getString(c.getColumnIndex(PlaylistSongColumns.ID)));
                int playlist_id = Integer.parseInt(c.getString(c.getColumnIndex(PlaylistSongColumns.PLAYLIST_ID)));
                int song_id = Integer.parseInt(c.getString(c.getColumnIndex(PlaylistSongColumns.SONG_ID)));
                int is_online = Integer.parseInt(c.getString(c.getColumnIndex(PlaylistSongColumns.IS_ONLINE)));
                int order = Integer.parseInt(c.getString(c.getColumnIndex(PlaylistSongColumns.ORDER)));

                // The constructor takes id, song id, playlist id, order and is_online in that
                // order, which differs from the order the columns are read above.
                PlaylistSong ps = new PlaylistSong(id, song_id, playlist_id, order, is_online);
                list.add(ps);

            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * Returns themes in ascending id order. It reads neither isDark nor previewImage, which lets
     * it run on a version 1 table that lacks isDark; each color column is parsed from text, so a
     * NULL there throws NumberFormatException.
     */
    public List<MainTheme> getListMainThemes(SQLiteDatabase db) {
        List<MainTheme> list = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_MAIN_THEME + " ORDER BY " +
                MainThemeColumns.ID + " ASC";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                int id = Integer.parseInt(c.getString(c.getColumnIndex(MainThemeColumns.ID)));
                String name = c.getString(c.getColumnIndex(MainThemeColumns.NAME));
                int p = Integer.parseInt(c.getString(c.getColumnIndex(MainThemeColumns.COLOR_PRIMARY)));
                int a = Integer.parseInt(c.getString(c.getColumnIndex(MainThemeColumns.COLOR_ACCENT)));
                int ts = Integer.parseInt(c.getString(c.getColumnIndex(MainThemeColumns.COLOR_TEXT_SECOND)));
                int th = Integer.parseInt(c.getString(c.getColumnIndex(MainThemeColumns.COLOR_TEXT_HEADER)));
                int tp = Integer.parseInt(c.getString(c.getColumnIndex(MainThemeColumns.COLOR_TEXT_PRIMARY)));

                int cN = Integer.parseInt(c.getString(c.getColumnIndex(MainThemeColumns.COLOR_BACKGROUND_ITEM_NORMAL)));
                int cO = Integer.parseInt(c.getString(c.getColumnIndex(MainThemeColumns.COLOR_BACKGROUND_ITEM_ODD)));
                int cS = Integer.parseInt(c.getString(c.getColumnIndex(MainThemeColumns.COLOR_BACKGROUND_ITEM_SELECTED)));
                int cL = Integer.parseInt(c.getString(c.getColumnIndex(MainThemeColumns.COLOR_BACKGROUND_LIST)));

                MainTheme t = new MainTheme();
                t.setId(id);
                t.setName(name);
                t.setPrimaryColor(p);
                t.setAccentColor(a);
                t.setHeaderTextColor(th);
                t.setTextSecondaryColor(ts);
                t.setTextNormalColor(tp);
                // Every theme read from the database is marked downloaded.
                t.setDownloaded(true);
                t.setItemNormalColor(cN);
                t.setItemOddColor(cO);
                t.setItemSelectedColor(cS);
                t.setListBackground(cL);
                // isDark is derived rather than read: a primary color that ColorUtil.isColorLight
                // reports as not light marks the theme dark.
                t.setDark(!ColorUtil.isColorLight(p));

                list.add(t);

            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

}
