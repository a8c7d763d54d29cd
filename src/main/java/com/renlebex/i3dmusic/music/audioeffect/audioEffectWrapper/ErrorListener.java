package com.renlebex.i3dmusic.music.audioeffect.audioEffectWrapper;

import com.h6ah4i.android.media.audiofx.IAudioEffect;

/**
 * Told when an effect cannot be created or a call on it fails. tag names the effect: "EQ"
 * equalizer, "BB" bass boost, "VT" virtualizer, "ER" environmental reverb; effect is null when
 * the creation failed.
 */
public interface ErrorListener {
    void onError(String tag, IAudioEffect effect);
}
