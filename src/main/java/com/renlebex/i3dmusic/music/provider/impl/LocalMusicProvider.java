package com.renlebex.i3dmusic.music.provider.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.renlebex.i3dmusic.data.UpdatePlaylistData;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.offline.Album;
import com.renlebex.i3dmusic.data.model.offline.Artist;
import com.renlebex.i3dmusic.data.model.offline.Folder;
import com.renlebex.i3dmusic.data.model.offline.OfflinePlaylist;
import com.renlebex.i3dmusic.data.model.offline.OfflineSong;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The device's songs, read from the media store (MediaStore.Audio: media, albums, artists, genres
 * and their members, playlists and their members).
 * <p>
 * Start: {@code LocalMusicProvider.getInstance().scan(context)} once the app may read storage (it
 * gives the context and begins the first scan). {@link #scan(Context)} and {@link #reScan()} read
 * the store on a background thread. State: 0 idle,
 * 1 scanning, 2 done; {@link #isSongLoaded()} is state 2. Until then the lists are those of the
 * previous scan (empty before the first).
 * <p>
 * Pages waiting on a scan: register an {@link OnScanFinishedListener} with
 * {@link #addOnScanFinishedListener} (and remove it when the page goes); it is called on the main
 * thread each time a scan ends, and the page then loads again (its presenter's loadSongs,
 * loadAlbums, ...). Page lists: {@link #getAllSong()}, {@link #getAlbums()}, {@link #getArtists()},
 * {@link #getGenres()} (names), {@link #getFolders()}; search results: {@link #searchSongs} fills
 * the one list {@link #getOfflineSearchList()} returns (the same list object every time).
 * Playlists are read live from the store.
 */
public class LocalMusicProvider {

    public interface OnScanFinishedListener {
        void onScanFinished();
    }

    /** How many songs "recently added" (mode 5) lists, newest first. */
    private static final int RECENT_COUNT = 50;

    private static final String[] SONG_COLUMNS = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DATE_ADDED};

    private static LocalMusicProvider instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LocalMusicProvider");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnScanFinishedListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private volatile int state = 0;
    private int generation = 0;

    private volatile List<OfflineSong> songs = new ArrayList<>();
    private volatile List<Album> albums = new ArrayList<>();
    private volatile List<Artist> artists = new ArrayList<>();
    private volatile Map<String, List<Long>> genres = new LinkedHashMap<>();
    private volatile List<Folder> folders = new ArrayList<>();
    private final List<Song> offlineSearchList = new ArrayList<>();

    public static synchronized LocalMusicProvider getInstance() {
        if (instance == null) {
            instance = new LocalMusicProvider();
        }
        return instance;
    }

    public int getState() {
        return state;
    }

    public boolean isSongLoaded() {
        return state == 2;
    }

    public void addOnScanFinishedListener(OnScanFinishedListener listener) {
        listeners.add(listener);
    }

    public void removeOnScanFinishedListener(OnScanFinishedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Gives the provider the app's context and starts the first scan in the background; once a
     * scan has started it does nothing. Called with another application context than the one it
     * holds, it forgets the songs read through the old one and starts a new scan.
     */
    public synchronized void scan(Context context) {
        Context app = context.getApplicationContext();
        if (this.context != app) {
            if (this.context != null) {
                songs = new ArrayList<>();
                albums = new ArrayList<>();
                artists = new ArrayList<>();
                genres = new LinkedHashMap<>();
                folders = new ArrayList<>();
                synchronized (offlineSearchList) {
                    offlineSearchList.clear();
                }
            }
            this.context = app;
            state = 0;
        }
        if (state == 0) {
            reScan();
        }
    }

    /** Reads the media store again in the background (nothing before scan(Context) gave a context). */
    public synchronized void reScan() {
        if (context == null) {
            return;
        }
        state = 1;
        final int scanGeneration = ++generation;
        final Context scanContext = context;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Loaded loaded = load(scanContext.getContentResolver());
                synchronized (LocalMusicProvider.this) {
                    // A scan started later, or for another application, replaces this one.
                    if (scanGeneration != generation) {
                        return;
                    }
                    songs = loaded.songs;
                    albums = loaded.albums;
                    artists = loaded.artists;
                    genres = loaded.genres;
                    folders = loaded.folders;
                }
                // Playlist entries kept by a database upgrade go back once the library is known.
                UpdatePlaylistData.writeBackIfNeeded(scanContext);
                synchronized (LocalMusicProvider.this) {
                    if (scanGeneration != generation) {
                        return;
                    }
                    state = 2;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnScanFinishedListener listener : listeners) {
                            listener.onScanFinished();
                        }
                    }
                });
            }
        });
    }

    private static class Loaded {
        List<OfflineSong> songs;
        List<Album> albums;
        List<Artist> artists;
        Map<String, List<Long>> genres;
        List<Folder> folders;
    }

    private static Loaded load(ContentResolver resolver) {
        Map<Long, String> albumArts = new HashMap<>();
        List<Album> newAlbums = new ArrayList<>();
        Cursor c = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums.ALBUM_ART}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                newAlbums.add(new Album(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3), c.getString(4)));
                albumArts.put(c.getLong(0), c.getString(4));
            }
            c.close();
        }
        Collections.sort(newAlbums, new Comparator<Album>() {
            @Override
            public int compare(Album a, Album b) {
                return compareNames(a.getName(), b.getName());
            }
        });

        List<OfflineSong> newSongs = new ArrayList<>();
        c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (c != null) {
            while (c.moveToNext()) {
                OfflineSong song = readSong(c);
                song.setAlbumArt(albumArts.get(song.getAlbumId()));
                newSongs.add(song);
            }
            c.close();
        }
        Collections.sort(newSongs, new Comparator<OfflineSong>() {
            @Override
            public int compare(OfflineSong a, OfflineSong b) {
                return compareNames(a.getTitle(), b.getTitle());
            }
        });

        List<Artist> newArtists = new ArrayList<>();
        c = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                newArtists.add(new Artist(c.getLong(0), c.getString(1), c.getInt(2), c.getInt(3)));
            }
            c.close();
        }
        Collections.sort(newArtists, new Comparator<Artist>() {
            @Override
            public int compare(Artist a, Artist b) {
                return compareNames(a.getName(), b.getName());
            }
        });

        // Genres with the same name are one genre; only genres holding a library song are listed.
        Map<Long, OfflineSong> byId = new HashMap<>();
        for (OfflineSong song : newSongs) {
            byId.put(song.getId(), song);
        }
        Map<String, List<Long>> newGenres = new LinkedHashMap<>();
        c = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String name = c.getString(1);
                if (name == null || name.trim().isEmpty()) {
                    continue;
                }
                Cursor m = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", c.getLong(0)),
                        new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
                if (m == null) {
                    continue;
                }
                while (m.moveToNext()) {
                    if (byId.containsKey(m.getLong(0))) {
                        List<Long> ids = newGenres.get(name);
                        if (ids == null) {
                            ids = new ArrayList<>();
                            newGenres.put(name, ids);
                        }
                        ids.add(m.getLong(0));
                    }
                }
                m.close();
            }
            c.close();
        }
        List<String> genreNames = new ArrayList<>(newGenres.keySet());
        Collections.sort(genreNames, String.CASE_INSENSITIVE_ORDER);
        Map<String, List<Long>> sortedGenres = new LinkedHashMap<>();
        for (String name : genreNames) {
            sortedGenres.put(name, newGenres.get(name));
        }

        Map<String, Folder> folderMap = new HashMap<>();
        for (OfflineSong song : newSongs) {
            String parent = parentOf(song.getUrl());
            Folder folder = folderMap.get(parent);
            if (folder == null) {
                folder = new Folder(new File(parent).getName(), parent, 0);
                folderMap.put(parent, folder);
            }
            folder.setNumberOfSongs(folder.getNumberOfSongs() + 1);
        }
        List<Folder> newFolders = new ArrayList<>(folderMap.values());
        Collections.sort(newFolders, new Comparator<Folder>() {
            @Override
            public int compare(Folder a, Folder b) {
                int byName = compareNames(a.getName(), b.getName());
                return byName != 0 ? byName : a.getUrl().compareTo(b.getUrl());
            }
        });

        Loaded loaded = new Loaded();
        loaded.songs = newSongs;
        loaded.albums = newAlbums;
        loaded.artists = newArtists;
        loaded.genres = sortedGenres;
        loaded.folders = newFolders;
        return loaded;
    }

    private static int compareNames(String a, String b) {
        return String.CASE_INSENSITIVE_ORDER.compare(a == null ? "" : a, b == null ? "" : b);
    }

    private static String parentOf(String path) {
        String parent = path == null ? null : new File(path).getParent();
        return parent == null ? "/" : parent;
    }

    /** A song from a cursor whose first columns are SONG_COLUMNS (with the song's id first). */
    private static OfflineSong readSong(Cursor c) {
        return new OfflineSong(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4),
                c.getLong(5), c.getString(6), c.getInt(7), c.getLong(8));
    }

    /** The library song (a music entry of the media store) stored at path, or null. */
    public static OfflineSong getSongByPath(Context context, String path) {
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
                MediaStore.Audio.Media.DATA + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0",
                new String[]{path}, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? readSong(c) : null;
        } finally {
            c.close();
        }
    }

    public List<Song> getAllSong() {
        return new ArrayList<Song>(songs);
    }

    public List<Song> getSongsByArtist(String name) {
        List<Song> result = new ArrayList<>();
        for (OfflineSong song : songs) {
            if (song.getArtist() != null && song.getArtist().equals(name)) {
                result.add(song);
            }
        }
        return result;
    }

    public List<Song> getSongsByAlbum(int albumId) {
        List<Song> result = new ArrayList<>();
        for (OfflineSong song : songs) {
            if (song.getAlbumId() == albumId) {
                result.add(song);
            }
        }
        return result;
    }

    /** The songs directly inside the folder at path (not in its subfolders). */
    public List<Song> getSongsByFolder(String path) {
        List<Song> result = new ArrayList<>();
        String folder = new File(path).getPath();
        for (OfflineSong song : songs) {
            if (parentOf(song.getUrl()).equals(folder)) {
                result.add(song);
            }
        }
        return result;
    }

    /** The RECENT_COUNT songs added last, newest first. */
    public List<Song> getRencentAddedSong() {
        List<OfflineSong> sorted = new ArrayList<>(songs);
        Collections.sort(sorted, new Comparator<OfflineSong>() {
            @Override
            public int compare(OfflineSong a, OfflineSong b) {
                return Long.compare(b.getDateAdded(), a.getDateAdded());
            }
        });
        return new ArrayList<Song>(sorted.subList(0, Math.min(RECENT_COUNT, sorted.size())));
    }

    public List<Song> getSongsByYear(int year) {
        List<Song> result = new ArrayList<>();
        for (OfflineSong song : songs) {
            if (song.getYear() == year) {
                result.add(song);
            }
        }
        return result;
    }

    public List<Song> getSongsByGenre(String name) {
        List<Song> result = new ArrayList<>();
        List<Long> ids = genres.get(name);
        if (ids == null) {
            return result;
        }
        for (OfflineSong song : songs) {
            if (ids.contains(song.getId())) {
                result.add(song);
            }
        }
        return result;
    }

    public List<Album> getAlbums() {
        return new ArrayList<>(albums);
    }

    public List<Artist> getArtists() {
        return new ArrayList<>(artists);
    }

    /** Genre names, sorted. */
    public List<String> getGenres() {
        return new ArrayList<>(genres.keySet());
    }

    public List<Folder> getFolders() {
        return new ArrayList<>(folders);
    }

    /** The device playlists, read now from the media store, by name. */
    public List<OfflinePlaylist> getPlaylists() {
        List<OfflinePlaylist> result = new ArrayList<>();
        if (context == null) {
            return result;
        }
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null,
                MediaStore.Audio.Playlists.NAME);
        if (c != null) {
            while (c.moveToNext()) {
                result.add(new OfflinePlaylist(c.getLong(0), c.getString(1)));
            }
            c.close();
        }
        return result;
    }

    /** The songs of a device playlist in play order, read now from the media store. */
    public List<Song> getSongsByPlaylistId(Context context, long playlistId) {
        List<Song> result = new ArrayList<>();
        String[] columns = SONG_COLUMNS.clone();
        columns[0] = MediaStore.Audio.Playlists.Members.AUDIO_ID;
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                columns, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        if (c != null) {
            while (c.moveToNext()) {
                result.add(readSong(c));
            }
            c.close();
        }
        return result;
    }

    /**
     * Fills the search list with the songs whose title, artist or album contains query (ignoring
     * case); an empty query finds nothing.
     */
    public void searchSongs(String query) {
        List<Song> found = new ArrayList<>();
        if (query != null && !query.trim().isEmpty()) {
            String q = query.trim().toLowerCase();
            for (OfflineSong song : songs) {
                if (contains(song.getTitle(), q) || contains(song.getArtist(), q) || contains(song.getAlbum(), q)) {
                    found.add(song);
                }
            }
        }
        synchronized (offlineSearchList) {
            offlineSearchList.clear();
            offlineSearchList.addAll(found);
        }
    }

    private static boolean contains(String text, String lowerQuery) {
        return text != null && text.toLowerCase().contains(lowerQuery);
    }

    public List<Song> getOfflineSearchList() {
        return offlineSearchList;
    }
}
