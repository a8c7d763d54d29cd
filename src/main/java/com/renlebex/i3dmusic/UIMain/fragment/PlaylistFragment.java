package com.renlebex.i3dmusic.UIMain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.activity.MainActivity;
import com.renlebex.i3dmusic.UIMain.presenter.FavoritePlaylistSongPresenter;
import com.renlebex.i3dmusic.UIMain.presenter.MostPlayedSongPresenter;
import com.renlebex.i3dmusic.UIMain.presenter.SongClickPresenter;
import com.renlebex.i3dmusic.UIMain.view.IPlaylistSongsView;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlists page: the favourites (both stores) and the most played songs, each in its own
 * list. A song click plays that list from the song.
 */
public class PlaylistFragment extends MainFragment implements LocalMusicProvider.OnScanFinishedListener {

    private FavoritePlaylistSongPresenter favoritePresenter;
    private MostPlayedSongPresenter mostPlayedPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        ((TextView) view.findViewById(R.id.favouritesTitle)).setTextColor(MyThemeStore.headerTextColor(getContext()));
        ((TextView) view.findViewById(R.id.mostPlayedTitle)).setTextColor(MyThemeStore.headerTextColor(getContext()));

        SongList favourites = new SongList((RecyclerView) view.findViewById(R.id.favouritesList));
        favoritePresenter = new FavoritePlaylistSongPresenter(favourites, getContext());
        favourites.presenter = favoritePresenter;

        SongList mostPlayed = new SongList((RecyclerView) view.findViewById(R.id.mostPlayedList));
        mostPlayedPresenter = new MostPlayedSongPresenter(mostPlayed, getContext());
        mostPlayed.presenter = mostPlayedPresenter;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onScanFinished();
        // The most played songs come from the library: load again once its scan ends.
        if (!LocalMusicProvider.getInstance().isSongLoaded()) {
            LocalMusicProvider.getInstance().addOnScanFinishedListener(this);
        }
    }

    @Override
    public void onScanFinished() {
        favoritePresenter.loadSongs();
        mostPlayedPresenter.loadSongs();
    }

    @Override
    public void onDestroyView() {
        LocalMusicProvider.getInstance().removeOnScanFinishedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onBackPress() {
        ((MainActivity) getActivity()).onClickExit();
    }

    /**
     * One list of songs on this page, filled by its presenter.
     */
    private class SongList extends RecyclerView.Adapter<SongHolder> implements IPlaylistSongsView {
        private final List<Song> songs = new ArrayList<>();
        private SongClickPresenter presenter;

        SongList(RecyclerView recyclerView) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(this);
        }

        @Override
        public void setSong(List<Song> list) {
            songs.clear();
            songs.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_playlist_song, parent, false));
        }

        @Override
        public void onBindViewHolder(final SongHolder holder, int position) {
            final Song song = songs.get(position);
            holder.title.setText(song.getTitle());
            holder.artist.setText(song.getArtist());
            holder.title.setTextColor(MyThemeStore.textNormalColor(getContext()));
            holder.artist.setTextColor(MyThemeStore.textSecondaryColor(getContext()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onSongClick(new ArrayList<>(songs), song);
                }
            });
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }
    }

    private static class SongHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView artist;

        SongHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.songTitle);
            artist = (TextView) itemView.findViewById(R.id.songArtist);
        }
    }
}
