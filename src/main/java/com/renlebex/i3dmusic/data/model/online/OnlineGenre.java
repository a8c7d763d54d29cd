package com.renlebex.i3dmusic.data.model.online;

/**
 * A SoundCloud genre: the name shown and the code sent to the SoundCloud API.
 */
public class OnlineGenre {
    private String name;
    private String code;

    public OnlineGenre(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
