// Stand-in for the equalizer interface of the h6ah4i android-openslmediaplayer library.
package com.h6ah4i.android.media.audiofx;

public interface IEqualizer extends IAudioEffect {

    /**
     * curPreset is a preset index, or -1 when the band levels are custom.
     */
    class Settings {
        public short curPreset;
        public short numBands;
        public short[] bandLevels;
    }

    /**
     * @param level in millibels
     */
    void setBandLevel(short band, short level);

    void usePreset(short preset);

    /**
     * Selects curPreset when it is a preset index, otherwise sets every band of bandLevels.
     */
    void setProperties(Settings settings);
}
