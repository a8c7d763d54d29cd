// Part of the stand-in for the h6ah4i android-openslmediaplayer library: IEqualizer over
// android.media.audiofx.Equalizer.
package com.h6ah4i.android.media.standard.audiofx;

import android.media.audiofx.Equalizer;

import com.h6ah4i.android.media.audiofx.IEqualizer;

public class StandardEqualizer implements IEqualizer {
    private final Equalizer equalizer;

    public StandardEqualizer(int audioSession) {
        equalizer = new Equalizer(0, audioSession);
    }

    @Override
    public int setEnabled(boolean enabled) {
        return equalizer.setEnabled(enabled);
    }

    @Override
    public int getId() {
        return equalizer.getId();
    }

    @Override
    public void release() {
        equalizer.release();
    }

    @Override
    public void setBandLevel(short band, short level) {
        equalizer.setBandLevel(band, level);
    }

    @Override
    public void usePreset(short preset) {
        equalizer.usePreset(preset);
    }

    @Override
    public void setProperties(Settings settings) {
        if (settings.curPreset >= 0) {
            equalizer.usePreset(settings.curPreset);
            return;
        }
        // numBands goes unchecked here, while android.media.audiofx.Equalizer.setProperties throws
        // IllegalArgumentException when it differs from bandLevels.length or the band count.
        for (short band = 0; band < settings.bandLevels.length; band++) {
            equalizer.setBandLevel(band, settings.bandLevels[band]);
        }
    }
}
