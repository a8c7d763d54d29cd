package com.renlebex.i3dmusic.UIMain.view;

/**
 * The local genres page (GenresPresenter); notifyGenresChange reloads the provider's genres.
 */
public interface IGenresView {
    void showProgress();

    void hideProgress();

    void notifyGenresChange();

    void collapseSearchView();

    void showGenreSongs(String genre);
}
