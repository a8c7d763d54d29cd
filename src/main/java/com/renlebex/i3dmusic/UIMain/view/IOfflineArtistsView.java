package com.renlebex.i3dmusic.UIMain.view;

/**
 * The artists page (OfflineArtistsPresenter); notifyArtistsChange reloads the provider's artists.
 */
public interface IOfflineArtistsView {
    void showProgress();

    void hideProgress();

    void notifyArtistsChange();

    void collapseSearchView();

    void showArtistSongs(String artistName);
}
