/*
 * Forwards a tap on an online genre to its view. The search box is collapsed first, then that
 * genre's songs are shown.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import com.renlebex.i3dmusic.UIMain.view.IOnlineTopGenresView;
import com.renlebex.i3dmusic.data.model.online.OnlineGenre;

public class OnlineGenresPresenter {
    private IOnlineTopGenresView genresView;

    public OnlineGenresPresenter(IOnlineTopGenresView genresView) {
        this.genresView = genresView;
    }

    public void onGenreClick(OnlineGenre genre) {
        genresView.collapseSearchView();
        genresView.showGenreSongs(genre);
    }
}
