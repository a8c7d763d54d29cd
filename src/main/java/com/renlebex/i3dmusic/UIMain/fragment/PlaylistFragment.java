/*
 * Holds two song lists on one page, each driven by its own presenter through a small SongList view
 * object instead of a list fragment. onCreateView wires each SongList to its RecyclerView, builds
 * its presenter with that SongList as the view, then gives the presenter back to the SongList for
 * clicks. Both lists load when the view is made and again after each library scan ends, and the
 * scan listener is removed when the view is destroyed. Back calls MainActivity's exit handler
 * instead of popping the back stack.
 */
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
import com.renlebex.i3dmusic.UIMain.adapter.LibraryListAdapter;
import com.renlebex.i3dmusic.UIMain.presenter.FavoritePlaylistSongPresenter;
import com.renlebex.i3dmusic.UIMain.presenter.MostPlayedSongPresenter;
import com.renlebex.i3dmusic.UIMain.presenter.SongClickPresenter;
import com.renlebex.i3dmusic.UIMain.view.IPlaylistSongsView;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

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
        ((TextView) view.findViewById(R.id.favouritesTitle)).setTextColor(MyThemeStore.textNormalColor(getContext()));
        ((TextView) view.findViewById(R.id.mostPlayedTitle)).setTextColor(MyThemeStore.textNormalColor(getContext()));

        SongList favourites = new SongList(view.findViewById(R.id.favouritesList));
        favoritePresenter = new FavoritePlaylistSongPresenter(favourites, getContext());
        // The SongList and its presenter refer to each other, so this link can only be made by
        // assignment once both exist.
        favourites.presenter = favoritePresenter;

        SongList mostPlayed = new SongList(view.findViewById(R.id.mostPlayedList));
        mostPlayedPresenter = new MostPlayedSongPresenter(mostPlayed, getContext());
        mostPlayed.presenter = mostPlayedPresenter;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The most played songs come from the library: load again each time a scan ends.
        LocalMusicProvider.getInstance().addOnScanFinishedListener(this);
        // The scan handler is called directly for the first load, so the first fill and every
        // later refill take the same path.
        onScanFinished();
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
    private static class SongList implements IPlaylistSongsView, LibraryListAdapter.ItemHandler<Song> {
        /**
         * Each SongList owns its adapter, and the adapter calls back into this object for row
         * texts and clicks.
         */
        private final LibraryListAdapter<Song> adapter = new LibraryListAdapter<>(this);
        /**
         * This is typed as the base presenter because the SongList only needs onSongClick from it.
         */
        private SongClickPresenter presenter;

        SongList(RecyclerView recyclerView) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void setSong(List<Song> list) {
            adapter.setItems(list);
        }

        @Override
        public String titleOf(Song song) {
            return song.getTitle();
        }

        @Override
        public String subtitleOf(Song song) {
            return song.getArtist();
        }

        @Override
        public void onItemClick(Song song) {
            // The adapter's current rows are passed so that playback uses exactly the list on
            // screen.
            presenter.onSongClick(adapter.getItems(), song);
        }

        @Override
        public void onItemLongClick(Song song) {
        }
    }
}
