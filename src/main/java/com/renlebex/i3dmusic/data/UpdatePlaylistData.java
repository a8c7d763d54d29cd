package com.renlebex.i3dmusic.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.renlebex.i3dmusic.R;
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
 * the library are dropped.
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
        Playlist dbFavourites = playlistDao.getPlaylistByName(favourites);
        for (PlaylistSong ps : sorted(favoriteList)) {
            if (ps.isOnlineBoolean()) {
                if (dbFavourites == null) {
                    dbFavourites = new Playlist(playlistDao.create(favourites), favourites, null);
                }
                PlaylistSongDao.getInstance(context).addSong(dbFavourites.getId(), ps.getSongId());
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
        long playlistId = -1;
        Cursor c = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID}, MediaStore.Audio.Playlists.NAME + " = ?",
                new String[]{name}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                playlistId = c.getLong(0);
            }
            c.close();
        }
        if (playlistId == -1) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.NAME, name);
            Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return;
            }
            playlistId = ContentUris.parseId(uri);
        }

        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        Set<Long> present = new HashSet<>();
        long order = 0;
        c = resolver.query(members, new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                present.add(c.getLong(0));
                order = Math.max(order, c.getLong(1));
            }
            c.close();
        }
        for (Long songId : songIds) {
            if (present.add(songId)) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
                values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, ++order);
                resolver.insert(members, values);
            }
        }
    }
}
