/*
 * Lets the presenter close the search box and open a chosen online genre's songs.
 */
package com.renlebex.i3dmusic.UIMain.view;

import com.renlebex.i3dmusic.data.model.online.OnlineGenre;

/**
 * The online genres page (OnlineGenresPresenter).
 */
public interface IOnlineTopGenresView {
    void collapseSearchView();

    void showGenreSongs(OnlineGenre genre);
}
