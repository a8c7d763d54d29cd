/*
 * Browses the device's storage folder by folder, starting at the external storage root.
 * showSongsForFolder lists a folder's entries, folders first and each group by name ignoring case,
 * and remembers the folder in the folder field. goUp and any later load reuse that field. Clicks
 * go to OfflineFilePresenter: folders to onFolderClick, and files to onFileClick along with the
 * rows now listed.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import android.os.Environment;

import com.renlebex.i3dmusic.UIMain.presenter.OfflineFilePresenter;
import com.renlebex.i3dmusic.UIMain.ulti.MusicFileUtils;
import com.renlebex.i3dmusic.UIMain.view.IOfflineFileView;
import com.renlebex.i3dmusic.data.model.offline.OfflineFile;
import com.renlebex.i3dmusic.data.model.offline.OfflineSong;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The files tab (OfflineFilePresenter): browses the storage from its root, folders first. A folder
 * click lists that folder, a file click plays it with the listed entries; back goes up a folder.
 */
public class FilesFragment extends LibraryListFragment<OfflineFile> implements IOfflineFileView {
    private OfflineFilePresenter presenter;
    private String folder;

    @Override
    protected boolean usesLibrary() {
        return false;
    }

    @Override
    protected void load() {
        if (presenter == null) {
            presenter = new OfflineFilePresenter(this, getContext());
        }
        // A reload keeps the folder already shown instead of jumping back to the storage root.
        showSongsForFolder(folder != null ? folder : Environment.getExternalStorageDirectory().getPath());
    }

    @Override
    public void onDestroy() {
        // The presenter exists only if load ever ran, so its data is released only in that case.
        if (presenter != null) {
            presenter.releaseData();
        }
        super.onDestroy();
    }

    @Override
    public void showSongsForFolder(String folderUrl) {
        folder = folderUrl;
        title.setText(folderUrl);
        // listFiles returns null for a path that is unreadable or not a folder; that case shows as
        // an empty list.
        File[] files = new File(folderUrl).listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    // Folders sort before files. For example, folder "b", file "A.mp3" and folder
                    // "a" come out as a, b, A.mp3.
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        List<OfflineFile> entries = new ArrayList<>();
        for (File file : files) {
            entries.add(new OfflineFile(file.getName(), file.getPath(), file.isDirectory()));
        }
        setItems(entries);
    }

    /** Lists the folder above the one shown; false at the storage root. */
    public boolean goUp() {
        // False before any folder has been shown or at the storage root, so browsing never climbs
        // above the root.
        if (folder == null || folder.equals(Environment.getExternalStorageDirectory().getPath())) {
            return false;
        }
        showSongsForFolder(new File(folder).getParent());
        return true;
    }

    @Override
    public String titleOf(OfflineFile file) {
        return file.getName();
    }

    @Override
    public void onItemClick(OfflineFile file) {
        if (file.isFolder()) {
            presenter.onFolderClick(file);
        } else {
            presenter.onFileClick(file, adapter.getItems());
        }
    }

    @Override
    public void onItemLongClick(OfflineFile file) {
        // Folders are ignored on a long press. A file is added only when MusicFileUtils returns a
        // song for it; otherwise nothing happens.
        OfflineSong song = file.isFolder() ? null : MusicFileUtils.getSongForFile(new File(file.getUrl()), getContext());
        if (song != null) {
            presenter.addToPlaylist(song);
        }
    }
}
