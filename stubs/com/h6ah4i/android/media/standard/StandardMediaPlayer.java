// Part of the stand-in for the h6ah4i android-openslmediaplayer library: the standard factory's
// player, over android.media.MediaPlayer.
package com.h6ah4i.android.media.standard;

import com.h6ah4i.android.media.PlatformMediaPlayer;

public class StandardMediaPlayer extends PlatformMediaPlayer {
}
