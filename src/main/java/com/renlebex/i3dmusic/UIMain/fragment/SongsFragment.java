package com.renlebex.i3dmusic.UIMain.fragment;

import android.os.Bundle;

import com.renlebex.i3dmusic.UIMain.presenter.OfflineSongPresenter;
import com.renlebex.i3dmusic.UIMain.view.IOfflineSongsView;
import com.renlebex.i3dmusic.data.model.Song;

import java.util.List;

/**
 * Local songs (OfflineSongPresenter): the songs tab (mode 0) or the songs page of an artist (1, the
 * artist's name), an album (2, the album's id), a folder (3, its path), the recently added (5), a
 * year (6) or a genre (7, its name). A click plays the list from that song; a long press adds the
 * song to a playlist.
 */
public class SongsFragment extends SongListFragment implements IOfflineSongsView {
    private static final String MODE = "mode";
    private static final String QUERY = "query";

    private OfflineSongPresenter presenter;

    public static SongsFragment newInstance(int mode, String query) {
        Bundle args = new Bundle();
        args.putInt(MODE, mode);
        args.putString(QUERY, query);
        SongsFragment fragment = new SongsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void load() {
        if (presenter == null) {
            Bundle args = getArguments();
            presenter = new OfflineSongPresenter(this, getContext(), args.getInt(MODE));
            presenter.setQuery(args.getString(QUERY));
        }
        presenter.loadSongs();
    }

    @Override
    protected void rescan() {
        presenter.reloadSongs();
    }

    @Override
    public void setSong(List<Song> songs) {
        setItems(songs);
    }

    @Override
    public void onItemClick(Song song) {
        presenter.onSongClick(adapter.getItems(), song);
    }
}
