package com.renlebex.i3dmusic.music.audioeffect;

/**
 * A named audio preset: a built-in one (default) or one the user saved, whose id is its database
 * row id.
 */
public class MyPreset {
    private int id;
    private String name;
    private boolean isDefault;
    private MyAudioPreset.Settings settings;

    public MyPreset(String name) {
        this.name = name;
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

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public MyAudioPreset.Settings getSettings() {
        return settings;
    }

    public void setSettings(MyAudioPreset.Settings settings) {
        this.settings = settings;
    }
}
