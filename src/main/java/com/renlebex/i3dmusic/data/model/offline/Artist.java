package com.renlebex.i3dmusic.data.model.offline;

/**
 * An artist of the media store with the counts of its albums and songs.
 */
public class Artist {
    private long id;
    private String name;
    private int numberOfAlbums;
    private int numberOfSongs;

    public Artist() {
    }

    public Artist(long id, String name, int numberOfAlbums, int numberOfSongs) {
        this.id = id;
        this.name = name;
        this.numberOfAlbums = numberOfAlbums;
        this.numberOfSongs = numberOfSongs;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumberOfAlbums() {
        return numberOfAlbums;
    }

    public void setNumberOfAlbums(int numberOfAlbums) {
        this.numberOfAlbums = numberOfAlbums;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }
}
