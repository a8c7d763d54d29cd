// Part of the stand-in for the h6ah4i android-openslmediaplayer library: the hybrid factory makes
// OpenSLMediaPlayer players; as the OpenSL engine is native, players and effects run on the
// platform classes like the standard factory's.
package com.h6ah4i.android.media.hybrid;

import android.content.Context;

import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.opensl.OpenSLMediaPlayer;
import com.h6ah4i.android.media.opensl.OpenSLMediaPlayerContext;
import com.h6ah4i.android.media.standard.StandardMediaPlayerFactory;

public class HybridMediaPlayerFactory extends StandardMediaPlayerFactory {

    public HybridMediaPlayerFactory(Context context) {
        this(context, new OpenSLMediaPlayerContext.Parameters());
    }

    public HybridMediaPlayerFactory(Context context, OpenSLMediaPlayerContext.Parameters params) {
        super(context);
    }

    @Override
    public IBasicMediaPlayer createMediaPlayer() {
        return new OpenSLMediaPlayer();
    }
}
