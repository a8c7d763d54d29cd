/*
 * Base for the preset lists. Subclasses give each item's name, say which item is current and
 * decide what a click does. This class inflates the given layout, marks the current item and
 * routes clicks. The holder passes getAdapterPosition, so subclasses can receive NO_POSITION while
 * an item is being removed.
 */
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

/**
 * A list of presets, one name per item: the current one is shown selected in the theme's colour,
 * and a click on an item is handed to onClick with its position.
 */
public abstract class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.ViewHolder> {

    /**
     * Not final, so EffectPresetAdapter.releaseData can null it; after that, binding falls back to
     * a transparent background.
     */
    Context context;
    private final int itemLayout;

    PresetAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    abstract void bindName(TextView name, int position);

    abstract boolean isCurrent(int position);

    abstract void onClick(int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindName(holder.name, position);
        boolean current = isCurrent(position);
        // The selected state lets the item layout's state selectors react, alongside the
        // background colour set below.
        holder.itemView.setSelected(current);
        holder.itemView.setBackgroundColor(current && context != null
                ? MyThemeStore.itemBackgroundSelectedColor(context) : Color.TRANSPARENT);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.presetName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PresetAdapter.this.onClick(getAdapterPosition());
                }
            });
        }
    }
}
