/*
 * Presenter for the local folders list. Unlike the genre, album and artist presenters, it reads
 * the folder list from the provider itself and pushes it to the view once songs are loaded. Until
 * then it shows a spinner. Refresh starts the shared background rescan, and a folder click closes
 * search and opens songs by the folder's path.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renlebex.i3dmusic.UIMain.view.IOfflineFolderView;
import com.renlebex.i3dmusic.data.model.offline.Folder;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import java.util.List;

public class OfflineFolderPresenter extends AddToPlaylistActionHelper {
    private IOfflineFolderView offlineFolderView;

    public OfflineFolderPresenter(IOfflineFolderView offlineFolderView, Context context) {
        super(context);
        this.offlineFolderView = offlineFolderView;
    }

    public void loadFolder() {
        // These debug logs under the demodatabase tag record which branch loadFolder takes.
        Log.d("demodatabase", "loadFolder");
        if (LocalMusicProvider.getInstance().isSongLoaded()) {
            Log.d("demodatabase", "loadFolderisSongLoaded");
            // Read only after the loaded check, so the view never receives folders from an
            // unfinished scan.
            List<Folder> folders = LocalMusicProvider.getInstance().getFolders();
            offlineFolderView.hideProgress();
            offlineFolderView.setFolders(folders);
        } else {
            Log.d("demodatabase", "loadFolderisSongLoadedfalse");
            offlineFolderView.showProgress();
        }


    }

    public void refreshData() {
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public void onFolderClick(Folder folder) {
        offlineFolderView.collapseSearchView();
        // The song screen receives the folder's path string, not the Folder object.
        offlineFolderView.showFolderSongs(folder.getUrl());
    }
}
