/*
 * Holds a folder's display name, path and song count; only the count can change after
 * construction.
 */
package com.renlebex.i3dmusic.data.model.offline;

/**
 * A folder holding local songs; url is its path.
 */
public class Folder {
    private String name;
    private String url;
    private int numberOfSongs;

    public Folder(String name, String url, int numberOfSongs) {
        this.name = name;
        this.url = url;
        this.numberOfSongs = numberOfSongs;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    /**
     * Overwrites the count rather than adding to it, so a caller that recounts must pass the new
     * total.
     */
    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }
}
