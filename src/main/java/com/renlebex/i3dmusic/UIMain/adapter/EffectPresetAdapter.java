package com.renlebex.i3dmusic.UIMain.adapter;

import android.content.Context;
import android.widget.TextView;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.music.audioeffect.MyAudioPreset;

/**
 * The preset list of an effect tab: position 0 is a blank lead-in, position 1 the custom settings
 * (preset -1), and preset i sits at position i + 2. A click applies the preset and has the tab
 * animate its controls to it.
 */
public abstract class EffectPresetAdapter<F> extends PresetAdapter {
    private static final int CUSTOM_POSITION = 1;
    private static final int FIRST_PRESET_POSITION = 2;

    private F fragment;

    EffectPresetAdapter(Context context, F fragment) {
        super(context, R.layout.item_effect_preset);
        this.fragment = fragment;
    }

    /**
     * @return the current preset, -1 for custom settings
     */
    abstract int currentPreset();

    abstract String presetName(int preset);

    abstract int presetCount();

    abstract void applyPreset(short preset);

    abstract void animate(F fragment);

    public int getPositionCurrentPreset() {
        int preset = currentPreset();
        return preset == MyAudioPreset.PRESET_UNDEFINED ? CUSTOM_POSITION : preset + FIRST_PRESET_POSITION;
    }

    @Override
    void bindName(TextView name, int position) {
        if (position == 0) {
            name.setText("");
        } else if (position == CUSTOM_POSITION) {
            name.setText(R.string.effects_custom);
        } else {
            name.setText(presetName(position - FIRST_PRESET_POSITION));
        }
    }

    @Override
    boolean isCurrent(int position) {
        return position != 0 && position == getPositionCurrentPreset();
    }

    @Override
    public int getItemCount() {
        return FIRST_PRESET_POSITION + presetCount();
    }

    @Override
    void onClick(int position) {
        if (fragment == null || position < CUSTOM_POSITION) return;
        applyPreset((short) (position - FIRST_PRESET_POSITION));
        animate(fragment);
        notifyDataSetChanged();
    }

    public void releaseData() {
        context = null;
        fragment = null;
    }
}
