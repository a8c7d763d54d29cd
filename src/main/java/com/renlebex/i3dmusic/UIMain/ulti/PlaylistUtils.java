package com.renlebex.i3dmusic.UIMain.ulti;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.data.database.dao.PlaylistDao;
import com.renlebex.i3dmusic.data.database.dao.PlaylistSongDao;
import com.renlebex.i3dmusic.data.model.Playlist;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adding songs to a playlist. Playlists live in two stores: local songs in the device
 * playlists of the media store, online songs in the app database (tbPlayList, tbPlaylistSong,
 * tbSong). A playlist is known by its name in both.
 */
public class PlaylistUtils {

    public static void addToPlaylist(Song song, Context context) {
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        addToPlaylist(songs, context);
    }

    /**
     * Asks which playlist, from a list of the existing ones of both stores (the favourites playlist
     * always first, even before it exists), then adds the songs to it and tells how many went in.
     */
    public static void addToPlaylist(final List<Song> songs, final Context context) {
        final List<String> names = getPlaylistNames(context);
        new MaterialDialog.Builder(context)
                .title(R.string.add_to_playlist_title)
                .items(names)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        int added = addToPlaylist(songs, names.get(position), context);
                        Toast.makeText(context, context.getString(R.string.added_to_playlist, added, names.get(position)),
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    /** Favourites first, then the other playlist names of both stores, each once, sorted. */
    private static List<String> getPlaylistNames(Context context) {
        String favourites = context.getString(R.string.favourites);
        List<String> others = new ArrayList<>();
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists.NAME}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String name = c.getString(0);
                if (name != null && !name.equals(favourites) && !others.contains(name)) {
                    others.add(name);
                }
            }
            c.close();
        }
        for (Playlist playlist : PlaylistDao.getInstance(context).getPlaylists()) {
            String name = playlist.getName();
            if (name != null && !name.equals(favourites) && !others.contains(name)) {
                others.add(name);
            }
        }
        Collections.sort(others, String.CASE_INSENSITIVE_ORDER);
        others.add(0, favourites);
        return others;
    }

    /**
     * Adds the songs to the playlist of this name, making it where missing: local songs at the end
     * of the device playlist, online songs at the end of the database playlist. A song the
     * playlist already holds is skipped. Returns how many songs were added.
     */
    private static int addToPlaylist(List<Song> songs, String name, Context context) {
        int added = 0;
        ContentResolver resolver = context.getContentResolver();
        long devicePlaylistId = -1;
        Playlist dbPlaylist = null;
        for (Song song : songs) {
            if (song.isOnline()) {
                if (dbPlaylist == null) {
                    dbPlaylist = dbPlaylist(context, name);
                }
                if (PlaylistSongDao.getInstance(context).addOnlineSong(dbPlaylist.getId(), (OnlineSong) song)) {
                    added++;
                }
            } else {
                if (devicePlaylistId == -1) {
                    devicePlaylistId = devicePlaylistId(resolver, name);
                }
                if (addToDevicePlaylist(resolver, devicePlaylistId, song.getId())) {
                    added++;
                }
            }
        }
        return added;
    }

    /** The database playlist with this name, made when missing. */
    public static Playlist dbPlaylist(Context context, String name) {
        PlaylistDao playlistDao = PlaylistDao.getInstance(context);
        Playlist playlist = playlistDao.getPlaylistByName(name);
        return playlist != null ? playlist : new Playlist(playlistDao.create(name), name, null);
    }

    /** The id of the device playlist with this name, made when missing. */
    public static long devicePlaylistId(ContentResolver resolver, String name) {
        Cursor c = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID}, MediaStore.Audio.Playlists.NAME + " = ?",
                new String[]{name}, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    return c.getLong(0);
                }
            } finally {
                c.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        return ContentUris.parseId(uri);
    }

    /** Appends the song to the device playlist; false when the playlist already holds it. */
    public static boolean addToDevicePlaylist(ContentResolver resolver, long playlistId, long songId) {
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        long order = 0;
        Cursor c = resolver.query(members, new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                if (c.getLong(0) == songId) {
                    c.close();
                    return false;
                }
                order = Math.max(order, c.getLong(1));
            }
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, order + 1);
        resolver.insert(members, values);
        return true;
    }
}
