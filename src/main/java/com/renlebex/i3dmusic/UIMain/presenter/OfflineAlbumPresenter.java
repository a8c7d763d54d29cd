/*
 * Presenter for the local albums list. loadAlbums shows a spinner until the provider's scan state
 * equals 2, then notifies the view and hides the spinner. Refresh starts the shared background
 * rescan, and an album click closes search and opens that album's songs.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.renlebex.i3dmusic.UIMain.view.IOfflineAlbumsView;
import com.renlebex.i3dmusic.data.model.offline.Album;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

public class OfflineAlbumPresenter extends AddToPlaylistActionHelper {
    /**
     * This field hides the inherited playlistName with the same name, so the two hold separate
     * values.
     */
    String playlistName;
    private IOfflineAlbumsView offlineAlbumsView;

    public OfflineAlbumPresenter( Context context,IOfflineAlbumsView offlineAlbumsView) {
        super(context);
        this.offlineAlbumsView = offlineAlbumsView;
    }

    public void loadAlbums() {
        // Unlike the genre and artist presenters, readiness here comes from the raw state number
        // rather than isSongLoaded.
        int state = LocalMusicProvider.getInstance().getState();
        // state 2: scan finished
        if (state == 2) {
            offlineAlbumsView.notifyAlbumChange();
            offlineAlbumsView.hideProgress();
        } else {
            offlineAlbumsView.showProgress();
        }
    }

    public void refreshData() {
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public void onAlbumClick(Album album) {
        offlineAlbumsView.collapseSearchView();
        // The whole Album object is passed to the view, not just an id or name.
        offlineAlbumsView.showAlbumSongs(album);
    }

}
