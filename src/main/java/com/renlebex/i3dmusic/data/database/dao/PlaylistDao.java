package com.renlebex.i3dmusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renlebex.i3dmusic.data.database.DatabaseConstants;
import com.renlebex.i3dmusic.data.database.DatabaseHelper2;
import com.renlebex.i3dmusic.data.model.Playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The app database's playlists (tbPlayList), which hold online songs (see PlaylistSongDao).
 */
public class PlaylistDao implements DatabaseConstants {

    private static PlaylistDao instance;

    private final Context context;
    private final DatabaseHelper2 helper;

    private PlaylistDao(Context context) {
        this.context = context;
        helper = Database.get(context);
    }

    public static synchronized PlaylistDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PlaylistDao(app);
        }
        return instance;
    }

    /**
     * Every playlist, in the order they were made.
     */
    public List<Playlist> getPlaylists() {
        return query(null, null);
    }

    /**
     * The first playlist with this name, or null.
     */
    public Playlist getPlaylistByName(String name) {
        List<Playlist> list = query(PlaylistColumns.NAME + " = ?", new String[]{name});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Makes an empty playlist; returns its id, or -1 when the insert fails.
     */
    public int create(String name) {
        ContentValues values = new ContentValues();
        values.put(PlaylistColumns.NAME, name);
        return (int) helper.getWritableDatabase().insert(TABLE_PLAY_LIST, null, values);
    }

    private List<Playlist> query(String selection, String[] args) {
        List<Playlist> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(TABLE_PLAY_LIST, null, selection, args,
                null, null, PlaylistColumns.ID + " ASC");
        while (c.moveToNext()) {
            list.add(new Playlist(c.getInt(c.getColumnIndex(PlaylistColumns.ID)),
                    c.getString(c.getColumnIndex(PlaylistColumns.NAME)),
                    c.getString(c.getColumnIndex(PlaylistColumns.IMAGE_URL))));
        }
        c.close();
        return list;
    }
}
