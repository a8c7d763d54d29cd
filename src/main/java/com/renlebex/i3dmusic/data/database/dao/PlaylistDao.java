package com.renlebex.i3dmusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renlebex.i3dmusic.data.model.Playlist;

import java.util.List;

/**
 * The app database's playlists (tbPlayList), which hold online songs (see PlaylistSongDao).
 */
public class PlaylistDao extends Dao<Playlist> {

    private PlaylistDao(Context context) {
        super(context);
    }

    public static PlaylistDao getInstance(Context context) {
        return new PlaylistDao(context);
    }

    /**
     * Every playlist, in the order they were made.
     */
    public List<Playlist> getPlaylists() {
        return readAll(query(TABLE_PLAY_LIST, null, null));
    }

    /**
     * The first playlist with this name, or null.
     */
    public Playlist getPlaylistByName(String name) {
        return readFirst(query(TABLE_PLAY_LIST, PlaylistColumns.NAME + " = ?", new String[]{name}));
    }

    /**
     * Makes an empty playlist; returns its id, or -1 when the insert fails.
     */
    public int create(String name) {
        ContentValues values = new ContentValues();
        values.put(PlaylistColumns.NAME, name);
        return (int) helper.getWritableDatabase().insert(TABLE_PLAY_LIST, null, values);
    }

    @Override
    protected Playlist read(Cursor c) {
        return new Playlist(getInt(c, PlaylistColumns.ID), getString(c, PlaylistColumns.NAME),
                getString(c, PlaylistColumns.IMAGE_URL));
    }
}
