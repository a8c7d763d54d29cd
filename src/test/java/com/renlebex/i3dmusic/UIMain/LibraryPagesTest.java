/*
 * Runs MainActivity over a media store filled from stubs/sample-songs.tsv and a local server
 * started from stubs/online-data.tsv, checking the library pager's tabs, the pages they open,
 * search and the online pages. setUp puts the server's base URL into the OnlineServerSetting
 * system property before building the activity, then waits for the library scan, so each test
 * starts from a finished scan. tearDown clears the property and stops the server. Helpers reduce a
 * page to its row titles: tab selects a pager page, shown reads the fragment in the content frame,
 * and shownTitlesThenBack reads a page and pops it.
 */
package com.renlebex.i3dmusic.UIMain;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.TestHost;
import com.renlebex.i3dmusic.UIMain.activity.MainActivity;
import com.renlebex.i3dmusic.UIMain.fragment.MainFragment;
import com.renlebex.i3dmusic.UIMain.fragment.OfflineSearchFragment;
import com.renlebex.i3dmusic.UIMain.fragment.OnlineSongsFragment;
import com.renlebex.i3dmusic.UIMain.fragment.SongsFragment;
import com.renlebex.i3dmusic.UIMain.presenter.FavoritePlaylistSongPresenter;
import com.renlebex.i3dmusic.music.provider.AudioManager;
import com.renlebex.i3dmusic.setting.OnlineServerSetting;
import com.renlebex.i3dmusic.standin.OnlineServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.renlebex.i3dmusic.TestHost.row;
import static com.renlebex.i3dmusic.TestHost.titles;
import static com.renlebex.i3dmusic.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library page of MainActivity over the media-store stand-in filled from stubs/sample-songs.tsv,
 * and the search suggestions and online pages over the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPagesTest {
    private Application app;
    private OnlineServerStandIn server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // prepare resets the AudioManager singleton and fills the media store, so the scan waited
        // for below sees exactly the six sample songs.
        TestHost.prepare(new File("stubs/sample-songs.tsv"));
        server = OnlineServerStandIn.start(new File("stubs/online-data.tsv"));
        // Written before the activity is built so the online pages and search suggestions reach
        // this server.
        System.setProperty(OnlineServerSetting.PROPERTY, server.getBaseUrl());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper until LocalMusicProvider reports its songs loaded, failing after
        // ten seconds.
        TestHost.waitForScan();
    }

    @After
    public void tearDown() {
        // Cleared so a later test does not reach a stopped server; each test starts its own.
        System.clearProperty(OnlineServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void songsTabListsTheScanAndASongClickPlaysTheList() {
        RecyclerView songs = tab(0);
        // The songs tab lists every scanned song sorted by title.
        assertEquals(Arrays.asList("Blue Hour", "City Rain", "Iron Bridge", "Low Tide", "Morning Light", "Paper Boats"),
                titles(songs));

        // Clicking row 2 plays that song and queues the whole list of six as the playing list.
        row(songs, 2).performClick();
        assertEquals("Iron Bridge", AudioManager.getInstance().getCurrentSong().getTitle());
        assertEquals(6, AudioManager.getInstance().getPlayingList().size());
    }

    @Test
    public void rescanShowsProgressThenTheNewSongs() {
        RecyclerView songs = tab(0);
        // A seventh song is inserted through the content resolver; IS_MUSIC 1 is the MediaStore
        // flag for music files.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.TITLE, "Aurora");
        v.put(MediaStore.Audio.Media.ARTIST, "Marco Lind");
        v.put(MediaStore.Audio.Media.ALBUM, "Night Drive");
        v.put(MediaStore.Audio.Media.DATA, Environment.getExternalStorageDirectory() + "/Download/Aurora.mp3");
        v.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);

        // The list's parent is the page view, which also holds the progress bar and the rescan
        // button.
        View page = (View) songs.getParent();
        View progress = page.findViewById(R.id.libraryProgress);
        page.findViewById(R.id.libraryRescan).performClick();
        // The progress shows synchronously on the click, before any background work has run.
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Waits for the progress to hide; the list then has 7 rows and "Aurora" sorts first, ahead
        // of "Blue Hour".
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(7, songs.getAdapter().getItemCount());
        assertEquals("Aurora", titles(songs).get(0));
    }

    @Test
    public void tabsListTheScanAndClicksOpenTheirSongs() {
        // Tabs 1 to 4 list album, artist, genre and folder names, each sorted; openFromTab then
        // checks the songs behind one row, e.g. the Sunrise album holds City Rain and Morning
        // Light.
        assertEquals(Arrays.asList("Harbour", "Iron Bridge", "Night Drive", "Sunrise"), titles(tab(1)));
        assertEquals(Arrays.asList("Anna Reyes", "Marco Lind", "The Wardens"), titles(tab(2)));
        assertEquals(Arrays.asList("Folk", "Jazz", "Pop", "Rock"), titles(tab(3)));
        assertEquals(Arrays.asList("Anna Reyes", "Download", "The Wardens"), titles(tab(4)));
        assertEquals(Arrays.asList("City Rain", "Morning Light"), openFromTab(1, "Sunrise"));
        assertEquals(Arrays.asList("Iron Bridge", "Low Tide"), openFromTab(2, "The Wardens"));
        assertEquals(Arrays.asList("City Rain", "Morning Light"), openFromTab(3, "Pop"));
        assertEquals(Arrays.asList("Blue Hour"), openFromTab(4, "Download"));
    }

    @Test
    public void recentlyAddedAndYearPagesListTheirSongs() {
        // Type 5 with no argument lists all six songs in an order other than by title; type 6 with
        // "2017" narrows the list to two.
        assertEquals(Arrays.asList("Blue Hour", "Paper Boats", "City Rain", "Morning Light", "Iron Bridge", "Low Tide"),
                open(SongsFragment.newInstance(5, null)));
        assertEquals(Arrays.asList("Blue Hour", "Paper Boats"), open(SongsFragment.newInstance(6, "2017")));
    }

    @Test
    public void longPressAddsTheAlbumSongsToTheChosenPlaylist() {
        // The long press opens the add-to-playlist dialog for the whole album; picking favourites
        // must add both of its songs.
        RecyclerView albums = tab(1);
        row(albums, titles(albums).indexOf("Sunrise")).performLongClick();
        chooseFavourites();
        assertEquals(Arrays.asList("City Rain", "Morning Light"), favourites());
    }

    @Test
    public void filesTabStartsAtStorageRootAndOpensAFolder() {
        // The files tab starts at the storage root; row 1, Music, opens its folders, and back
        // returns to the root instead of leaving the page.
        RecyclerView files = tab(5);
        assertEquals(Arrays.asList("Download", "Music"), titles(files));

        row(files, 1).performClick();
        assertEquals(Arrays.asList("Anna Reyes", "The Wardens"), titles(files));

        activity.onBackPressed();
        assertEquals(Arrays.asList("Download", "Music"), titles(files));
    }

    @Test
    public void searchBoxSuggestsThenShowsHitsNoSongAndNoSearchStates() {
        // Opening the box and typing "st" without submitting asks for suggestions, which arrive
        // later, hence the wait.
        SearchView searchView = activity.findViewById(R.id.searchView);
        searchView.setIconified(false);
        searchView.setQuery("st", false);
        CursorAdapter suggestions = searchView.getSuggestionsAdapter();
        waitFor(() -> suggestions.getCount() > 0);
        List<String> suggested = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            // Column 1 of each suggestion row holds the text shown; the expected order is the
            // server's, not alphabetical.
            suggested.add(((Cursor) suggestions.getItem(i)).getString(1));
        }
        assertEquals(Arrays.asList("stone harbour", "summer static", "corner stories"), suggested);

        // Submitting "wardens" opens the offline search page in the content frame; its hits are
        // the two scanned songs by The Wardens, and the state text stays hidden.
        searchView.setQuery("wardens", true);
        shadowOf(getMainLooper()).idle();
        OfflineSearchFragment page = (OfflineSearchFragment) shown();
        RecyclerView results = page.getView().findViewById(R.id.libraryList);
        TextView state = page.getView().findViewById(R.id.libraryEmpty);
        assertEquals(Arrays.asList("Iron Bridge", "Low Tide"), titles(results));
        assertEquals(View.GONE, state.getVisibility());

        // search runs directly on the page: a query with no hit empties the list and sets
        // library_no_song, and an empty query shows library_no_search.
        page.search("no such tune");
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.library_no_song), state.getText().toString());

        page.search("");
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(app.getString(R.string.library_no_search), state.getText().toString());
    }

    @Test
    public void onlineGenreOpensItsSongsAClickPlaysOneALongPressAddsIt() {
        // Row 0 of the online tab opens an online songs page whose list loads from the server,
        // hence the wait below.
        row(tab(6), 0).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown() instanceof OnlineSongsFragment);
        RecyclerView songs = shown().getView().findViewById(R.id.libraryList);
        waitFor(() -> songs.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Paper Hearts", "Summer Static", "Neon Avenue"), titles(songs));

        row(songs, 1).performClick();
        // Playing row 1 makes an online song with the server's id 300101 current.
        assertEquals(300101, AudioManager.getInstance().getCurrentSong().getId());
        assertTrue(AudioManager.getInstance().getCurrentSong().isOnline());

        // The add-to-playlist dialog also works for online songs; favourites then holds just this
        // one.
        row(songs, 1).performLongClick();
        chooseFavourites();
        assertEquals(Arrays.asList("Summer Static"), favourites());
    }

    /** Clicks the row titled name in a tab; returns the titles of the songs page it opens, then goes back. */
    private List<String> openFromTab(int tab, String name) {
        RecyclerView list = tab(tab);
        row(list, titles(list).indexOf(name)).performClick();
        shadowOf(getMainLooper()).idle();
        // The row must open a SongsFragment in the content frame before its titles are read.
        assertTrue(shown() instanceof SongsFragment);
        return shownTitlesThenBack();
    }

    /** Shows a page over the library; returns the titles it lists, then goes back. */
    private List<String> open(MainFragment page) {
        activity.showFragment(page, true);
        shadowOf(getMainLooper()).idle();
        return shownTitlesThenBack();
    }

    /**
     * Titles are read before back because back removes the page; the idle lets the pop finish
     * before the next page opens.
     */
    private List<String> shownTitlesThenBack() {
        List<String> titles = titles((RecyclerView) shown().getView().findViewById(R.id.libraryList));
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        return titles;
    }

    /** Picks the first playlist, favourites, in the add-to-playlist dialog. */
    private void chooseFavourites() {
        // Checks that row 0 is favourites before clicking, so the click cannot silently add to
        // another playlist.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.favourites), dialog.getItems().get(0).toString());
        row(dialog.getRecyclerView(), 0).performClick();
    }

    /** The favourites of both stores, as the playlists page reads them. */
    private List<String> favourites() {
        List<String> titles = new ArrayList<>();
        // The presenter's callback fills the list, and it must have run by the time loadSongs
        // returns, because the list is returned straight after.
        new FavoritePlaylistSongPresenter(songs -> titles.addAll(TestHost.titles(songs)), app).loadSongs();
        return titles;
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Selects the page without animation and idles so its fragment has views; the page is taken
     * from the adapter by position, since the pager may keep neighbouring pages attached too.
     */
    private RecyclerView tab(int position) {
        ViewPager pager = activity.findViewById(R.id.libraryPager);
        pager.setCurrentItem(position, false);
        shadowOf(getMainLooper()).idle();
        Fragment page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position);
        return page.getView().findViewById(R.id.libraryList);
    }
}
