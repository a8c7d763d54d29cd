// Stand-in for the factory interface of the h6ah4i android-openslmediaplayer library: players and
// the effects bound to them. The create methods throw when the effect is not available.
package com.h6ah4i.android.media;

import com.h6ah4i.android.media.audiofx.IBassBoost;
import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.audiofx.IEqualizer;
import com.h6ah4i.android.media.audiofx.IHQVisualizer;
import com.h6ah4i.android.media.audiofx.IVirtualizer;

public interface IMediaPlayerFactory {

    IBasicMediaPlayer createMediaPlayer();

    IEqualizer createEqualizer(IBasicMediaPlayer player);

    IBassBoost createBassBoost(IBasicMediaPlayer player);

    IVirtualizer createVirtualizer(IBasicMediaPlayer player);

    /**
     * An auxiliary effect on the output mix; players reach it through attachAuxEffect(getId()).
     */
    IEnvironmentalReverb createEnvironmentalReverb();

    /**
     * A spectrum capture of the output mix.
     */
    IHQVisualizer createHQVisualizer();

    void release();
}
