// Part of the stand-in for the h6ah4i android-openslmediaplayer library: IVirtualizer over
// android.media.audiofx.Virtualizer.
package com.h6ah4i.android.media.standard.audiofx;

import android.media.audiofx.Virtualizer;

import com.h6ah4i.android.media.audiofx.IVirtualizer;

public class StandardVirtualizer implements IVirtualizer {
    private final Virtualizer virtualizer;

    public StandardVirtualizer(int audioSession) {
        virtualizer = new Virtualizer(0, audioSession);
    }

    @Override
    public int setEnabled(boolean enabled) {
        return virtualizer.setEnabled(enabled);
    }

    @Override
    public int getId() {
        return virtualizer.getId();
    }

    @Override
    public void release() {
        virtualizer.release();
    }

    @Override
    public void setStrength(short strength) {
        virtualizer.setStrength(strength);
    }

    @Override
    public void setProperties(Settings settings) {
        virtualizer.setStrength(settings.strength);
    }
}
