package com.renlebex.i3dmusic.data.model;

/**
 * A playlist of the app database (tbPlayList), which holds online songs.
 */
public class Playlist {
    private int id;
    private String name;
    private String imageUrl;

    public Playlist(int id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
