package com.renlebex.i3dmusic.data.model;

/**
 * One row of tbPlaylistSong: a song at position orders of a playlist. isOnline (1 online, 0 local)
 * exists only in version 1 files.
 */
public class PlaylistSong {
    private int id;
    private long songId;
    private int playlistId;
    private int orders;
    private int isOnline;

    public PlaylistSong(int id, long songId, int playlistId, int orders, int isOnline) {
        this.id = id;
        this.songId = songId;
        this.playlistId = playlistId;
        this.orders = orders;
        this.isOnline = isOnline;
    }

    public long getSongId() {
        return songId;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public int getOrders() {
        return orders;
    }

    public boolean isOnlineBoolean() {
        return isOnline != 0;
    }
}
