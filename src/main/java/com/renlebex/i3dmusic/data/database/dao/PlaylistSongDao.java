package com.renlebex.i3dmusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.renlebex.i3dmusic.data.model.PlaylistSong;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of the app database's playlists: tbPlaylistSong rows (playlist, position, song id)
 * pointing at online songs stored in tbSong.
 */
public class PlaylistSongDao extends Dao<OnlineSong> {

    private PlaylistSongDao(Context context) {
        super(context);
    }

    public static PlaylistSongDao getInstance(Context context) {
        return new PlaylistSongDao(context);
    }

    /**
     * The online songs of the playlist in their order; entries whose song is not in tbSong are
     * left out.
     */
    public List<OnlineSong> getListOnlineSongFromPlayList(Context context, int playlistId) {
        return readAll(helper.getReadableDatabase().rawQuery("SELECT s.* FROM " + TABLE_PLAY_LIST_SONG
                + " ps JOIN " + TABLE_SONG + " s ON s." + SongColumns.ID + " = ps." + PlaylistSongColumns.SONG_ID
                + " WHERE ps." + PlaylistSongColumns.PLAYLIST_ID + " = ? ORDER BY ps."
                + PlaylistSongColumns.ORDER + " ASC, ps." + PlaylistSongColumns.ID + " ASC",
                new String[]{String.valueOf(playlistId)}));
    }

    /**
     * Stores the song in tbSong (replacing an older copy) and adds it at the end of the playlist.
     * Returns false when the playlist already holds it.
     */
    public boolean addOnlineSong(int playlistId, OnlineSong song) {
        ContentValues values = new ContentValues();
        values.put(SongColumns.ID, song.getId());
        values.put(SongColumns.TITLE, song.getTitle());
        values.put(SongColumns.ARTWORK_URL, song.getArtworkUrl());
        values.put(SongColumns.DURATION, song.getDuration());
        values.put(SongColumns.CREATE_AT, song.getCreatedAt());
        values.put(SongColumns.GENRES, song.getGenres());
        values.put(SongColumns.LIKE_COUNT, song.getLikeCount());
        values.put(SongColumns.PLAYBACK_COUNT, song.getPlaybackCount());
        values.put(SongColumns.USER_NAME, song.getUserName());
        values.put(SongColumns.DESCRIPTION, song.getDescription());
        helper.getWritableDatabase().insertWithOnConflict(TABLE_SONG, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return addSong(playlistId, song.getId());
    }

    /**
     * Adds a song already in tbSong at the end of the playlist; false when the playlist holds it.
     */
    public boolean addSong(int playlistId, long songId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = {String.valueOf(playlistId)};
        if (DatabaseUtils.queryNumEntries(db, TABLE_PLAY_LIST_SONG, PlaylistSongColumns.PLAYLIST_ID
                + " = ? AND " + PlaylistSongColumns.SONG_ID + " = ?",
                new String[]{String.valueOf(playlistId), String.valueOf(songId)}) > 0) {
            return false;
        }
        long order = DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + PlaylistSongColumns.ORDER
                + "), -1) + 1 FROM " + TABLE_PLAY_LIST_SONG + " WHERE "
                + PlaylistSongColumns.PLAYLIST_ID + " = ?", args);
        return helper.createNewPlaylistSong(new PlaylistSong(0, songId, playlistId, (int) order, 0), db);
    }

    /**
     * The old rows that DatabaseHelper2's upgrade keeps until UpdatePlaylistData has handed them
     * on; none when there is no such table.
     */
    public List<PlaylistSong> getEntriesToHandOn() {
        List<PlaylistSong> list = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = ? AND name = ?",
                new String[]{"table", TABLE_PLAY_LIST_SONG_UPDATE}) == 0) {
            return list;
        }
        Cursor c = db.query(TABLE_PLAY_LIST_SONG_UPDATE, null, null, null, null, null, null);
        while (c.moveToNext()) {
            list.add(new PlaylistSong(getInt(c, PlaylistSongColumns.ID), getLong(c, PlaylistSongColumns.SONG_ID),
                    getInt(c, PlaylistSongColumns.PLAYLIST_ID), getInt(c, PlaylistSongColumns.ORDER),
                    getInt(c, PlaylistSongColumns.IS_ONLINE)));
        }
        c.close();
        return list;
    }

    /** Drops the kept rows once they have been handed on. */
    public void dropEntriesToHandOn() {
        helper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_PLAY_LIST_SONG_UPDATE);
    }

    @Override
    protected OnlineSong read(Cursor c) {
        OnlineSong song = new OnlineSong();
        song.setId(getLong(c, SongColumns.ID));
        song.setTitle(getString(c, SongColumns.TITLE));
        song.setArtworkUrl(getString(c, SongColumns.ARTWORK_URL));
        song.setDuration(getLong(c, SongColumns.DURATION));
        song.setCreatedAt(getString(c, SongColumns.CREATE_AT));
        song.setGenres(getString(c, SongColumns.GENRES));
        song.setLikeCount(getInt(c, SongColumns.LIKE_COUNT));
        song.setPlaybackCount(getLong(c, SongColumns.PLAYBACK_COUNT));
        song.setUserName(getString(c, SongColumns.USER_NAME));
        song.setDescription(getString(c, SongColumns.DESCRIPTION));
        return song;
    }
}
