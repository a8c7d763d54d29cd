// Stand-in for the bass boost interface of the h6ah4i android-openslmediaplayer library.
package com.h6ah4i.android.media.audiofx;

public interface IBassBoost extends IAudioEffect {

    class Settings {
        /** 0..1000 */
        public short strength;
    }

    void setStrength(short strength);

    void setProperties(Settings settings);
}
