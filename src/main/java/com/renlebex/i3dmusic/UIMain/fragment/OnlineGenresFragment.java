/*
 * Shows a genre list from SoundCloudHelper rather than from the scanned library. Because
 * usesLibrary is false, the page registers for no scan events and, through hasRescan, shows no
 * rescan control. load makes a new presenter on each call and fills the rows directly. A click
 * goes to the presenter, whose showGenreSongs callback pushes that genre's online songs page.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import com.renlebex.i3dmusic.UIMain.presenter.OnlineGenresPresenter;
import com.renlebex.i3dmusic.UIMain.view.IOnlineTopGenresView;
import com.renlebex.i3dmusic.data.model.online.OnlineGenre;
import com.renlebex.i3dmusic.soundcloud.SoundCloudHelper;

/**
 * The online genres tab (OnlineGenresPresenter): the fixed genre list; a click opens the genre's
 * online songs.
 */
public class OnlineGenresFragment extends LibraryListFragment<OnlineGenre> implements IOnlineTopGenresView {
    private OnlineGenresPresenter presenter;

    @Override
    protected boolean usesLibrary() {
        return false;
    }

    @Override
    protected void load() {
        presenter = new OnlineGenresPresenter(this);
        setItems(SoundCloudHelper.getOnlineGenres(getContext()));
    }

    @Override
    public void showGenreSongs(OnlineGenre genre) {
        open(OnlineSongsFragment.newInstance(genre));
    }

    @Override
    public String titleOf(OnlineGenre genre) {
        return genre.getName();
    }

    @Override
    public void onItemClick(OnlineGenre genre) {
        presenter.onGenreClick(genre);
    }
}
