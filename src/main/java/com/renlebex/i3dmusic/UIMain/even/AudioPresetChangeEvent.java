package com.renlebex.i3dmusic.UIMain.even;

/**
 * Posted on EventBus when an audio effect setting changes. isChangeAll is true when a whole preset
 * was applied, so every effect tab must reload its values.
 */
public class AudioPresetChangeEvent {
    public boolean isChangeAll;

    public AudioPresetChangeEvent(boolean isChangeAll) {
        this.isChangeAll = isChangeAll;
    }
}
