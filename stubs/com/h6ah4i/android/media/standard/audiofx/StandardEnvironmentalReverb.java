// Part of the stand-in for the h6ah4i android-openslmediaplayer library: IEnvironmentalReverb
// over android.media.audiofx.EnvironmentalReverb, an auxiliary effect on the output mix.
package com.h6ah4i.android.media.standard.audiofx;

import android.media.audiofx.EnvironmentalReverb;

import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.utils.AudioEffectSettingsConverter;

public class StandardEnvironmentalReverb implements IEnvironmentalReverb {
    private final EnvironmentalReverb reverb = new EnvironmentalReverb(0, 0);

    @Override
    public int setEnabled(boolean enabled) {
        return reverb.setEnabled(enabled);
    }

    @Override
    public int getId() {
        return reverb.getId();
    }

    @Override
    public void release() {
        reverb.release();
    }

    @Override
    public void setRoomLevel(short room) {
        reverb.setRoomLevel(room);
    }

    @Override
    public void setRoomHFLevel(short roomHF) {
        reverb.setRoomHFLevel(roomHF);
    }

    @Override
    public void setDecayTime(int decayTime) {
        reverb.setDecayTime(decayTime);
    }

    @Override
    public void setDecayHFRatio(short decayHFRatio) {
        reverb.setDecayHFRatio(decayHFRatio);
    }

    @Override
    public void setReverbLevel(short reverbLevel) {
        reverb.setReverbLevel(reverbLevel);
    }

    @Override
    public void setDiffusion(short diffusion) {
        reverb.setDiffusion(diffusion);
    }

    @Override
    public void setDensity(short density) {
        reverb.setDensity(density);
    }

    @Override
    public void setProperties(Settings settings) {
        reverb.setProperties(AudioEffectSettingsConverter.convert(settings));
    }
}
