/*
 * Shows genre names through the shared list page, with the presenter made on the first load and
 * kept for reloads after each scan. Unlike the folders tab, the change callback carries no data,
 * so notifyGenresChange reads the current genre list straight from the local provider. A click
 * goes to the presenter, and its showGenreSongs callback pushes a songs page in mode 7 with the
 * genre name as the query.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import com.renlebex.i3dmusic.UIMain.presenter.GenresPresenter;
import com.renlebex.i3dmusic.UIMain.view.IGenresView;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

/**
 * The genres tab (GenresPresenter), by name: a click opens the genre's songs, a long press adds
 * them to a playlist.
 */
public class GenresFragment extends LibraryListFragment<String> implements IGenresView {
    private GenresPresenter presenter;

    @Override
    protected void load() {
        if (presenter == null) {
            presenter = new GenresPresenter(getContext(), this);
        }
        presenter.loadGenres();
    }

    @Override
    protected void rescan() {
        presenter.refreshData();
    }

    @Override
    public void notifyGenresChange() {
        setItems(LocalMusicProvider.getInstance().getGenres());
    }

    @Override
    public void showGenreSongs(String genre) {
        open(SongsFragment.newInstance(7, genre));
    }

    @Override
    public String titleOf(String genre) {
        return genre;
    }

    @Override
    public void onItemClick(String genre) {
        presenter.onGenreClick(genre);
    }

    @Override
    public void onItemLongClick(String genre) {
        presenter.addToPlaylist(LocalMusicProvider.getInstance().getSongsByGenre(genre));
    }
}
