/*
 * Fills EffectPresetAdapter's hooks for the 3D tab with the environmental reverb presets. The
 * current preset comes from AudioEffect2.currentEnvironmentPreset, and the names and count come
 * from EnvironmentalReverbUtil.PRESET_NAMES. A click goes to MusicPlayerRemote.apply3DPreset, and
 * then the fragment animates its seek bars to the preset.
 */
package com.renlebex.i3dmusic.UIMain.adapter;

import android.content.Context;

import com.renlebex.i3dmusic.UIMain.fragment.AudioEffect3DFragment;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect2;
import com.renlebex.i3dmusic.music.audioeffect.EnvironmentalReverbUtil;

/**
 * The reverb presets of the 3D tab.
 */
public class Audio3DPresetAdapter extends EffectPresetAdapter<AudioEffect3DFragment> {

    public Audio3DPresetAdapter(Context context, AudioEffect3DFragment fragment) {
        super(context, fragment);
    }

    @Override
    int currentPreset() {
        return AudioEffect2.currentEnvironmentPreset;
    }

    @Override
    String presetName(int preset) {
        // preset is a list position minus two, so it runs from 0 to PRESET_NAMES.length - 1.
        return EnvironmentalReverbUtil.PRESET_NAMES[preset];
    }

    @Override
    int presetCount() {
        return EnvironmentalReverbUtil.PRESET_NAMES.length;
    }

    @Override
    void applyPreset(short preset) {
        MusicPlayerRemote.apply3DPreset(preset);
    }

    @Override
    void animate(AudioEffect3DFragment fragment) {
        fragment.updateSeekbarPresetWithAnimate();
    }
}
