package com.renlebex.i3dmusic.data.model.theme;

/**
 * A star-surface effect theme; config is its JSON settings text.
 */
public class SurfaceTheme {
    private int id;
    private String name;
    private String config;
    private int imageThumbId;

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

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public int getImageThumbId() {
        return imageThumbId;
    }

    public void setImageThumbId(int imageThumbId) {
        this.imageThumbId = imageThumbId;
    }
}
