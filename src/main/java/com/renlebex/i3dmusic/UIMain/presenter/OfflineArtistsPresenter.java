/*
 * Presenter for the local artists list, following the same pattern as the genres presenter. It
 * shows a spinner until the provider reports songs loaded, then sends a change notice to the view.
 * Refresh starts the shared background rescan, and an artist click closes search and opens that
 * artist's songs.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.renlebex.i3dmusic.UIMain.view.IOfflineArtistsView;
import com.renlebex.i3dmusic.data.model.offline.Artist;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

public class OfflineArtistsPresenter extends AddToPlaylistActionHelper {
    private IOfflineArtistsView offlineArtistsView;

    public OfflineArtistsPresenter( Context context, IOfflineArtistsView offlineArtistsView) {
        super(context);
        this.offlineArtistsView = offlineArtistsView;
    }

    public void loadArtists() {
        // The artist data itself is not passed; the view reads it after being notified.
        if (LocalMusicProvider.getInstance().isSongLoaded()) {
            offlineArtistsView.notifyArtistsChange();
            offlineArtistsView.hideProgress();
        } else {
            offlineArtistsView.showProgress();
        }
    }

    public void refreshData() {
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public void onArtistClick(Artist artist) {
        offlineArtistsView.collapseSearchView();
        // Only the artist's name is passed on, not the Artist object.
        offlineArtistsView.showArtistSongs(artist.getName());
    }

}
