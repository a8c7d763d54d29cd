package com.renlebex.i3dmusic.data;

import android.content.ContentResolver;
import android.content.Context;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.ulti.PlaylistUtils;
import com.renlebex.i3dmusic.data.database.dao.PlaylistDao;
import com.renlebex.i3dmusic.data.database.dao.PlaylistSongDao;
import com.renlebex.i3dmusic.data.model.Playlist;
import com.renlebex.i3dmusic.data.model.PlaylistSong;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The playlist entries that DatabaseHelper2's upgrade from version 1 takes out of tbPlaylistSong:
 * the favourites (online and local) and the local songs of the other playlists. Once the library
 * has loaded, writeBackIfNeeded puts them in the two stores: online favourites in the database
 * playlist named R.string.favourites, local favourites in the device playlist of that name, the
 * other local entries in a device playlist named as their old playlist. Local songs no longer in
 * the library are dropped. The upgrade also keeps the old rows in the database until then, so
 * they are handed on after a restart too.
 */
public class UpdatePlaylistData {

    public static boolean isNeedUpdate;
    public static List<PlaylistSong> favoriteList = new ArrayList<>();
    public static List<PlaylistSong> offlineList = new ArrayList<>();

    /**
     * Called when a library scan ends. Opens the database first, so that a pending upgrade runs
     * (and fills the lists) before the flag is read.
     */
    public static synchronized void writeBackIfNeeded(Context context) {
        PlaylistDao playlistDao = PlaylistDao.getInstance(context);
        List<Playlist> playlists = playlistDao.getPlaylists();
        PlaylistSongDao playlistSongDao = PlaylistSongDao.getInstance(context);
        List<PlaylistSong> kept = playlistSongDao.getEntriesToHandOn();
        if (!isNeedUpdate && !kept.isEmpty()) {
            // The process ended after the upgrade: the entries come back from the kept rows, split
            // as DatabaseHelper2.createPlaylistSongTable splits them.
            isNeedUpdate = true;
            for (PlaylistSong ps : kept) {
                if (ps.getPlaylistId() == Integer.MAX_VALUE) {
                    favoriteList.add(ps);
                } else if (!ps.isOnlineBoolean()) {
                    offlineList.add(ps);
                }
            }
        }
        if (!isNeedUpdate) {
            return;
        }
        Set<Long> library = new HashSet<>();
        for (Song song : LocalMusicProvider.getInstance().getAllSong()) {
            library.add(song.getId());
        }
        String favourites = context.getString(R.string.favourites);
        ContentResolver resolver = context.getContentResolver();

        List<Long> localFavourites = new ArrayList<>();
        Playlist dbFavourites = null;
        for (PlaylistSong ps : sorted(favoriteList)) {
            if (ps.isOnlineBoolean()) {
                if (dbFavourites == null) {
                    dbFavourites = PlaylistUtils.dbPlaylist(context, favourites);
                }
                playlistSongDao.addSong(dbFavourites.getId(), ps.getSongId());
            } else if (library.contains(ps.getSongId())) {
                localFavourites.add(ps.getSongId());
            }
        }
        addToDevicePlaylist(resolver, favourites, localFavourites);

        Map<Integer, List<Long>> byPlaylist = new LinkedHashMap<>();
        for (PlaylistSong ps : sorted(offlineList)) {
            if (!library.contains(ps.getSongId())) {
                continue;
            }
            if (!byPlaylist.containsKey(ps.getPlaylistId())) {
                byPlaylist.put(ps.getPlaylistId(), new ArrayList<Long>());
            }
            byPlaylist.get(ps.getPlaylistId()).add(ps.getSongId());
        }
        for (Playlist playlist : playlists) {
            List<Long> songIds = byPlaylist.get(playlist.getId());
            if (songIds != null) {
                addToDevicePlaylist(resolver, playlist.getName(), songIds);
            }
        }

        playlistSongDao.dropEntriesToHandOn();
        isNeedUpdate = false;
        favoriteList = new ArrayList<>();
        offlineList = new ArrayList<>();
    }

    private static List<PlaylistSong> sorted(List<PlaylistSong> list) {
        List<PlaylistSong> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<PlaylistSong>() {
            @Override
            public int compare(PlaylistSong a, PlaylistSong b) {
                return Integer.compare(a.getOrders(), b.getOrders());
            }
        });
        return copy;
    }

    /**
     * Appends the songs to the device playlist of this name (made when missing), skipping songs
     * it already holds.
     */
    private static void addToDevicePlaylist(ContentResolver resolver, String name, List<Long> songIds) {
        if (songIds.isEmpty()) {
            return;
        }
        long playlistId = PlaylistUtils.devicePlaylistId(resolver, name);
        for (Long songId : songIds) {
            PlaylistUtils.addToDevicePlaylist(resolver, playlistId, songId);
        }
    }
}
