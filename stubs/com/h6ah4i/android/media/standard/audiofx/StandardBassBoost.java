// Part of the stand-in for the h6ah4i android-openslmediaplayer library: IBassBoost over
// android.media.audiofx.BassBoost.
package com.h6ah4i.android.media.standard.audiofx;

import android.media.audiofx.BassBoost;

import com.h6ah4i.android.media.audiofx.IBassBoost;

public class StandardBassBoost implements IBassBoost {
    private final BassBoost bassBoost;

    public StandardBassBoost(int audioSession) {
        bassBoost = new BassBoost(0, audioSession);
    }

    @Override
    public int setEnabled(boolean enabled) {
        return bassBoost.setEnabled(enabled);
    }

    @Override
    public int getId() {
        return bassBoost.getId();
    }

    @Override
    public void release() {
        bassBoost.release();
    }

    @Override
    public void setStrength(short strength) {
        bassBoost.setStrength(strength);
    }

    @Override
    public void setProperties(Settings settings) {
        bassBoost.setStrength(settings.strength);
    }
}
