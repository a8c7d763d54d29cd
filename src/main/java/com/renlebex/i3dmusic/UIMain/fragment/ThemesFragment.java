/*
 * Lists the themes by reading MainThemeData on every count and bind, keeping no list of its own,
 * so a change there shows after a notify call. Each bind compares the row's id with the current
 * theme id to set the mark, the highlight and, for ids of 0 and up, the delete control. Choosing a
 * theme stores the id, has MainActivity apply it, then rebinds every row. Deleting goes by the
 * row's adapter position.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.activity.MainActivity;
import com.renlebex.i3dmusic.UIMain.ulti.AppPreferents;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
import com.renlebex.i3dmusic.data.MainThemeData;
import com.renlebex.i3dmusic.data.model.theme.MainTheme;

/**
 * The themes page: every main theme by name, the current one marked. Choosing one stores its id
 * under "mainTheme" and colours the screen again; a stored theme (a non-negative id,
 * the built-ins' ids are negative) can be deleted.
 */
public class ThemesFragment extends MainFragment {

    private ThemeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_themes, container, false);
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ThemeAdapter();
        view.setAdapter(adapter);
        return view;
    }

    private void chooseTheme(int themeId) {
        AppPreferents.getInstance(getContext()).setInt("mainTheme", themeId);
        ((MainActivity) getActivity()).applyTheme();
        // Every row is rebound because both the old and the new current rows change their mark and
        // background.
        adapter.notifyDataSetChanged();
    }

    private void deleteTheme(int position) {
        // This is checked before the delete, since afterwards the position points at a different
        // theme or past the end.
        boolean current = MainThemeData.getMainThemes().get(position).getId()
                == MainThemeData.getCurrentThemeId(getContext());
        MainThemeData.deleteTheme(getContext(), position);
        if (current) {
            // The current theme is gone: back to the default one.
            chooseTheme(-1);
        } else {
            // When the current theme stays, only the removed row changes, so the rows below shift
            // up without a full rebind.
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onBackPress() {
        ((MainActivity) getActivity()).onClickExit();
    }

    private class ThemeAdapter extends RecyclerView.Adapter<ThemeHolder> {

        @Override
        public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThemeHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_theme, parent, false));
        }

        @Override
        public void onBindViewHolder(final ThemeHolder holder, int position) {
            final MainTheme theme = MainThemeData.getMainThemes().get(position);
            // This is recomputed on each bind, so moving the mark after a choice needs the full
            // rebind in chooseTheme.
            boolean current = theme.getId() == MainThemeData.getCurrentThemeId(getContext());
            holder.thumb.setImageResource(theme.getImageThumbId());
            holder.name.setText(theme.getName());
            holder.name.setTextColor(MyThemeStore.textNormalColor(getContext()));
            holder.mark.setTextColor(MyThemeStore.accentColor(getContext()));
            holder.mark.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setBackgroundColor(current ? MyThemeStore.itemBackgroundSelectedColor(getContext())
                    : MyThemeStore.itemBackgroundNormalColor(getContext()));
            holder.delete.setTextColor(MyThemeStore.textSecondaryColor(getContext()));
            // Ids below 0 get no delete control; a theme with id 0 does get one.
            holder.delete.setVisibility(theme.getId() >= 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the current row does nothing, so the screen is not recoloured for
                    // no change.
                    if (theme.getId() != MainThemeData.getCurrentThemeId(getContext())) {
                        chooseTheme(theme.getId());
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not taken from the bind, because earlier
                    // deletions shift rows without rebinding them, so the bound position could be
                    // out of date.
                    deleteTheme(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return MainThemeData.getMainThemes().size();
        }
    }

    /**
     * Keeps the four views of a row so that each bind does not look them up again.
     */
    private static class ThemeHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final TextView mark;
        final TextView delete;

        ThemeHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.themeThumb);
            name = itemView.findViewById(R.id.themeName);
            mark = itemView.findViewById(R.id.themeCurrentMark);
            delete = itemView.findViewById(R.id.themeDelete);
        }
    }
}
