/*
 * Holds one album as the constructor receives it; only the name and the art path can be changed
 * afterwards.
 */
package com.renlebex.i3dmusic.data.model.offline;

/**
 * An album of the media store; artUrl is its art path.
 */
public class Album {
    private long id;
    private String name;
    private String artist;
    private int numberOfSongs;
    private String artUrl;

    public Album(long id, String name, String artist, int numberOfSongs, String artUrl) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.numberOfSongs = numberOfSongs;
        this.artUrl = artUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * Returns whatever the constructor or the last setArtUrl gave, null included.
     */
    public String getArtUrl() {
        return artUrl;
    }

    /**
     * Lets the art path be filled in after the album has been built.
     */
    public void setArtUrl(String artUrl) {
        this.artUrl = artUrl;
    }
}
