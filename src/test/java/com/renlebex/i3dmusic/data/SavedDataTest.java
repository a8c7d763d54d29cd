/*
 * Round-trips saved app data through three paths. An audio preset is stored and found again
 * through AudioPresetDao, and play counts are turned into the most-played list. MyThemeStore
 * answers theme colours and backgrounds from the mainTheme preference. Each test writes through
 * the same classes the app uses, then checks what the reading side returns.
 */
package com.renlebex.i3dmusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.TestHost;
import com.renlebex.i3dmusic.UIMain.presenter.MostPlayedSongPresenter;
import com.renlebex.i3dmusic.UIMain.ulti.AppPreferents;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
import com.renlebex.i3dmusic.data.database.DatabaseHelper2;
import com.renlebex.i3dmusic.data.database.MostPlayedDatabaseHelper;
import com.renlebex.i3dmusic.data.database.dao.AudioPresetDao;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.offline.OfflineSong;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;
import com.renlebex.i3dmusic.data.model.theme.MainTheme;
import com.renlebex.i3dmusic.music.audioeffect.MyAudioPreset;
import com.renlebex.i3dmusic.music.audioeffect.MyPreset;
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
public class SavedDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedPresetIsFoundByIdAndName() {
        MyPreset preset = new MyPreset("Night");
        MyAudioPreset.Settings s = new MyAudioPreset.Settings();
        s.is3DEnable = true;
        s.bassboost = 700;
        s.decayTime = 2910;
        s.equalizerBandlevel = new short[]{300, 100, 0, -100, -300};
        // isEqualizerEnable is left at its default, which the test expects to read back as false.
        preset.setSettings(s);
        AudioPresetDao dao = AudioPresetDao.getInstance(app);
        // createInt returns the new row's id as a long, and the cast assumes it fits in an int.
        int id = (int) dao.createInt(preset);

        MyPreset found = dao.findById(id);
        assertEquals("Night", found.getName());
        assertTrue(found.getSettings().is3DEnable);
        assertFalse(found.getSettings().isEqualizerEnable);
        assertEquals(700, found.getSettings().bassboost);
        assertEquals(2910, found.getSettings().decayTime);
        assertEquals(-300, found.getSettings().equalizerBandlevel[4]);
        assertTrue(dao.isContainsAudioName("Night"));
        assertFalse(dao.isContainsAudioName("Day"));
        // No preset was saved under the next id, so the lookup is expected to give null.
        assertNull(dao.findById(id + 1));
    }

    @Test
    public void mostPlayedListsLibrarySongsByPlayCount() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        MediaStoreStandIn.fill(app, new File("stubs/sample-songs.tsv"));
        LocalMusicProvider provider = LocalMusicProvider.getInstance();
        provider.scan(app);
        TestHost.waitForScan();
        List<Song> library = provider.getAllSong();

        MostPlayedDatabaseHelper counts = MostPlayedDatabaseHelper.getInstance(app);
        Song gone = new OfflineSong(999, "Gone", "x", "x", 1, 1000, "/gone.mp3", 2000, 0);
        // Shares its id with library song 0, so the test can show that online plays are not
        // counted for the offline song with that id.
        Song online = new OnlineSong(library.get(0).getId(), "Online", "dj", 1000, null, null);
        // Songs 0, 1 and 2 get 1, 3 and 2 plays, so the expected order by count is song 1, song 2,
        // song 0.
        int[] plays = {1, 3, 2};
        for (int i = 0; i < 3; i++) {
            for (int n = 0; n < plays[i]; n++) counts.addSongPlayed(library.get(i));
        }
        // Five plays each would top the list, yet neither the song outside the library nor the
        // online song may appear in it.
        for (int n = 0; n < 5; n++) {
            counts.addSongPlayed(gone);
            counts.addSongPlayed(online);
        }

        final List<Song> shown = new ArrayList<>();
        new MostPlayedSongPresenter(shown::addAll, app).loadSongs();
        assertEquals(3, shown.size());
        assertEquals(library.get(1).getId(), shown.get(0).getId());
        assertEquals(library.get(2).getId(), shown.get(1).getId());
        assertEquals(library.get(0).getId(), shown.get(2).getId());
    }

    @Test
    public void themeStoreAnswersFromCurrentTheme() {
        MainTheme stored = new MainTheme();
        stored.setName("Mine");
        stored.setPrimaryColor(0xFF123456);
        stored.setHeaderTextColor(0xFFABCDEF);
        // Written as the first row of an empty theme table, which the preference value 1 below
        // selects.
        new DatabaseHelper2(app).createMainTheme(stored, new DatabaseHelper2(app).getWritableDatabase());
        // Loads the theme list after the row is written, so the new theme is among the themes
        // MyThemeStore can answer from.
        MainThemeData.init(app);
        AppPreferents prefs = AppPreferents.getInstance(app);

        prefs.setInt("mainTheme", 1);
        assertEquals(0xFF123456, MyThemeStore.primaryColor(app));
        assertEquals(0xFFABCDEF, MyThemeStore.headerTextColor(app));
        // A theme from the database gets the ic_done drawable and no surface. The negative value
        // below selects a blurred background with a surface.
        assertEquals(R.drawable.ic_done, MyThemeStore.backgroundDrawableId(app));
        assertFalse(MyThemeStore.isUseSurface(app));

        prefs.setInt("mainTheme", -4);
        assertEquals(R.drawable.blur4, MyThemeStore.backgroundDrawableId(app));
        assertTrue(MyThemeStore.isUseSurface(app));

        prefs.setInt("mainTheme", 42); // gone: the first theme, Sound Cloud
        assertEquals(app.getColor(R.color.soundCloundColorPrimary), MyThemeStore.primaryColor(app));
        assertEquals(app.getColor(R.color.soundCloundListBackground), MyThemeStore.listBackgroundColor(app));
    }
}
