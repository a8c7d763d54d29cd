package com.renlebex.i3dmusic.data.model;

/**
 * A playlist of the app database (tbPlayList), which holds online songs.
 */
public class Playlist {
    private int id;
    private String name;
    private String imageUrl;

    public Playlist() {
    }

    public Playlist(int id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
