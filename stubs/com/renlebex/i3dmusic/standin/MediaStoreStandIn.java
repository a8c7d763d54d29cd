package com.renlebex.i3dmusic.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stands in for the device's media store (the system provider behind MediaStore.Audio on authority
 * "media"), which Robolectric lacks. Register it with
 * {@code Robolectric.setupContentProvider(MediaStoreStandIn.class, "media")}.
 *
 * It keeps an in-memory SQLite database and answers what the app asks, on any volume ("external",
 * "internal"): audio/media (query, insert, delete), audio/albums (query, update: album name and
 * album_art; a new name also goes to the album's songs), audio/artists (query), audio/genres and
 * audio/genres/#/members (query), audio/playlists (query, insert) and audio/playlists/#/members
 * (query, insert). Like the real store, albums and artists are derived from the songs: a song's
 * album and artist name give its album_id and artist_id, and an album or artist with no songs is
 * not listed. A song inserted with a "genre" value joins that genre.
 *
 * {@link #fill(Context, File)} loads songs from a tab-separated file (see stubs/sample-songs.tsv).
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final int MEDIA = 1, ALBUMS = 2, ARTISTS = 3, GENRES = 4, GENRE_MEMBERS = 5, PLAYLISTS = 6,
            PLAYLIST_MEMBERS = 7;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", MEDIA);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/genres", GENRES);
        MATCHER.addURI("media", "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, "
                        + "artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, year INTEGER, "
                        + "duration INTEGER, date_added INTEGER, mime_type TEXT, _size INTEGER, "
                        + "is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0, "
                        + "is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)");
                d.execSQL("CREATE TABLE album_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, album_art TEXT)");
                d.execSQL("CREATE TABLE artist_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT)");
                d.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
                d.execSQL("CREATE TABLE genre_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER, genre_id INTEGER)");
                d.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
                d.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, "
                        + "audio_id INTEGER, play_order INTEGER)");
                d.execSQL("CREATE VIEW albums AS SELECT al._id AS _id, al.album AS album, al.album_art AS album_art, "
                        + "MIN(au.artist) AS artist, COUNT(au._id) AS numsongs "
                        + "FROM album_info al JOIN audio au ON au.album_id = al._id GROUP BY al._id");
                d.execSQL("CREATE VIEW artists AS SELECT ar._id AS _id, ar.artist AS artist, "
                        + "COUNT(DISTINCT au.album_id) AS number_of_albums, COUNT(au._id) AS number_of_tracks "
                        + "FROM artist_info ar JOIN audio au ON au.artist_id = ar._id GROUP BY ar._id");
                // The member's own columns, then the song's (whose _id SQLite renames, as it comes second).
                d.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id AS audio_id, "
                        + "m.playlist_id AS playlist_id, m.play_order AS play_order, au.* "
                        + "FROM playlist_map m JOIN audio au ON au._id = m.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** The id in a members uri (volume/audio/genres|playlists/ID/members). */
    private static String ownerId(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    private static String where(String selection) {
        return selection == null || selection.isEmpty() ? "" : " WHERE " + selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        String owner = null;
        switch (MATCHER.match(uri)) {
            case MEDIA: table = "audio"; break;
            case ALBUMS: table = "albums"; break;
            case ARTISTS: table = "artists"; break;
            case GENRES: table = "genres"; break;
            case GENRE_MEMBERS: table = "genre_map"; owner = "genre_id"; break;
            case PLAYLISTS: table = "playlists"; break;
            case PLAYLIST_MEMBERS: table = "playlist_members"; owner = "playlist_id"; break;
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (owner != null) {
            // Only the members of the genre or playlist named in the uri.
            selection = selection == null ? owner + "=?" : "(" + selection + ") AND " + owner + "=?";
            int n = selectionArgs == null ? 0 : selectionArgs.length;
            String[] args = new String[n + 1];
            if (n > 0) System.arraycopy(selectionArgs, 0, args, 0, n);
            args[n] = ownerId(uri);
            selectionArgs = args;
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        long id;
        switch (MATCHER.match(uri)) {
            case MEDIA: {
                String genre = v.getAsString("genre");
                v.remove("genre");
                v.put("artist_id", nameId("artist_info", "artist", v.getAsString("artist")));
                v.put("album_id", nameId("album_info", "album", v.getAsString("album")));
                if (!v.containsKey("date_added")) v.put("date_added", System.currentTimeMillis() / 1000);
                id = db.insertOrThrow("audio", null, v);
                if (genre != null) {
                    ContentValues g = new ContentValues();
                    g.put("audio_id", id);
                    g.put("genre_id", nameId("genres", "name", genre));
                    db.insertOrThrow("genre_map", null, g);
                }
                break;
            }
            case PLAYLISTS:
                id = db.insertOrThrow("playlists", null, v);
                break;
            case PLAYLIST_MEMBERS: {
                v.put("playlist_id", ownerId(uri));
                if (!v.containsKey("play_order")) {
                    Cursor c = db.rawQuery("SELECT COALESCE(MAX(play_order), 0) + 1 FROM playlist_map WHERE playlist_id=?",
                            new String[]{ownerId(uri)});
                    c.moveToFirst();
                    v.put("play_order", c.getLong(0));
                    c.close();
                }
                id = db.insertOrThrow("playlist_map", null, v);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /** The id of the row of table whose column is name, added if missing; null for no name. */
    private Long nameId(String table, String column, String name) {
        if (name == null) return null;
        Cursor c = db.query(table, new String[]{"_id"}, column + "=?", new String[]{name}, null, null, null);
        try {
            if (c.moveToFirst()) return c.getLong(0);
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put(column, name);
        return db.insertOrThrow(table, null, v);
    }

    /** Deletes songs (audio/media), and their genre and playlist entries with them. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != MEDIA) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String songs = "audio_id IN (SELECT _id FROM audio" + where(selection) + ")";
        db.delete("genre_map", songs, selectionArgs);
        db.delete("playlist_map", songs, selectionArgs);
        return db.delete("audio", selection, selectionArgs);
    }

    /** Updates albums (audio/albums): their name, which goes to their songs too, and album_art. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != ALBUMS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Only the album's own fields can change; album_id names the row, not a new value.
        ContentValues a = new ContentValues();
        if (values.containsKey("album")) a.put("album", values.getAsString("album"));
        if (values.containsKey("album_art")) a.put("album_art", values.getAsString("album_art"));
        String albums = " IN (SELECT _id FROM albums" + where(selection) + ")";
        if (a.containsKey("album")) {
            ContentValues s = new ContentValues();
            s.put("album", a.getAsString("album"));
            db.update("audio", s, "album_id" + albums, selectionArgs);
        }
        return db.update("album_info", a, "_id" + albums, selectionArgs);
    }

    /**
     * Adds the songs of a tab-separated file to the registered media store: one song a line, the
     * fields title, artist, album, genre, year, duration (ms), path, date added (yyyy-MM-dd); lines
     * starting with # are skipped. A path under /sdcard stands for the device's external storage:
     * it is moved under Environment.getExternalStorageDirectory(), and an empty file is made there
     * when none exists, so the storage browser finds it too. Returns the number of songs added.
     */
    public static int fill(Context context, File songsFile) throws IOException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String storage = Environment.getExternalStorageDirectory().getPath();
        int count = 0;
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(songsFile), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                String path = f[6];
                if (path.startsWith("/sdcard/")) path = storage + path.substring("/sdcard".length());
                File file = new File(path);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                ContentValues v = new ContentValues();
                v.put(MediaStore.Audio.Media.TITLE, f[0]);
                v.put(MediaStore.Audio.Media.ARTIST, f[1]);
                v.put(MediaStore.Audio.Media.ALBUM, f[2]);
                v.put("genre", f[3]);
                v.put(MediaStore.Audio.Media.YEAR, Integer.parseInt(f[4]));
                v.put(MediaStore.Audio.Media.DURATION, Long.parseLong(f[5]));
                v.put(MediaStore.Audio.Media.DATA, path);
                v.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
                v.put(MediaStore.Audio.Media.IS_MUSIC, 1);
                try {
                    v.put(MediaStore.Audio.Media.DATE_ADDED, dateFormat.parse(f[7]).getTime() / 1000);
                } catch (ParseException e) {
                    throw new IOException("bad date on line: " + line, e);
                }
                context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
                count++;
            }
        } finally {
            reader.close();
        }
        return count;
    }
}
