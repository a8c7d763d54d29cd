package com.renlebex.i3dmusic.data.model.offline;

/**
 * A device playlist of the media store, which holds local songs.
 */
public class OfflinePlaylist {
    private long id;
    private String name;

    public OfflinePlaylist() {
    }

    public OfflinePlaylist(long id, String name) {
        this.id = id;
        this.name = name;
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
}
