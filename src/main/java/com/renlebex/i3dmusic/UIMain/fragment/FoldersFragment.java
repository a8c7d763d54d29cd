/*
 * Lists the library's folders through the shared list page. The presenter is made on the first
 * load and kept, so each reload after a scan only asks it for folders again, and the rows arrive
 * through setFolders. A click is handed to the presenter, whose showFolderSongs callback pushes a
 * songs page in mode 3 keyed by the folder path. A long press fetches the folder's songs from the
 * local provider itself and passes them to the presenter.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import com.renlebex.i3dmusic.UIMain.presenter.OfflineFolderPresenter;
import com.renlebex.i3dmusic.UIMain.view.IOfflineFolderView;
import com.renlebex.i3dmusic.data.model.offline.Folder;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import java.util.List;

/**
 * The folders tab (OfflineFolderPresenter): the folders holding library songs. A click opens the
 * folder's songs, a long press adds them to a playlist.
 */
public class FoldersFragment extends LibraryListFragment<Folder> implements IOfflineFolderView {
    private OfflineFolderPresenter presenter;

    @Override
    protected void load() {
        if (presenter == null) {
            presenter = new OfflineFolderPresenter(this, getContext());
        }
        presenter.loadFolder();
    }

    @Override
    protected void rescan() {
        // This needs load to have run first, because the presenter is only made there; the base
        // class calls load from onViewCreated, before the rescan control can be pressed.
        presenter.refreshData();
    }

    @Override
    public void setFolders(List<Folder> folders) {
        setItems(folders);
    }

    @Override
    public void showFolderSongs(String folderUrl) {
        open(SongsFragment.newInstance(3, folderUrl));
    }

    @Override
    public String titleOf(Folder folder) {
        return folder.getName();
    }

    @Override
    public String subtitleOf(Folder folder) {
        return folder.getUrl();
    }

    @Override
    public void onItemClick(Folder folder) {
        presenter.onFolderClick(folder);
    }

    @Override
    public void onItemLongClick(Folder folder) {
        presenter.addToPlaylist(LocalMusicProvider.getInstance().getSongsByFolder(folder.getUrl()));
    }
}
