/*
 * Fills EffectPresetAdapter's hooks for the basic tab with the equalizer presets. The current
 * preset comes from AudioEffect2.currentEqualizerPreset, and each name from EqualizerUtil.PRESETS.
 * A click goes to MusicPlayerRemote.applyEqualizerPreset, and then the fragment animates its seek
 * bars.
 */
package com.renlebex.i3dmusic.UIMain.adapter;

import android.content.Context;

import com.renlebex.i3dmusic.UIMain.fragment.AudioEffectBasicFragment;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect2;
import com.renlebex.i3dmusic.music.audioeffect.EqualizerUtil;

/**
 * The equalizer presets of the basic tab.
 */
public class AudioPresetAdapter extends EffectPresetAdapter<AudioEffectBasicFragment> {

    public AudioPresetAdapter(Context context, AudioEffectBasicFragment fragment) {
        super(context, fragment);
    }

    @Override
    int currentPreset() {
        return AudioEffect2.currentEqualizerPreset;
    }

    @Override
    String presetName(int preset) {
        return EqualizerUtil.PRESETS[preset].name;
    }

    @Override
    int presetCount() {
        // A null PRESETS array yields no preset rows, leaving only the blank lead-in and the
        // custom row; presetName is then never called.
        return EqualizerUtil.PRESETS == null ? 0 : EqualizerUtil.PRESETS.length;
    }

    @Override
    void applyPreset(short preset) {
        MusicPlayerRemote.applyEqualizerPreset(preset);
    }

    @Override
    void animate(AudioEffectBasicFragment fragment) {
        fragment.updateSeekbarPresetWithAnimate();
    }
}
