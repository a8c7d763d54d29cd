package com.renlebex.i3dmusic.data.model.offline;

/**
 * A device playlist of the media store, which holds local songs.
 */
public class OfflinePlaylist {
    private long id;
    private String name;

    public OfflinePlaylist(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
