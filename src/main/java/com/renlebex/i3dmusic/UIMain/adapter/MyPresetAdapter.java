/*
 * Lists the built-in audio presets and then the saved ones, all loaded once in the constructor.
 * Names and ids are kept in two parallel lists, one entry per row. The current row is the one
 * whose id matches AudioEffect2.currentAudioPreset. A click sends the row's id to
 * MusicPlayerRemote.applyAudioPreset.
 */
package com.renlebex.i3dmusic.UIMain.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.data.database.dao.AudioPresetDao;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect2;
import com.renlebex.i3dmusic.music.audioeffect.MyAudioPreset;
import com.renlebex.i3dmusic.music.audioeffect.MyPreset;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio presets of the preset dialog: the built-in ones (ids -2, -3, ...) then the saved ones
 * (their row ids). A click applies one; the screens refresh on the AudioPresetChangeEvent it posts.
 */
public class MyPresetAdapter extends PresetAdapter {

    private final List<String> names = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();

    public MyPresetAdapter(Context context) {
        super(context, R.layout.item_my_preset);
        for (int i = 0; i < MyAudioPreset.PRESET_NAMES.length; i++) {
            names.add(MyAudioPreset.PRESET_NAMES[i]);
            // Built-in ids count down from -2: the first name gets -2, the second -3, the third
            // -4.
            ids.add(-2 - i);
        }
        for (MyPreset preset : AudioPresetDao.getInstance(context).getList()) {
            names.add(preset.getName());
            ids.add(preset.getId());
        }
    }

    @Override
    void bindName(TextView name, int position) {
        name.setText(names.get(position));
    }

    @Override
    boolean isCurrent(int position) {
        return ids.get(position) == AudioEffect2.currentAudioPreset;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    void onClick(int position) {
        // NO_POSITION comes from a click on a row that is leaving the list.
        if (position == RecyclerView.NO_POSITION) return;
        // The Integer is unboxed and then narrowed to the short that applyAudioPreset takes.
        MusicPlayerRemote.applyAudioPreset((short) (int) ids.get(position));
        notifyDataSetChanged();
    }
}
