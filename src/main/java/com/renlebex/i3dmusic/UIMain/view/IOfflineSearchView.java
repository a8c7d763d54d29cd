package com.renlebex.i3dmusic.UIMain.view;

/**
 * The search results page (OfflineSearchPresenter); notifySongChange reloads the provider's search list.
 */
public interface IOfflineSearchView {
    void showProgress();

    void hideProgress();

    void notifySongChange();

    void showNoSearch();

    void showNoSongSound();

    void collapseSearchView();
}
