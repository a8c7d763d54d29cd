/*
 * Runs a local song search. The query goes to the provider, which keeps the results in its own
 * search list, and the view is then told either that nothing matched or that the list changed.
 * Song clicks collapse the search box before the inherited click handling runs.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import android.content.Context;

import com.renlebex.i3dmusic.UIMain.view.IOfflineSearchView;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import java.util.List;

public class OfflineSearchPresenter extends SongClickPresenter {
    private IOfflineSearchView offlineSearchView;

    public OfflineSearchPresenter(Context context, IOfflineSearchView offlineSearchView) {
        this.context = context;
        this.offlineSearchView = offlineSearchView;
    }

    @Override
    public void onSongClick(List<Song> songs, Song song) {
        offlineSearchView.collapseSearchView();
        // The search view is collapsed before the base handler runs, so it closes even though the
        // base logic comes second.
        super.onSongClick(songs, song);
    }

    public void noSearchSong() {
        offlineSearchView.showNoSearch();
    }

    public void searchSong(String query) {
        // While songs are still loading, the query is not stored; only a spinner is shown, and a
        // later call has to run the search again.
        if (LocalMusicProvider.getInstance().isSongLoaded()) {
            LocalMusicProvider.getInstance().searchSongs(query);
            // Results are read back from the provider's shared search list, because searchSongs
            // returns nothing here.
            if (LocalMusicProvider.getInstance().getOfflineSearchList().size() == 0) {
                offlineSearchView.showNoSongSound();
            } else {
                offlineSearchView.hideProgress();
                offlineSearchView.notifySongChange();
            }
        } else {
            offlineSearchView.showProgress();
        }
    }

    public void refreshData(String query) {
    }

}
