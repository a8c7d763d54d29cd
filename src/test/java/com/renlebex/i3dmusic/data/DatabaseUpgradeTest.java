package com.renlebex.i3dmusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlebex.i3dmusic.TestHost;
import com.renlebex.i3dmusic.data.database.DatabaseHelper;
import com.renlebex.i3dmusic.data.database.DatabaseHelper2;
import com.renlebex.i3dmusic.data.database.dao.MainThemeDao;
import com.renlebex.i3dmusic.data.database.dao.PlaylistSongDao;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.offline.OfflinePlaylist;
import com.renlebex.i3dmusic.data.model.theme.MainTheme;
import com.renlebex.i3dmusic.UIMain.presenter.FavoritePlaylistSongPresenter;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;
import com.renlebex.i3dmusic.standin.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) names.add(c.getString(1));
        c.close();
        return names;
    }

    @Test
    public void newInstallGetsVersion3Schema() {
        SQLiteDatabase db = new DatabaseHelper2(app).getReadableDatabase();
        assertEquals(3, db.getVersion());
        // Unlike the version-1 table that entry() writes into, the new table has no is_online
        // column.
        assertEquals("[id, playlist_id, orders, song_id]", columns(db, "tbPlaylistSong").toString());
        assertEquals(true, columns(db, "tbMainTheme").contains("isDark"));
        assertEquals(0, MainThemeDao.getInstance(app).getList().size());
    }

    private static void theme(SQLiteDatabase db, int id, int primary) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("name", "t" + id);
        // Every colour column gets the same value, so the test controls a theme's colours, and the
        // darkness expected from them, with one number.
        for (String col : new String[]{"cprimary", "caccent", "tHeader", "tprimary", "tSecond",
                "cItemNormal", "cItemOdd", "cItemSelected", "cItemList"}) {
            v.put(col, primary);
        }
        db.insert("tbMainTheme", null, v);
    }

    private static void entry(SQLiteDatabase db, int playlistId, int order, int online, long songId) {
        ContentValues v = new ContentValues();
        v.put("playlist_id", playlistId);
        v.put("orders", order);
        v.put("is_online", online);
        v.put("song_id", songId);
        db.insert("tbPlaylistSong", null, v);
    }

    @Test
    public void version1FileUpgradesAndHandsPlaylistsOn() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        MediaStoreStandIn.fill(app, new File("stubs/sample-songs.tsv")); // songs get ids 1, 2, ...

        SQLiteDatabase v1 = new DatabaseHelper(app).getWritableDatabase();
        theme(v1, 1, 0xFF101010);
        theme(v1, 4, 0xFFF0F0F0);
        theme(v1, 7, 0xFF202080);
        v1.execSQL("INSERT INTO tbPlayList (id, name) VALUES (1, 'Road')");
        v1.execSQL("INSERT INTO tbSong (id, title, userName) VALUES (9001, 'Online one', 'dj')");
        entry(v1, 1, 0, 1, 9001);
        entry(v1, 1, 2, 0, 999); // no longer in the library
        entry(v1, 1, 1, 0, 2);
        // These two entries are expected back as favourites in this order: offline song 1 at order
        // 0, then online song 9001 at order 1.
        entry(v1, Integer.MAX_VALUE, 0, 0, 1);
        entry(v1, Integer.MAX_VALUE, 1, 1, 9001);
        v1.close();

        LocalMusicProvider provider = LocalMusicProvider.getInstance();
        provider.scan(app);
        TestHost.waitForScan();

        List<MainTheme> themes = MainThemeDao.getInstance(app).getList();
        // Ids 1, 4 and 7 come back as three themes numbered from 1, so the colour written for id 7
        // is found under id 3.
        assertEquals(3, themes.size());
        assertEquals(3, themes.get(2).getId());
        assertEquals(0xFF202080, themes.get(2).getPrimaryColor());
        assertEquals(true, themes.get(0).isDark());
        assertEquals(false, themes.get(1).isDark());

        assertEquals(9001, PlaylistSongDao.getInstance(app).getListOnlineSongFromPlayList(app, 1).get(0).getId());

        long roadId = -1;
        // The test does not fix the provider's id for Road, so it is looked up by name. roadId
        // stays -1 if no playlist has that name.
        for (OfflinePlaylist p : provider.getPlaylists()) if ("Road".equals(p.getName())) roadId = p.getId();
        List<Song> road = provider.getSongsByPlaylistId(app, roadId);
        // Only song 2 remains. The online entry stays in tbPlaylistSong, and the entry for 999,
        // which is absent from the library, is dropped.
        assertEquals(1, road.size());
        assertEquals(2, road.get(0).getId());

        final List<Song> favourites = new ArrayList<>();
        new FavoritePlaylistSongPresenter(favourites::addAll, app).loadSongs();
        assertEquals(2, favourites.size());
        assertEquals(1, favourites.get(0).getId());
        assertEquals(9001, favourites.get(1).getId());
        assertFalse(UpdatePlaylistData.isNeedUpdate);
    }

    @Test
    public void entriesNotYetHandedOnOutliveTheProcess() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        MediaStoreStandIn.fill(app, new File("stubs/sample-songs.tsv"));
        SQLiteDatabase v1 = new DatabaseHelper(app).getWritableDatabase();
        entry(v1, Integer.MAX_VALUE, 0, 0, 1);
        v1.close();
        new DatabaseHelper2(app).getWritableDatabase().close(); // upgraded, then the process ends
        // Resets the static hand-on state as a fresh process would have it, so only what the
        // database kept can bring the favourite back.
        UpdatePlaylistData.isNeedUpdate = false;
        UpdatePlaylistData.favoriteList = new ArrayList<>();

        LocalMusicProvider.getInstance().scan(app);
        TestHost.waitForScan();
        final List<Song> favourites = new ArrayList<>();
        new FavoritePlaylistSongPresenter(favourites::addAll, app).loadSongs();
        assertEquals(1, favourites.size());
        assertEquals(1, favourites.get(0).getId());
    }
}
