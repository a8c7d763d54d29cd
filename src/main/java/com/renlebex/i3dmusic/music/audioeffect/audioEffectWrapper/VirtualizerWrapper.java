/*
 * Holds at most one virtualizer, made by the factory for a player, and forwards enable, strength
 * and settings calls to it. Each exception is reported to the ErrorListener instead of being
 * thrown. create comes first, and after release or a failed create every call returns at once.
 */
package com.renlebex.i3dmusic.music.audioeffect.audioEffectWrapper;

import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IVirtualizer;

/**
 * One virtualizer on one player. Failures are reported as "VT"; calls while no virtualizer exists
 * do nothing.
 */
public class VirtualizerWrapper {
    public static final String TAG = "VT";

    private IVirtualizer virtualizer;
    private ErrorListener errorListener;

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * @return true when the virtualizer was created
     */
    public boolean create(IMediaPlayerFactory factory, IBasicMediaPlayer player) {
        // Releasing first means a second create never leaves two virtualizers from this wrapper on
        // the player.
        release();
        try {
            virtualizer = factory.createVirtualizer(player);
            return true;
        } catch (Exception e) {
            virtualizer = null;
            reportError();
            return false;
        }
    }

    public void setEnabled(boolean enabled) {
        if (virtualizer == null) return;
        try {
            virtualizer.setEnabled(enabled);
        } catch (Exception e) {
            reportError();
        }
    }

    /**
     * The strength is passed as given. The wrapper keeps no copy, so it is not reapplied after a
     * new create.
     */
    public void setStrength(short strength) {
        if (virtualizer == null) return;
        try {
            virtualizer.setStrength(strength);
        } catch (Exception e) {
            reportError();
        }
    }

    public void setProperties(IVirtualizer.Settings settings) {
        if (virtualizer == null) return;
        try {
            virtualizer.setProperties(settings);
        } catch (Exception e) {
            reportError();
        }
    }

    public void release() {
        if (virtualizer == null) return;
        try {
            virtualizer.release();
        } catch (Exception e) {
            // already gone
        }
        virtualizer = null;
    }

    private void reportError() {
        if (errorListener != null) {
            // virtualizer is null here after a failed create.
            errorListener.onError(TAG, virtualizer);
        }
    }
}
