/*
 * Presenter for the local genres screen. It shows a spinner until the local provider reports that
 * songs are loaded, then tells the view the genre data has changed. Refresh starts a background
 * rescan, and a genre click closes search and opens that genre's songs.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.renlebex.i3dmusic.UIMain.view.IGenresView;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

public class GenresPresenter extends AddToPlaylistActionHelper {
    private IGenresView genresView;

    public GenresPresenter( Context context, IGenresView genresView) {
        super(context);
        this.genresView = genresView;
    }

    public void loadGenres() {
        // No data is passed to the view here; the view reads the genres itself once notified.
        if (LocalMusicProvider.getInstance().isSongLoaded()) {
            genresView.notifyGenresChange();
            genresView.hideProgress();
        } else {
            genresView.showProgress();
        }
    }

    public void refreshData() {
        // Runs on the thread pool rather than the default serial executor. The task's
        // onPostExecute is empty, so no result comes back to this presenter.
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public void onGenreClick(String genre) {
        genresView.collapseSearchView();
        genresView.showGenreSongs(genre);
    }
}
