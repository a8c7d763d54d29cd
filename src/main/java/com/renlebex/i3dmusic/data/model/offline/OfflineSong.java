/*
 * Adds album, year and date-added data to Song for files on the device. isOnline is always false
 * for this class, which is how callers tell it apart from OnlineSong.
 */
package com.renlebex.i3dmusic.data.model.offline;

import com.renlebex.i3dmusic.data.model.Song;

/**
 * A song of the device's media store; url is the file path, albumArt the album's art path.
 */
public class OfflineSong extends Song {
    private String album;
    private long albumId;
    private int year;
    private long dateAdded;
    /**
     * Not set by the constructor, so getAlbumArt returns null until setAlbumArt is called.
     */
    private String albumArt;

    /**
     * The artist and the file path go to Song's fields, and the rest stays here.
     */
    public OfflineSong(long id, String title, String artist, String album, long albumId, long duration,
                       String url, int year, long dateAdded) {
        super(id, title, artist, duration, url);
        this.album = album;
        this.albumId = albumId;
        this.year = year;
        this.dateAdded = dateAdded;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getYear() {
        return year;
    }

    public long getDateAdded() {
        return dateAdded;
    }
}
