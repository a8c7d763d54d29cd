package com.renlebex.i3dmusic.UIMain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.fragment.AudioEffectBasicFragment;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect2;
import com.renlebex.i3dmusic.music.audioeffect.EqualizerUtil;

/**
 * The equalizer presets of the basic tab: position 0 is a blank lead-in, position 1 the custom
 * bands (preset -1), and preset i sits at position i + 2.
 */
public class AudioPresetAdapter extends RecyclerView.Adapter<AudioPresetAdapter.ViewHolder> {
    private static final int CUSTOM_POSITION = 1;
    private static final int FIRST_PRESET_POSITION = 2;

    private Context context;
    private AudioEffectBasicFragment fragment;

    public AudioPresetAdapter(Context context, AudioEffectBasicFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public int getPositionCurrentPreset() {
        return AudioEffect2.currentEqualizerPreset == -1
                ? CUSTOM_POSITION : AudioEffect2.currentEqualizerPreset + FIRST_PRESET_POSITION;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_effect_preset, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == 0) {
            holder.name.setText("");
        } else if (position == CUSTOM_POSITION) {
            holder.name.setText(R.string.effects_custom);
        } else {
            holder.name.setText(EqualizerUtil.PRESETS[position - FIRST_PRESET_POSITION].name);
        }
        boolean current = position != 0 && position == getPositionCurrentPreset();
        holder.itemView.setSelected(current);
        holder.itemView.setBackgroundColor(current && context != null
                ? MyThemeStore.itemBackgroundSelectedColor(context) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return FIRST_PRESET_POSITION + (EqualizerUtil.PRESETS == null ? 0 : EqualizerUtil.PRESETS.length);
    }

    private void onClick(int position) {
        if (fragment == null || position < CUSTOM_POSITION) return;
        MusicPlayerRemote.applyEqualizerPreset((short) (position - FIRST_PRESET_POSITION));
        fragment.updateSeekbarPresetWithAnimate();
        notifyDataSetChanged();
    }

    public void releaseData() {
        context = null;
        fragment = null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.presetName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioPresetAdapter.this.onClick(getAdapterPosition());
                }
            });
        }
    }
}
