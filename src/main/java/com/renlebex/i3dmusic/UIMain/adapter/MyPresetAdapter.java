package com.renlebex.i3dmusic.UIMain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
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
public class MyPresetAdapter extends RecyclerView.Adapter<MyPresetAdapter.ViewHolder> {

    private final Context context;
    private final List<String> names = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();

    public MyPresetAdapter(Context context) {
        this.context = context;
        for (int i = 0; i < MyAudioPreset.PRESET_NAMES.length; i++) {
            names.add(MyAudioPreset.PRESET_NAMES[i]);
            ids.add(-2 - i);
        }
        for (MyPreset preset : AudioPresetDao.getInstance(context).getList()) {
            names.add(preset.getName());
            ids.add(preset.getId());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_preset, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        boolean current = ids.get(position) == AudioEffect2.currentAudioPreset;
        holder.itemView.setSelected(current);
        holder.itemView.setBackgroundColor(current
                ? MyThemeStore.itemBackgroundSelectedColor(context) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    private void onClick(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        MusicPlayerRemote.applyAudioPreset((short) (int) ids.get(position));
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.presetName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyPresetAdapter.this.onClick(getAdapterPosition());
                }
            });
        }
    }
}
