package com.renlebex.i3dmusic.data.model.offline;

/**
 * An artist of the media store with the counts of its albums and songs.
 */
public class Artist {
    private long id;
    private String name;
    private int numberOfAlbums;
    private int numberOfSongs;

    public Artist(long id, String name, int numberOfAlbums, int numberOfSongs) {
        this.id = id;
        this.name = name;
        this.numberOfAlbums = numberOfAlbums;
        this.numberOfSongs = numberOfSongs;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }
}
