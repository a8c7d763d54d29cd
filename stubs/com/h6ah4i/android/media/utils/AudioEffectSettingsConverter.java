// Part of the stand-in for the h6ah4i android-openslmediaplayer library: copies settings between
// the platform audiofx classes and the library's Settings classes.
package com.h6ah4i.android.media.utils;

import android.media.audiofx.EnvironmentalReverb;
import android.media.audiofx.Equalizer;

import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.audiofx.IEqualizer;

public class AudioEffectSettingsConverter {

    private AudioEffectSettingsConverter() {
    }

    public static IEqualizer.Settings convert(Equalizer.Settings settings) {
        IEqualizer.Settings result = new IEqualizer.Settings();
        result.curPreset = settings.curPreset;
        result.numBands = settings.numBands;
        result.bandLevels = settings.bandLevels.clone();
        return result;
    }

    public static EnvironmentalReverb.Settings convert(IEnvironmentalReverb.Settings settings) {
        EnvironmentalReverb.Settings result = new EnvironmentalReverb.Settings();
        result.roomLevel = settings.roomLevel;
        result.roomHFLevel = settings.roomHFLevel;
        result.decayTime = settings.decayTime;
        result.decayHFRatio = settings.decayHFRatio;
        result.reflectionsLevel = settings.reflectionsLevel;
        result.reflectionsDelay = settings.reflectionsDelay;
        result.reverbLevel = settings.reverbLevel;
        result.reverbDelay = settings.reverbDelay;
        result.diffusion = settings.diffusion;
        result.density = settings.density;
        return result;
    }
}
