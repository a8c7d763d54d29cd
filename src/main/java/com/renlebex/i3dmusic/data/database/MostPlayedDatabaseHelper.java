package com.renlebex.i3dmusic.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play counts of the device's songs, in a database of its own. Only local songs are counted:
 * the list is resolved against the library, which holds no online songs (their ids are
 * SoundCloud's, another id space).
 */
public class MostPlayedDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "MostPlayedDatabase";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "mostPlayed";
    private static final String SONG_ID = "songId";
    private static final String PLAY_COUNT = "playCount";

    private static MostPlayedDatabaseHelper instance;

    private final Context context;

    private MostPlayedDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized MostPlayedDatabaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new MostPlayedDatabaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + SONG_ID + " INTEGER PRIMARY KEY, "
                + PLAY_COUNT + " INTEGER NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Counts one play of the song; online songs are not counted.
     */
    public synchronized void addSongPlayed(Song song) {
        if (song == null || song.isOnline()) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        Object[] args = {song.getId()};
        db.execSQL("INSERT OR IGNORE INTO " + TABLE + " (" + SONG_ID + ", " + PLAY_COUNT
                + ") VALUES (?, 0)", args);
        db.execSQL("UPDATE " + TABLE + " SET " + PLAY_COUNT + " = " + PLAY_COUNT + " + 1 WHERE "
                + SONG_ID + " = ?", args);
    }

    /**
     * At most limit songs of the library, most played first; songs no longer in the library are
     * left out.
     */
    public List<Song> getTopPlayedResults(Context context, int limit) {
        Map<Long, Song> library = new HashMap<>();
        for (Song song : LocalMusicProvider.getInstance().getAllSong()) {
            library.put(song.getId(), song);
        }
        List<Song> result = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, new String[]{SONG_ID}, null, null, null, null,
                PLAY_COUNT + " DESC");
        while (result.size() < limit && c.moveToNext()) {
            Song song = library.get(c.getLong(0));
            if (song != null) {
                result.add(song);
            }
        }
        c.close();
        return result;
    }
}
