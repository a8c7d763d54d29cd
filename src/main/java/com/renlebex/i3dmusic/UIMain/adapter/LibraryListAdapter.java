/*
 * Shows items of any type in item_library rows, getting each row's title, subtitle and click
 * behaviour from the ItemHandler passed in. setItems replaces the whole list and redraws every
 * row. getItems hands back a copy, so callers can keep it while the rows change. Each bind reads
 * the theme's text colours, so a redraw picks up a new theme.
 */
package com.renlebex.i3dmusic.UIMain.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a library page (songs, albums, artists, genres, folders, files, online genres): a
 * title and a subtitle each, told by the page's ItemHandler, which also gets the clicks.
 */
public class LibraryListAdapter<T> extends RecyclerView.Adapter<LibraryListAdapter.Holder> {

    /**
     * Supplied by the page that owns the list. A null subtitle hides the subtitle line for that
     * row.
     */
    public interface ItemHandler<T> {
        String titleOf(T item);

        String subtitleOf(T item);

        void onItemClick(T item);

        void onItemLongClick(T item);
    }

    private final List<T> items = new ArrayList<>();
    private final ItemHandler<T> handler;

    public LibraryListAdapter(ItemHandler<T> handler) {
        this.handler = handler;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list show
     * only after another setItems.
     */
    public void setItems(List<? extends T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** A copy of the rows shown. */
    public List<T> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item is captured for the listeners, so each click reports the item last bound to
        // that row rather than a position that may have moved.
        final T item = items.get(position);
        holder.title.setText(handler.titleOf(item));
        String subtitle = handler.subtitleOf(item);
        holder.subtitle.setText(subtitle);
        holder.subtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        holder.title.setTextColor(MyThemeStore.textNormalColor(holder.itemView.getContext()));
        holder.subtitle.setTextColor(MyThemeStore.textSecondaryColor(holder.itemView.getContext()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.onItemClick(item);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handler.onItemLongClick(item);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.libraryItemTitle);
            subtitle = itemView.findViewById(R.id.libraryItemSubtitle);
        }
    }
}
