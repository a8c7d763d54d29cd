package com.renlebex.i3dmusic.UIMain.view;

/**
 * The file browser (OfflineFilePresenter): a folder click shows that folder's content.
 */
public interface IOfflineFileView {
    void showSongsForFolder(String folderUrl);
}
