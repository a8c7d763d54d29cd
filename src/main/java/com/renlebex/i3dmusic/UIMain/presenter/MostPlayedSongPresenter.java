/*
 * Fills a playlist-songs view with the most played songs read from MostPlayedDatabaseHelper,
 * capped by the limit passed in.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import android.content.Context;

import com.renlebex.i3dmusic.UIMain.view.IPlaylistSongsView;
import com.renlebex.i3dmusic.data.database.MostPlayedDatabaseHelper;

public class MostPlayedSongPresenter extends SongClickPresenter {
    private IPlaylistSongsView playlistSongsView;
    private long playlistId;

    public MostPlayedSongPresenter(IPlaylistSongsView playlistSongsView, Context context) {
        this.playlistSongsView = playlistSongsView;
        this.context = context;
    }

    public void loadSongs() {
        // 100 is the limit passed to the top-played query. Its result goes straight to the view
        // with no merging or filtering.
        playlistSongsView.setSong(MostPlayedDatabaseHelper.getInstance(context).getTopPlayedResults(context, 100));
    }


}
