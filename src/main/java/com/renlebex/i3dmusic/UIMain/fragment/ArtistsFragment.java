/*
 * Shows the device's artists with each artist's song count as the subtitle, on top of
 * LibraryListFragment's list and item hooks. load creates the presenter on first use and asks it
 * to load. The presenter answers through notifyArtistsChange, which takes the artists from
 * LocalMusicProvider, and through showArtistSongs. A long press collects the artist's songs by
 * name and hands them to addToPlaylist.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.presenter.OfflineArtistsPresenter;
import com.renlebex.i3dmusic.UIMain.view.IOfflineArtistsView;
import com.renlebex.i3dmusic.data.model.offline.Artist;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

/**
 * The artists tab (OfflineArtistsPresenter): a click opens the artist's songs, a long press adds
 * them to a playlist.
 */
public class ArtistsFragment extends LibraryListFragment<Artist> implements IOfflineArtistsView {
    private OfflineArtistsPresenter presenter;

    @Override
    protected void load() {
        if (presenter == null) {
            presenter = new OfflineArtistsPresenter(getContext(), this);
        }
        presenter.loadArtists();
    }

    @Override
    protected void rescan() {
        // Relies on load having already created the presenter.
        presenter.refreshData();
    }

    @Override
    public void notifyArtistsChange() {
        setItems(LocalMusicProvider.getInstance().getArtists());
    }

    @Override
    public void showArtistSongs(String artistName) {
        // SongsFragment gets 1 and the artist's name here, while the albums tab passes 2 and an
        // album id.
        open(SongsFragment.newInstance(1, artistName));
    }

    @Override
    public String titleOf(Artist artist) {
        return artist.getName();
    }

    @Override
    public String subtitleOf(Artist artist) {
        // Fills the library_song_count string with the artist's number of songs.
        return getString(R.string.library_song_count, artist.getNumberOfSongs());
    }

    @Override
    public void onItemClick(Artist artist) {
        presenter.onArtistClick(artist);
    }

    @Override
    public void onItemLongClick(Artist artist) {
        presenter.addToPlaylist(LocalMusicProvider.getInstance().getSongsByArtist(artist.getName()));
    }
}
