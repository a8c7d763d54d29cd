/*
 * Holds one visualizer theme's id, version, size, config text and preview paths, each filled
 * through its own setter. Unset fields stay 0, false or null, so a theme counts as not downloaded
 * until setDownloaded(true) is called.
 */
package com.renlebex.i3dmusic.data.model.theme;

/**
 * A visualizer art theme (tbVPresetFolder row or server entry).
 */
public class VisualizerTheme {
    private int id;
    private String name;
    private String basePath;
    /**
     * An int version number that stays 0 until setThemeVersion is called.
     */
    private int themeVersion;
    /**
     * A long, so a size above the int range still fits.
     */
    private long themeSize;
    /**
     * Kept as raw text, not parsed here.
     */
    private String jsonConfig;
    private String previewImage;
    private String previewThumbImage;
    /**
     * False by default, so an entry built from server data stays not downloaded unless its caller
     * sets it.
     */
    private boolean downloaded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public int getThemeVersion() {
        return themeVersion;
    }

    public void setThemeVersion(int themeVersion) {
        this.themeVersion = themeVersion;
    }

    public void setThemeSize(long themeSize) {
        this.themeSize = themeSize;
    }

    public void setJsonConfig(String jsonConfig) {
        this.jsonConfig = jsonConfig;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setPreviewThumbImage(String previewThumbImage) {
        this.previewThumbImage = previewThumbImage;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
