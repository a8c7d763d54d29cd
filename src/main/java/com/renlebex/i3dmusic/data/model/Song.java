/*
 * Holds the fields that both song kinds share, while each subclass answers isOnline and
 * getAlbumArt. Fields are protected so subclasses can map their own data onto them; OnlineSong,
 * for one, keeps its user name in artist.
 */
package com.renlebex.i3dmusic.data.model;

/**
 * A playable entry of the queue: a local file (OfflineSong) or a SoundCloud track (OnlineSong).
 * uniqueId tells apart two queue entries of the same song.
 */
public abstract class Song {
    protected long id;
    protected String title;
    protected String artist;
    protected long duration;
    protected String url;
    /**
     * Set by neither constructor; it stays 0 until setUniqueId is called.
     */
    protected int uniqueId;

    /**
     * Leaves every field at 0 or null for callers that fill it through setters, as
     * PlaylistSongDao.read does for OnlineSong.
     */
    public Song() {
    }

    public Song(long id, String title, String artist, long duration, String url) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.url = url;
    }

    public abstract boolean isOnline();

    public abstract String getAlbumArt();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }
}
