/*
 * Holds at most one environmental reverb, created without a player, and forwards enable, settings
 * and each reverb parameter to it. Any exception from the library is caught and passed to the
 * ErrorListener. Players use getId to attach to the reverb, so getId returns 0 until create has
 * succeeded. release returns the wrapper to empty.
 */
package com.renlebex.i3dmusic.music.audioeffect.audioEffectWrapper;

import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;

/**
 * The environmental reverb, an auxiliary effect that players join by attachAuxEffect(getId()).
 * Failures are reported as "ER"; calls while no reverb exists do nothing.
 */
public class EnvironmentWrapper {
    public static final String TAG = "ER";

    private IEnvironmentalReverb reverb;
    private ErrorListener errorListener;

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * @return true when the reverb was created
     */
    public boolean create(IMediaPlayerFactory factory) {
        // Releases the old reverb before making a new one, so any id handed out earlier belongs to
        // the released reverb.
        release();
        try {
            reverb = factory.createEnvironmentalReverb();
            return true;
        } catch (Exception e) {
            reverb = null;
            reportError();
            return false;
        }
    }

    /**
     * @return the effect id, or 0 (no effect: attachAuxEffect(0) detaches) without a reverb
     */
    public int getId() {
        if (reverb == null) return 0;
        try {
            return reverb.getId();
        } catch (Exception e) {
            // A failing getId is reported and also yields 0, so a caller that attaches with the
            // result detaches instead.
            reportError();
            return 0;
        }
    }

    public void setEnabled(boolean enabled) {
        if (reverb == null) return;
        try {
            reverb.setEnabled(enabled);
        } catch (Exception e) {
            reportError();
        }
    }

    public void setProperties(IEnvironmentalReverb.Settings settings) {
        if (reverb == null) return;
        try {
            reverb.setProperties(settings);
        } catch (Exception e) {
            reportError();
        }
    }

    /**
     * This setter and the ones after it pass the value through unchanged. Any exception the
     * library throws for a value is caught and reported, not thrown.
     */
    public void setDecayHFRatio(short value) {
        if (reverb == null) return;
        try {
            reverb.setDecayHFRatio(value);
        } catch (Exception e) {
            reportError();
        }
    }

    public void setDecayTime(int value) {
        if (reverb == null) return;
        try {
            reverb.setDecayTime(value);
        } catch (Exception e) {
            reportError();
        }
    }

    public void setDensity(short value) {
        if (reverb == null) return;
        try {
            reverb.setDensity(value);
        } catch (Exception e) {
            reportError();
        }
    }

    public void setDiffusion(short value) {
        if (reverb == null) return;
        try {
            reverb.setDiffusion(value);
        } catch (Exception e) {
            reportError();
        }
    }

    public void setReverbLevel(short value) {
        if (reverb == null) return;
        try {
            reverb.setReverbLevel(value);
        } catch (Exception e) {
            reportError();
        }
    }

    public void setRoomHFLevel(short value) {
        if (reverb == null) return;
        try {
            reverb.setRoomHFLevel(value);
        } catch (Exception e) {
            reportError();
        }
    }

    public void setRoomLevel(short value) {
        if (reverb == null) return;
        try {
            reverb.setRoomLevel(value);
        } catch (Exception e) {
            reportError();
        }
    }

    public void release() {
        if (reverb == null) return;
        try {
            reverb.release();
        } catch (Exception e) {
            // already gone
        }
        // Nulled even when release threw, so later calls return early and getId answers 0.
        reverb = null;
    }

    private void reportError() {
        if (errorListener != null) {
            // The effect passed here is null after a failed create.
            errorListener.onError(TAG, reverb);
        }
    }
}
