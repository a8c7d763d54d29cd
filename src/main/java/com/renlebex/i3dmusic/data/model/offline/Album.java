package com.renlebex.i3dmusic.data.model.offline;

/**
 * An album of the media store; arlUrl is its art path.
 */
public class Album {
    private long id;
    private String name;
    private String artist;
    private int numberOfSongs;
    private String arlUrl;

    public Album(long id, String name, String artist, int numberOfSongs, String arlUrl) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.numberOfSongs = numberOfSongs;
        this.arlUrl = arlUrl;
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

    public String getArlUrl() {
        return arlUrl;
    }

    public void setArlUrl(String arlUrl) {
        this.arlUrl = arlUrl;
    }
}
