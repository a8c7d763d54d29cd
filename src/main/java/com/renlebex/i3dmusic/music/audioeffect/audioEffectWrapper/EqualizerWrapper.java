/*
 * Holds at most one equalizer, made by the factory for a player, and forwards enable, preset,
 * settings and band-level calls to it. Every exception from the library is caught and handed to
 * the ErrorListener. createEqualizer must succeed before the other calls do anything, and release
 * returns the wrapper to empty.
 */
package com.renlebex.i3dmusic.music.audioeffect.audioEffectWrapper;

import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IEqualizer;

/**
 * One equalizer on one player. Failures are reported as "EQ"; calls while no equalizer exists
 * (not created, failed or released) do nothing.
 */
public class EqualizerWrapper {
    public static final String TAG = "EQ";

    private IEqualizer equalizer;
    private ErrorListener errorListener;

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Replaces any equalizer made before, so only one works on the player.
     *
     * @return true when the equalizer was created
     */
    public boolean createEqualizer(IMediaPlayerFactory factory, IBasicMediaPlayer player) {
        release();
        try {
            equalizer = factory.createEqualizer(player);
            return true;
        } catch (Exception e) {
            // The old equalizer was already released above, so after a failed creation this
            // wrapper holds none for the player.
            equalizer = null;
            reportError();
            return false;
        }
    }

    public void setEnabled(boolean enabled) {
        if (equalizer == null) return;
        try {
            equalizer.setEnabled(enabled);
        } catch (Exception e) {
            reportError();
        }
    }

    public void usePreset(short preset) {
        if (equalizer == null) return;
        try {
            equalizer.usePreset(preset);
        } catch (Exception e) {
            reportError();
        }
    }

    public void setProperties(IEqualizer.Settings settings) {
        if (equalizer == null) return;
        try {
            equalizer.setProperties(settings);
        } catch (Exception e) {
            reportError();
        }
    }

    /**
     * band and level reach the library as given, with no mapping or range check here; any
     * exception thrown for them is caught and reported.
     */
    public void setBandLevel(short band, short level) {
        if (equalizer == null) return;
        try {
            equalizer.setBandLevel(band, level);
        } catch (Exception e) {
            reportError();
        }
    }

    public void release() {
        if (equalizer == null) return;
        try {
            equalizer.release();
        } catch (Exception e) {
            // already gone
        }
        // Cleared even if release threw, so later calls are skipped.
        equalizer = null;
    }

    private void reportError() {
        if (errorListener != null) {
            // equalizer is null here when createEqualizer failed.
            errorListener.onError(TAG, equalizer);
        }
    }
}
