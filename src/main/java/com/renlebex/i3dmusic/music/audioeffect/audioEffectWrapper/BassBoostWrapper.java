/*
 * Holds at most one bass boost, made by the factory for a player, and forwards enable, strength
 * and settings calls to it. Any exception from those calls becomes an ErrorListener report instead
 * of escaping. create must come before the other calls, and release frees the effect and leaves
 * the wrapper empty again.
 */
package com.renlebex.i3dmusic.music.audioeffect.audioEffectWrapper;

import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IBassBoost;

/**
 * One bass boost on one player. Failures are reported as "BB"; calls while no bass boost exists
 * do nothing.
 */
public class BassBoostWrapper {
    public static final String TAG = "BB";

    private IBassBoost bassBoost;
    private ErrorListener errorListener;

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * @return true when the bass boost was created
     */
    public boolean create(IMediaPlayerFactory factory, IBasicMediaPlayer player) {
        // Frees the previous bass boost first, so a failed create leaves the wrapper empty rather
        // than holding the old one.
        release();
        try {
            bassBoost = factory.createBassBoost(player);
            return true;
        } catch (Exception e) {
            bassBoost = null;
            reportError();
            return false;
        }
    }

    public void setEnabled(boolean enabled) {
        if (bassBoost == null) return;
        try {
            bassBoost.setEnabled(enabled);
        } catch (Exception e) {
            reportError();
        }
    }

    public void setStrength(short strength) {
        if (bassBoost == null) return;
        try {
            bassBoost.setStrength(strength);
        } catch (Exception e) {
            reportError();
        }
    }

    public void setProperties(IBassBoost.Settings settings) {
        if (bassBoost == null) return;
        try {
            bassBoost.setProperties(settings);
        } catch (Exception e) {
            reportError();
        }
    }

    public void release() {
        if (bassBoost == null) return;
        try {
            bassBoost.release();
        } catch (Exception e) {
            // already gone
        }
        // Cleared even when release threw, so every later call returns early.
        bassBoost = null;
    }

    private void reportError() {
        if (errorListener != null) {
            // Passes the current field, which is null after a failed create and the live effect
            // after a failed call on it.
            errorListener.onError(TAG, bassBoost);
        }
    }
}
