package com.renlebex.i3dmusic.UIMain.view;

import com.renlebex.i3dmusic.data.model.offline.Album;

/**
 * The albums page (OfflineAlbumPresenter); notifyAlbumChange reloads the provider's albums.
 */
public interface IOfflineAlbumsView {
    void showProgress();

    void hideProgress();

    void notifyAlbumChange();

    void collapseSearchView();

    void showAlbumSongs(Album album);
}
