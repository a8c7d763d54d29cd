/*
 * Builds the favourites list by merging two stores. It first takes songs from the local provider's
 * playlist whose name matches the localized favourites string. It then adds online songs from the
 * database playlist with the same name. The merged list reaches the view in a single setSong call.
 * The context field comes from the SongClickPresenter base and is set here in the constructor.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import android.content.Context;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.view.IPlaylistSongsView;
import com.renlebex.i3dmusic.data.database.dao.PlaylistDao;
import com.renlebex.i3dmusic.data.database.dao.PlaylistSongDao;
import com.renlebex.i3dmusic.data.model.Playlist;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.offline.OfflinePlaylist;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

public class FavoritePlaylistSongPresenter extends SongClickPresenter {
    private IPlaylistSongsView playlistSongsView;

    public FavoritePlaylistSongPresenter(IPlaylistSongsView playlistSongsView, Context context) {
        this.playlistSongsView = playlistSongsView;
        this.context = context;
    }

    public void loadSongs() {
        List<Song> songs = new ArrayList<>();
        // This localized name is the key for both the local and the online lookup, so a different
        // locale string matches a different playlist.
        final String name = context.getString(R.string.favourites);
        List<OfflinePlaylist> playlists = LocalMusicProvider.getInstance().getPlaylists();
        // -1 means no local match was found. The first playlist whose name equals the key wins,
        // and the loop stops there.
        long id = -1;
        for (OfflinePlaylist playlist : playlists) {
            if (playlist.getName() != null && playlist.getName().equals(name)) {
                id = playlist.getId();
                break;
            }
        }

        // With no local match, the local part is skipped and only online songs, if any, are added.
        if (id != -1) {
            songs.addAll(LocalMusicProvider.getInstance().getSongsByPlaylistId(context.getApplicationContext()
                    , id));
        }
        // Online songs are added after local ones, so local entries come first. If neither
        // playlist exists, the view gets an empty list.
        Playlist playlist = PlaylistDao.getInstance(context).getPlaylistByName(name);
        if (playlist != null) {
            songs.addAll(PlaylistSongDao.getInstance(context.getApplicationContext())
                    .getListOnlineSongFromPlayList(context.getApplicationContext(), playlist.getId()));
        }
        playlistSongsView.setSong(songs);
    }
}
