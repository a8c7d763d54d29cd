// Part of the stand-in for the h6ah4i android-openslmediaplayer library: players over
// android.media.MediaPlayer and effects over android.media.audiofx.
package com.h6ah4i.android.media.standard;

import android.content.Context;

import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IBassBoost;
import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.audiofx.IEqualizer;
import com.h6ah4i.android.media.audiofx.IHQVisualizer;
import com.h6ah4i.android.media.audiofx.IVirtualizer;
import com.h6ah4i.android.media.standard.audiofx.StandardBassBoost;
import com.h6ah4i.android.media.standard.audiofx.StandardEnvironmentalReverb;
import com.h6ah4i.android.media.standard.audiofx.StandardEqualizer;
import com.h6ah4i.android.media.standard.audiofx.StandardHQVisualizer;
import com.h6ah4i.android.media.standard.audiofx.StandardVirtualizer;

public class StandardMediaPlayerFactory implements IMediaPlayerFactory {
    /**
     * The platform classes need no context; the parameter keeps the library's constructor form.
     */
    public StandardMediaPlayerFactory(Context context) {
    }

    @Override
    public IBasicMediaPlayer createMediaPlayer() {
        return new StandardMediaPlayer();
    }

    @Override
    public IEqualizer createEqualizer(IBasicMediaPlayer player) {
        return new StandardEqualizer(player.getAudioSessionId());
    }

    @Override
    public IBassBoost createBassBoost(IBasicMediaPlayer player) {
        return new StandardBassBoost(player.getAudioSessionId());
    }

    @Override
    public IVirtualizer createVirtualizer(IBasicMediaPlayer player) {
        return new StandardVirtualizer(player.getAudioSessionId());
    }

    @Override
    public IEnvironmentalReverb createEnvironmentalReverb() {
        return new StandardEnvironmentalReverb();
    }

    @Override
    public IHQVisualizer createHQVisualizer() {
        return new StandardHQVisualizer();
    }

    /**
     * Players and effects are released one by one; the factory itself holds nothing.
     */
    @Override
    public void release() {
    }
}
