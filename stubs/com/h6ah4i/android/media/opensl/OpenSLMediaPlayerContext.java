// Part of the stand-in for the h6ah4i android-openslmediaplayer library: the OpenSL engine's
// set-up values. The stand-in plays through the platform player, which takes none of them.
package com.h6ah4i.android.media.opensl;

public class OpenSLMediaPlayerContext {

    public static class Parameters {
        public int sinkBackEndType;
        public int options;
        /** milliseconds */
        public int shortFadeDuration;
        /** milliseconds */
        public int longFadeDuration;
        public int resamplerQuality;
        public boolean useFloatingPointIfAvailable;
        public boolean useLowLatencyIfAvailable;
        public int hqEqualizerImplType;
    }
}
