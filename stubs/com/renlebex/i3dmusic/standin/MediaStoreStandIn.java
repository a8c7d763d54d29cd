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
 * It keeps an in-memory SQLite database and answers, on any volume ("external", "internal"):
 * audio/media[/#] (query, insert, update, delete), audio/albums[/#] (query, update: album name and
 * album_art; a new name also goes to the album's songs), audio/artists[/#] (query),
 * audio/genres[/#] and audio/genres/#/members, audio/playlists[/#] and audio/playlists/#/members
 * (query, insert, update, delete). Like the real store, albums and artists are derived from the
 * songs: a song's album and artist name give its album_id and artist_id, and an album or artist with
 * no songs left is not listed. A song inserted with a "genre" value also joins that genre.
 *
 * {@link #fill(Context, File)} loads songs from a tab-separated file (see stubs/sample-songs.tsv).
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ALBUMS_ID = 4, ARTISTS = 5, ARTISTS_ID = 6,
            GENRES = 7, GENRES_ID = 8, GENRE_MEMBERS = 9, PLAYLISTS = 10, PLAYLISTS_ID = 11,
            PLAYLIST_MEMBERS = 12, PLAYLIST_MEMBER_ID = 13;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", MEDIA);
        MATCHER.addURI("media", "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/albums/#", ALBUMS_ID);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/artists/#", ARTISTS_ID);
        MATCHER.addURI("media", "*/audio/genres", GENRES);
        MATCHER.addURI("media", "*/audio/genres/#", GENRES_ID);
        MATCHER.addURI("media", "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#", PLAYLISTS_ID);
        MATCHER.addURI("media", "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists/#/members/#", PLAYLIST_MEMBER_ID);
    }

    /** The audio columns, in the order the member views list them after their own columns. */
    private static final String AUDIO_COLUMNS = "_data, _display_name, title, artist, artist_id, album, album_id, "
            + "genre, genre_id, year, track, duration, date_added, date_modified, mime_type, _size, "
            + "is_music, is_ringtone, is_notification, is_alarm";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, "
                        + "title TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, genre TEXT, "
                        + "genre_id INTEGER, year INTEGER, track INTEGER, duration INTEGER, date_added INTEGER, "
                        + "date_modified INTEGER, mime_type TEXT, _size INTEGER, is_music INTEGER DEFAULT 1, "
                        + "is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)");
                d.execSQL("CREATE TABLE album_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, album_art TEXT)");
                d.execSQL("CREATE TABLE artist_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT)");
                d.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
                d.execSQL("CREATE TABLE genre_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER, genre_id INTEGER)");
                d.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT, "
                        + "date_added INTEGER, date_modified INTEGER)");
                d.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, "
                        + "audio_id INTEGER, play_order INTEGER)");
                d.execSQL("CREATE VIEW albums AS SELECT al._id AS _id, al._id AS album_id, al.album AS album, "
                        + "al.album_art AS album_art, MIN(au.artist) AS artist, MIN(au.artist_id) AS artist_id, "
                        + "COUNT(au._id) AS numsongs, MIN(au.year) AS minyear, MAX(au.year) AS maxyear "
                        + "FROM album_info al JOIN audio au ON au.album_id = al._id GROUP BY al._id");
                d.execSQL("CREATE VIEW artists AS SELECT ar._id AS _id, ar.artist AS artist, "
                        + "COUNT(DISTINCT au.album_id) AS number_of_albums, COUNT(au._id) AS number_of_tracks "
                        + "FROM artist_info ar JOIN audio au ON au.artist_id = ar._id GROUP BY ar._id");
                d.execSQL("CREATE VIEW genre_members AS SELECT au._id AS _id, au._id AS audio_id, m.genre_id AS genre_id, "
                        + prefixed("au.") + " FROM genre_map m JOIN audio au ON au._id = m.audio_id");
                d.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id AS audio_id, "
                        + "m.playlist_id AS playlist_id, m.play_order AS play_order, " + prefixed("au.")
                        + " FROM playlist_map m JOIN audio au ON au._id = m.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    private static String prefixed(String prefix) {
        StringBuilder sb = new StringBuilder();
        for (String c : AUDIO_COLUMNS.split(", ")) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(prefix).append(c).append(" AS ").append(c);
        }
        return sb.toString();
    }

    private static String and(String selection, String clause) {
        return selection == null || selection.isEmpty() ? clause : "(" + selection + ") AND " + clause;
    }

    private static String[] plus(String[] args, String arg) {
        int n = args == null ? 0 : args.length;
        String[] out = new String[n + 1];
        if (n > 0) System.arraycopy(args, 0, out, 0, n);
        out[n] = arg;
        return out;
    }

    private static String idOf(Uri uri, int segment) {
        return uri.getPathSegments().get(segment);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        switch (MATCHER.match(uri)) {
            case MEDIA: table = "audio"; break;
            case MEDIA_ID: table = "audio"; selection = and(selection, "_id=?"); selectionArgs = plus(selectionArgs, idOf(uri, 3)); break;
            case ALBUMS: table = "albums"; break;
            case ALBUMS_ID: table = "albums"; selection = and(selection, "_id=?"); selectionArgs = plus(selectionArgs, idOf(uri, 3)); break;
            case ARTISTS: table = "artists"; break;
            case ARTISTS_ID: table = "artists"; selection = and(selection, "_id=?"); selectionArgs = plus(selectionArgs, idOf(uri, 3)); break;
            case GENRES: table = "genres"; break;
            case GENRES_ID: table = "genres"; selection = and(selection, "_id=?"); selectionArgs = plus(selectionArgs, idOf(uri, 3)); break;
            case GENRE_MEMBERS: table = "genre_members"; selection = and(selection, "genre_id=?"); selectionArgs = plus(selectionArgs, idOf(uri, 3)); break;
            case PLAYLISTS: table = "playlists"; break;
            case PLAYLISTS_ID: table = "playlists"; selection = and(selection, "_id=?"); selectionArgs = plus(selectionArgs, idOf(uri, 3)); break;
            case PLAYLIST_MEMBERS:
                table = "playlist_members"; selection = and(selection, "playlist_id=?"); selectionArgs = plus(selectionArgs, idOf(uri, 3));
                if (sortOrder == null) sortOrder = "play_order";
                break;
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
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
                v.remove("artist_id");
                v.remove("album_id");
                v.remove("genre_id");
                v.put("artist_id", nameId("artist_info", "artist", v.getAsString("artist")));
                v.put("album_id", nameId("album_info", "album", v.getAsString("album")));
                Long genreId = nameId("genres", "name", v.getAsString("genre"));
                v.put("genre_id", genreId);
                if (!v.containsKey("date_added")) v.put("date_added", System.currentTimeMillis() / 1000);
                String data = v.getAsString("_data");
                if (data != null && !v.containsKey("_display_name")) v.put("_display_name", new File(data).getName());
                id = db.insertOrThrow("audio", null, v);
                if (genreId != null) {
                    ContentValues g = new ContentValues();
                    g.put("audio_id", id);
                    g.put("genre_id", genreId);
                    db.insert("genre_map", null, g);
                }
                break;
            }
            case GENRES:
                id = db.insertOrThrow("genres", null, v);
                break;
            case GENRE_MEMBERS:
                v.put("genre_id", Long.parseLong(idOf(uri, 3)));
                id = db.insertOrThrow("genre_map", null, v);
                break;
            case PLAYLISTS:
                if (!v.containsKey("date_added")) v.put("date_added", System.currentTimeMillis() / 1000);
                id = db.insertOrThrow("playlists", null, v);
                break;
            case PLAYLIST_MEMBERS: {
                long playlistId = Long.parseLong(idOf(uri, 3));
                v.put("playlist_id", playlistId);
                if (!v.containsKey("play_order")) {
                    Cursor c = db.rawQuery("SELECT COALESCE(MAX(play_order), 0) + 1 FROM playlist_map WHERE playlist_id=?",
                            new String[]{String.valueOf(playlistId)});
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
        getContext().getContentResolver().notifyChange(uri, null);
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

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (MATCHER.match(uri)) {
            case MEDIA_ID:
                selection = and(selection, "_id=?");
                selectionArgs = plus(selectionArgs, idOf(uri, 3));
            case MEDIA:
                db.delete("genre_map", "audio_id IN (SELECT _id FROM audio" + where(selection) + ")", selectionArgs);
                db.delete("playlist_map", "audio_id IN (SELECT _id FROM audio" + where(selection) + ")", selectionArgs);
                count = db.delete("audio", selection, selectionArgs);
                break;
            case GENRES_ID:
                selection = and(selection, "_id=?");
                selectionArgs = plus(selectionArgs, idOf(uri, 3));
            case GENRES:
                db.delete("genre_map", "genre_id IN (SELECT _id FROM genres" + where(selection) + ")", selectionArgs);
                count = db.delete("genres", selection, selectionArgs);
                break;
            case GENRE_MEMBERS:
                count = db.delete("genre_map", and(selection, "genre_id=?"), plus(selectionArgs, idOf(uri, 3)));
                break;
            case PLAYLISTS_ID:
                selection = and(selection, "_id=?");
                selectionArgs = plus(selectionArgs, idOf(uri, 3));
            case PLAYLISTS:
                db.delete("playlist_map", "playlist_id IN (SELECT _id FROM playlists" + where(selection) + ")", selectionArgs);
                count = db.delete("playlists", selection, selectionArgs);
                break;
            case PLAYLIST_MEMBER_ID:
                selection = and(selection, "_id=?");
                selectionArgs = plus(selectionArgs, idOf(uri, 5));
            case PLAYLIST_MEMBERS:
                count = db.delete("playlist_map", and(selection, "playlist_id=?"), plus(selectionArgs, idOf(uri, 3)));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private static String where(String selection) {
        return selection == null || selection.isEmpty() ? "" : " WHERE " + selection;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues v = new ContentValues(values);
        int count;
        switch (MATCHER.match(uri)) {
            case MEDIA_ID:
                selection = and(selection, "_id=?");
                selectionArgs = plus(selectionArgs, idOf(uri, 3));
            case MEDIA:
                count = db.update("audio", v, selection, selectionArgs);
                break;
            case ALBUMS_ID:
                selection = and(selection, "_id=?");
                selectionArgs = plus(selectionArgs, idOf(uri, 3));
            case ALBUMS: {
                // Only the album's own fields can change; album_id names the row, not a new value.
                ContentValues a = new ContentValues();
                if (v.containsKey("album")) a.put("album", v.getAsString("album"));
                if (v.containsKey("album_art")) a.put("album_art", v.getAsString("album_art"));
                String inAlbums = "_id IN (SELECT _id FROM albums" + where(selection) + ")";
                if (a.containsKey("album")) {
                    ContentValues s = new ContentValues();
                    s.put("album", a.getAsString("album"));
                    db.update("audio", s, "album_id IN (SELECT _id FROM albums" + where(selection) + ")", selectionArgs);
                }
                count = a.size() == 0 ? 0 : db.update("album_info", a, inAlbums, selectionArgs);
                break;
            }
            case GENRES_ID:
                selection = and(selection, "_id=?");
                selectionArgs = plus(selectionArgs, idOf(uri, 3));
            case GENRES:
                count = db.update("genres", v, selection, selectionArgs);
                break;
            case PLAYLISTS_ID:
                selection = and(selection, "_id=?");
                selectionArgs = plus(selectionArgs, idOf(uri, 3));
            case PLAYLISTS:
                count = db.update("playlists", v, selection, selectionArgs);
                break;
            case PLAYLIST_MEMBERS:
                count = db.update("playlist_map", v, and(selection, "playlist_id=?"), plus(selectionArgs, idOf(uri, 3)));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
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
