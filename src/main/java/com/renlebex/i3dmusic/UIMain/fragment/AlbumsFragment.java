/*
 * Shows the device's albums with each album's artist as the subtitle, on top of
 * LibraryListFragment's list and item hooks. load creates the presenter on first use and asks it
 * to load. The presenter answers through notifyAlbumChange, which takes the albums from
 * LocalMusicProvider, and through showAlbumSongs, which opens a SongsFragment for the album's id.
 * A long press hands every song of the album to addToPlaylist.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import com.renlebex.i3dmusic.UIMain.presenter.OfflineAlbumPresenter;
import com.renlebex.i3dmusic.UIMain.view.IOfflineAlbumsView;
import com.renlebex.i3dmusic.data.model.offline.Album;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

/**
 * The albums tab (OfflineAlbumPresenter): a click opens the album's songs, a long press adds them
 * to a playlist.
 */
public class AlbumsFragment extends LibraryListFragment<Album> implements IOfflineAlbumsView {
    private OfflineAlbumPresenter presenter;

    @Override
    protected void load() {
        if (presenter == null) {
            presenter = new OfflineAlbumPresenter(getContext(), this);
        }
        presenter.loadAlbums();
    }

    @Override
    protected void rescan() {
        // Relies on load having already created the presenter.
        presenter.refreshData();
    }

    @Override
    public void notifyAlbumChange() {
        setItems(LocalMusicProvider.getInstance().getAlbums());
    }

    @Override
    public void showAlbumSongs(Album album) {
        // SongsFragment gets 2 and the album id as text here.
        open(SongsFragment.newInstance(2, String.valueOf(album.getId())));
    }

    @Override
    public String titleOf(Album album) {
        return album.getName();
    }

    @Override
    public String subtitleOf(Album album) {
        return album.getArtist();
    }

    @Override
    public void onItemClick(Album album) {
        presenter.onAlbumClick(album);
    }

    @Override
    public void onItemLongClick(Album album) {
        presenter.addToPlaylist(LocalMusicProvider.getInstance().getSongsByAlbum((int) album.getId()));
    }
}
