/*
 * Loads one genre's online songs. newInstance stores the genre as its name and code, and load
 * rebuilds the genre from them, shows progress and fetches the songs on the AsyncTask thread pool.
 * The result is handled on the main thread, where the rows are filled. usesLibrary is false, so
 * scans never trigger a reload and no rescan control shows.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.online.OnlineGenre;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;
import com.renlebex.i3dmusic.soundcloud.SoundCloudHelper;

import java.util.List;

/**
 * An online genre's songs, fetched through SoundCloudHelper off the main thread. A click plays the
 * list from that song; a long press adds the song to a playlist.
 */
public class OnlineSongsFragment extends SongListFragment {
    private static final String NAME = "name";
    private static final String CODE = "code";

    public static OnlineSongsFragment newInstance(OnlineGenre genre) {
        Bundle args = new Bundle();
        args.putString(NAME, genre.getName());
        args.putString(CODE, genre.getCode());
        OnlineSongsFragment fragment = new OnlineSongsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean usesLibrary() {
        return false;
    }

    @Override
    protected void load() {
        OnlineGenre genre = new OnlineGenre(getArguments().getString(NAME), getArguments().getString(CODE));
        title.setText(genre.getName());
        showProgress();
        new AsyncTask<OnlineGenre, Void, List<OnlineSong>>() {
            @Override
            protected List<OnlineSong> doInBackground(OnlineGenre... genres) {
                return SoundCloudHelper.getSongsOfGenre(genres[0]);
            }

            @Override
            protected void onPostExecute(List<OnlineSong> songs) {
                // The task can finish after the view is gone. In that case the progress and list
                // views belong to a destroyed view, so the result is dropped.
                if (getView() != null) {
                    hideProgress();
                    setItems(songs);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, genre);
    }

    @Override
    public void onItemClick(Song song) {
        // Closes the search box, then plays the list now shown, starting at the clicked song.
        collapseSearchView();
        MusicPlayerRemote.playSong(song, adapter.getItems());
    }
}
