// Part of the stand-in for the h6ah4i android-openslmediaplayer library: the OpenSL engine is
// native, so this player of the hybrid factory plays through android.media.MediaPlayer too.
package com.h6ah4i.android.media.opensl;

import com.h6ah4i.android.media.PlatformMediaPlayer;

public class OpenSLMediaPlayer extends PlatformMediaPlayer {
}
