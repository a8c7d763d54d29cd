/*
 * Starts MainActivity as a launch would, after TestHost.prepare has filled the media store, and
 * checks the drawer's sections, back, the share and rate entries, the playlists page and choosing
 * a theme. clickDrawer performs an item click on the drawer's list by position, then settle draws
 * frames for a second, since the drawer moves only as frames are drawn. Most checks compare the
 * fragment in the content frame and the static MainActivity.currenNavigationPosition with
 * NavigationDrawerPresenter's positions.
 */
package com.renlebex.i3dmusic.UIMain;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.TestHost;
import com.renlebex.i3dmusic.UIMain.activity.MainActivity;
import com.renlebex.i3dmusic.UIMain.fragment.AudioEffectFragment;
import com.renlebex.i3dmusic.UIMain.fragment.EmptyFragment;
import com.renlebex.i3dmusic.UIMain.fragment.EmptyFragment2;
import com.renlebex.i3dmusic.UIMain.fragment.LibraryFragment;
import com.renlebex.i3dmusic.UIMain.fragment.PlaylistFragment;
import com.renlebex.i3dmusic.UIMain.fragment.ThemesFragment;
import com.renlebex.i3dmusic.UIMain.presenter.NavigationDrawerPresenter;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
import com.renlebex.i3dmusic.data.MainThemeData;
import com.renlebex.i3dmusic.data.database.MostPlayedDatabaseHelper;
import com.renlebex.i3dmusic.data.database.dao.PlaylistDao;
import com.renlebex.i3dmusic.data.database.dao.PlaylistSongDao;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;
import com.renlebex.i3dmusic.music.provider.AudioManager;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.renlebex.i3dmusic.TestHost.row;
import static com.renlebex.i3dmusic.TestHost.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity as the launcher starts it, over the media-store stand-in filled from
 * stubs/sample-songs.tsv: its drawer sections, back, the playlists page and the themes page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.prepare(new File("stubs/sample-songs.tsv"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = activity.findViewById(R.id.drawerLayout);
        // Waiting for the scan here gives every test the full set of songs that song() searches.
        TestHost.waitForScan();
    }

    @Test
    public void startsOnTheLibraryAndEachSectionOpensItsPage() {
        assertTrue(shown() instanceof LibraryFragment);
        assertEquals(NavigationDrawerPresenter.LIBRARY, MainActivity.currenNavigationPosition);

        // Each pair is a drawer position and the page it must show; LIBRARY comes last so the loop
        // ends on the library page, which the header click below starts from.
        Object[][] sections = {
                {NavigationDrawerPresenter.PLAYLIST, PlaylistFragment.class},
                {NavigationDrawerPresenter.THEMES, ThemesFragment.class},
                {NavigationDrawerPresenter.AESETTINGS, AudioEffectFragment.class},
                {NavigationDrawerPresenter.SETTINGS, EmptyFragment.class},
                {NavigationDrawerPresenter.ABOUT, EmptyFragment2.class},
                {NavigationDrawerPresenter.LIBRARY, LibraryFragment.class}};
        for (Object[] section : sections) {
            // The drawer is opened by code and settled first, so each click is also checked to
            // close it.
            activity.showNavigationDrawer();
            settle();
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            clickDrawer((Integer) section[0]);
            assertEquals(section[1], shown().getClass());
            assertEquals(section[0], MainActivity.currenNavigationPosition);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        // a header row navigates nowhere
        clickDrawer(0);
        assertTrue(shown() instanceof LibraryFragment);
        assertEquals(NavigationDrawerPresenter.LIBRARY, MainActivity.currenNavigationPosition);
    }

    @Test
    public void shareAndRateSendTheirIntentsAndStayOnThePage() {
        // Both the share text and the rate fallback point to this store page.
        String page = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        clickDrawer(NavigationDrawerPresenter.SHARE);
        // The share entry starts a chooser wrapping an ACTION_SEND intent, not the send itself.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(page));

        clickDrawer(NavigationDrawerPresenter.RATE);
        // Rate first asks for the market URI; neither entry changes the page or the navigation
        // position.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()),
                shadowOf(app).getNextStartedActivity().getData());
        assertTrue(shown() instanceof LibraryFragment);
        assertEquals(NavigationDrawerPresenter.LIBRARY, MainActivity.currenNavigationPosition);

        // no store app: the web page opens instead
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        clickDrawer(NavigationDrawerPresenter.RATE);
        assertEquals(Uri.parse(page), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void theCurrentSectionOnlyClosesTheDrawer() {
        Fragment library = shown();
        activity.showNavigationDrawer();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Clicking the section already shown closes the drawer but keeps the same fragment
        // instance, checked with assertSame.
        clickDrawer(NavigationDrawerPresenter.LIBRARY);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertSame(library, shown());
    }

    @Test
    public void backClosesTheDrawerElseGoesToThePage() {
        // Shows the settings placeholder, EmptyFragment, as the page under the drawer.
        activity.loadSettingView();
        activity.showNavigationDrawer();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it and the page stays.
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown() instanceof EmptyFragment);

        // the settings placeholder keeps back to itself; the playlists page leaves the app
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.loadPlaylistView();
        // settle lets the page swap finish, so the playlists page is the one handling back.
        settle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playlistsPageListsBothFavouritesAndTheMostPlayed() {
        String favourites = app.getString(R.string.favourites);
        // One favourites playlist is made in the media store with City Rain and one of the same
        // name in the app's database with an online song; the page must list both, local first.
        ContentValues playlist = new ContentValues();
        playlist.put(MediaStore.Audio.Playlists.NAME, favourites);
        // The insert returns the new playlist's URI; its last segment is the id used for the
        // members URI.
        long localId = Long.parseLong(app.getContentResolver()
                .insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlist).getLastPathSegment());
        ContentValues member = new ContentValues();
        member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song("City Rain").getId());
        app.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", localId), member);
        int onlineId = PlaylistDao.getInstance(app).create(favourites);
        PlaylistSongDao.getInstance(app).addOnlineSong(onlineId,
                new OnlineSong(300101, "Paper Hearts", "Lia", 180000, "", "https://example.org/paper-hearts"));
        // Iron Bridge is played twice and Low Tide once, so Iron Bridge must lead the most-played
        // list although Low Tide was recorded first.
        MostPlayedDatabaseHelper played = MostPlayedDatabaseHelper.getInstance(app);
        played.addSongPlayed(song("Low Tide"));
        played.addSongPlayed(song("Iron Bridge"));
        played.addSongPlayed(song("Iron Bridge"));

        clickDrawer(NavigationDrawerPresenter.PLAYLIST);
        RecyclerView favouriteList = activity.findViewById(R.id.favouritesList);
        assertEquals(Arrays.asList("City Rain", "Paper Hearts"), titles(favouriteList));
        assertEquals(Arrays.asList("Iron Bridge", "Low Tide"),
                titles((RecyclerView) activity.findViewById(R.id.mostPlayedList)));

        // Clicking the first favourite plays it with both favourites, local and online, as the
        // playing list of 2.
        row(favouriteList, 0).performClick();
        assertEquals("City Rain", AudioManager.getInstance().getCurrentSong().getTitle());
        assertEquals(2, AudioManager.getInstance().getPlayingList().size());
    }

    @Test
    public void choosingAThemeRecoloursTheScreen() {
        clickDrawer(NavigationDrawerPresenter.THEMES);
        RecyclerView themes = activity.findViewById(R.id.themeList);
        // The colour before the change, so the click is shown to change it.
        int before = MyThemeStore.primaryColor(activity);
        // Index of the theme with id -2; it stays -1 if none matches, and then row(-1) finds no
        // view holder and the test fails.
        int light = -1;
        for (int i = 0; i < MainThemeData.getMainThemes().size(); i++) {
            if (MainThemeData.getMainThemes().get(i).getId() == -2) light = i;
        }
        assertEquals(View.INVISIBLE, row(themes, light).findViewById(R.id.themeCurrentMark).getVisibility());

        // The click recolours at once: the stored primary colour becomes the theme's, the
        // toolbar's ColorDrawable shows it, and the row's current mark appears.
        row(themes, light).performClick();
        int after = MyThemeStore.primaryColor(activity);
        assertNotEquals(before, after);
        assertEquals(MainThemeData.getMainThemes().get(light).getPrimaryColor(), after);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(after, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(View.VISIBLE, row(themes, light).findViewById(R.id.themeCurrentMark).getVisibility());
    }

    /**
     * Looks a song up by title among the scanned songs, failing the test when none matches; it
     * relies on setUp having waited for the scan.
     */
    private Song song(String title) {
        for (Song song : LocalMusicProvider.getInstance().getAllSong()) {
            if (song.getTitle().equals(title)) return song;
        }
        throw new AssertionError(title);
    }

    /**
     * performItemClick with a null view and the position as id reaches the drawer's item listener;
     * settle then lets the drawer close and the page swap.
     */
    private void clickDrawer(int position) {
        ListView list = activity.findViewById(R.id.navigationList);
        list.performItemClick(null, position, position);
        settle();
    }

    /**
     * Runs the main looper on for a second, drawing frames as it goes: the drawer slides only as
     * the screen is drawn.
     */
    private void settle() {
        // The bitmap is 1x1 because drawing only advances animations; 50 frames of 20 ms make the
        // second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
