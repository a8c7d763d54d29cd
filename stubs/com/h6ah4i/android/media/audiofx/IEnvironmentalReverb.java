// Stand-in for the environmental reverb interface of the h6ah4i android-openslmediaplayer library.
package com.h6ah4i.android.media.audiofx;

public interface IEnvironmentalReverb extends IAudioEffect {

    /**
     * The I3DL2 reverb parameters: levels in millibels, times in milliseconds, ratios in permille.
     */
    class Settings {
        public short roomLevel;
        public short roomHFLevel;
        public int decayTime;
        public short decayHFRatio;
        public short reflectionsLevel;
        public int reflectionsDelay;
        public short reverbLevel;
        public int reverbDelay;
        public short diffusion;
        public short density;
    }

    void setRoomLevel(short room);

    void setRoomHFLevel(short roomHF);

    void setDecayTime(int decayTime);

    void setDecayHFRatio(short decayHFRatio);

    void setReverbLevel(short reverbLevel);

    void setDiffusion(short diffusion);

    void setDensity(short density);

    void setProperties(Settings settings);
}
