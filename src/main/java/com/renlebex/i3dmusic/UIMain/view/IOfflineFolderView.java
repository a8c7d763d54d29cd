/*
 * Lets the presenter show loading, fill the folder list, close the search box and open a folder's
 * songs.
 */
package com.renlebex.i3dmusic.UIMain.view;

import com.renlebex.i3dmusic.data.model.offline.Folder;

import java.util.List;

/**
 * The folders page (OfflineFolderPresenter).
 */
public interface IOfflineFolderView {
    void showProgress();

    void hideProgress();

    void setFolders(List<Folder> folders);

    void collapseSearchView();

    void showFolderSongs(String folderUrl);
}
