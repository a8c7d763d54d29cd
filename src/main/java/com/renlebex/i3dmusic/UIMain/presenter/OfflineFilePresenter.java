/*
 * Handles taps in a file browser of local music. A folder tap opens that folder's songs by path. A
 * file tap turns the file into a song and plays it, with a queue built from the list shown beside
 * it. The class keeps its own context rather than extending a base. releaseData clears the view
 * and context, so it has to be the last call on an instance.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import android.content.Context;
import android.widget.Toast;

import com.renlebex.i3dmusic.UIMain.ulti.MusicFileUtils;
import com.renlebex.i3dmusic.UIMain.ulti.PlaylistUtils;
import com.renlebex.i3dmusic.UIMain.view.IOfflineFileView;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.offline.OfflineFile;
import com.renlebex.i3dmusic.data.model.offline.OfflineSong;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineFilePresenter{
    String playlistName;
    private IOfflineFileView offlineFileView;
    private Context context;

    public OfflineFilePresenter(IOfflineFileView offlineFileView,Context context) {
        this.offlineFileView = offlineFileView;
        this.context = context;
    }


    public void onFolderClick(OfflineFile offlineFile) {
        offlineFileView.showSongsForFolder(offlineFile.getUrl());
    }

    public void onFileClick(OfflineFile offlineFile, List<OfflineFile> offlineFileList) {
        // A file that cannot be read as a song shows a toast and returns, so nothing plays.
        OfflineSong offlineSong = MusicFileUtils.getSongForFile(new File(offlineFile.getUrl()), context);
        if (offlineSong == null) {
            Toast.makeText(context, "Cant play this song", Toast.LENGTH_LONG).show();
            return;
        }
        List<Song> songs = new ArrayList<>();
        // With fewer than 50 entries, every file is converted and unreadable ones are skipped; for
        // example, 10 files with 2 unreadable give an 8-song queue. At 50 or more, only the tapped
        // song is queued, which spares one conversion per file.
        if (offlineFileList.size() < 50) {
            for (int i = 0; i < offlineFileList.size(); i++) {
                OfflineSong entrySong = MusicFileUtils.getSongForFile(new File(offlineFileList.get(i).getUrl()), context);
                if (entrySong != null) {
                    songs.add(entrySong);
                }
            }
        } else {
            songs.add(offlineSong);
        }
        // Plays the tapped song, with the list built above as its queue.
        MusicPlayerRemote.playSong(offlineSong, songs);
    }

    public void addToPlaylist(Song song) {
        PlaylistUtils.addToPlaylist(song, context);
    }

    public void refreshData(String path) {
    }

    /**
     * After this call, any method that reads the context or the view has nothing to work with.
     */
    public void releaseData() {
        context = null;
        offlineFileView = null;
    }
}
