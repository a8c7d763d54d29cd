/*
 * Holds one surface effect theme, filled through setters; every field is 0 or null until its
 * setter runs.
 */
package com.renlebex.i3dmusic.data.model.theme;

/**
 * A star-surface effect theme; config is its JSON settings text.
 */
public class SurfaceTheme {
    private int id;
    private String name;
    private String config;
    /**
     * An int that stays 0 until setImageThumbId is called.
     */
    private int imageThumbId;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setImageThumbId(int imageThumbId) {
        this.imageThumbId = imageThumbId;
    }
}
