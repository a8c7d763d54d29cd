package com.renlebex.i3dmusic.data.model.online;

/**
 * A SoundCloud genre: the name shown and the code sent to the SoundCloud API.
 */
public class OnlineGenre {
    private String name;
    private String code;

    public OnlineGenre() {
    }

    public OnlineGenre(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
