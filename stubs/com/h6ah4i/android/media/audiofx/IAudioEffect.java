// Stand-in for the effect interface of the h6ah4i android-openslmediaplayer library.
package com.h6ah4i.android.media.audiofx;

public interface IAudioEffect {

    /**
     * @return a status code, 0 on success
     */
    int setEnabled(boolean enabled);

    /**
     * The id that players pass to attachAuxEffect.
     */
    int getId();

    void release();
}
