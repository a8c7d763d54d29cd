/*
 * Loads the song list for one local screen. The screen is chosen by a mode number fixed at
 * construction and, for filtered modes, a query string set through setQuery. Once the provider's
 * scan state is 2, the matching list is pushed to the view; otherwise a spinner is shown.
 * ReloadSong is the background rescan that the other local presenters also start.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.renlebex.i3dmusic.UIMain.view.IOfflineSongsView;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

public class OfflineSongPresenter extends SongClickPresenter {
    /**
     * This must be set before loadSongs for modes 1, 2, 3, 6 and 7. Modes 2 and 6 parse it as an
     * int.
     */
    private String query;
    private IOfflineSongsView offlineSongsView;
    private int mode;

    public OfflineSongPresenter(IOfflineSongsView offlineSongsView, Context context, int mode) {
        this.offlineSongsView = offlineSongsView;
        this.context = context;
        this.mode = mode;
    }

    public void loadSongs() {
        // state 2: scan finished
        if (LocalMusicProvider.getInstance().getState() == 2) {
            offlineSongsView.hideProgress();
            // mode: 0 all, 1 artist, 2 album, 3 folder, 5 recently added, 6 year, 7 genre
            switch (mode) {
                case 0:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getAllSong());
                    break;
                case 1:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByArtist(query));
                    break;
                case 2:
                    // A null or non-numeric query makes Integer.parseInt throw
                    // NumberFormatException. For example, an album id of "12" works, but "abc"
                    // throws.
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByAlbum(Integer.parseInt(query)));
                    break;
                case 3:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByFolder(query));
                    break;
                case 5:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getRencentAddedSong());
                    break;
                case 6:
                    // Year mode parses the query the same way, so it has to be all digits.
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByYear(Integer.parseInt(query)));
                    break;
                case 7:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByGenre(query));
                    break;
            }
        } else {
            offlineSongsView.showProgress();
        }
    }

    /**
     * Nothing in this presenter reloads the view when the rescan ends.
     */
    public void reloadSongs() {
        new ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }


    /**
     * Being static, it holds no reference to a presenter or view, which is why the other
     * presenters can start it directly.
     */
    public static class ReloadSong extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            // reScan runs on a pool thread, off the UI thread.
            LocalMusicProvider.getInstance().reScan();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }
}
