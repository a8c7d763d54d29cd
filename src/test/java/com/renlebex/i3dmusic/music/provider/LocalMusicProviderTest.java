package com.renlebex.i3dmusic.music.provider;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.TestHost;
import com.renlebex.i3dmusic.UIMain.presenter.AddToPlaylistActionHelper;
import com.renlebex.i3dmusic.UIMain.presenter.FavoritePlaylistSongPresenter;
import com.renlebex.i3dmusic.UIMain.presenter.OfflineSearchPresenter;
import com.renlebex.i3dmusic.UIMain.presenter.OfflineSongPresenter;
import com.renlebex.i3dmusic.UIMain.view.IOfflineSearchView;
import com.renlebex.i3dmusic.UIMain.view.IOfflineSongsView;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.offline.Album;
import com.renlebex.i3dmusic.data.model.offline.Artist;
import com.renlebex.i3dmusic.data.model.offline.Folder;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The library scan over the media-store stand-in filled from stubs/sample-songs.tsv. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicProviderTest {
    private Application app;
    private LocalMusicProvider provider;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.prepare(new File("stubs/sample-songs.tsv"));
        provider = LocalMusicProvider.getInstance();
    }

    @Test
    public void aWaitingPageLoadsWhenTheScanFillsTheLibrary() throws Exception {
        final SongsView view = new SongsView();
        final OfflineSongPresenter presenter = new OfflineSongPresenter(view, app, 0);
        provider.scan(app);
        presenter.loadSongs();
        assertTrue(view.progress);
        provider.addOnScanFinishedListener(presenter::loadSongs);
        TestHost.waitForScan();

        assertEquals(Arrays.asList("Blue Hour", "City Rain", "Iron Bridge", "Low Tide", "Morning Light", "Paper Boats"), view.titles);
        List<String> albums = new ArrayList<>();
        for (Album a : provider.getAlbums()) albums.add(a.getName() + "/" + a.getArtist() + "/" + a.getNumberOfSongs());
        assertEquals(Arrays.asList("Harbour/Anna Reyes/1", "Iron Bridge/The Wardens/2", "Night Drive/Marco Lind/1",
                "Sunrise/Anna Reyes/2"), albums);
        List<String> artists = new ArrayList<>();
        for (Artist a : provider.getArtists()) artists.add(a.getName() + "/" + a.getNumberOfAlbums() + "/" + a.getNumberOfSongs());
        assertEquals(Arrays.asList("Anna Reyes/2/3", "Marco Lind/1/1", "The Wardens/1/2"), artists);
        assertEquals(Arrays.asList("Folk", "Jazz", "Pop", "Rock"), provider.getGenres());
        List<String> folders = new ArrayList<>();
        for (Folder f : provider.getFolders()) folders.add(f.getName() + "/" + f.getNumberOfSongs());
        assertEquals(Arrays.asList("Anna Reyes/3", "Download/1", "The Wardens/2"), folders);
    }

    @Test
    public void eachModeGivesItsSongs() throws Exception {
        scan();
        long sunrise = 0;
        for (Album a : provider.getAlbums()) if (a.getName().equals("Sunrise")) sunrise = a.getId();
        String wardens = Environment.getExternalStorageDirectory().getPath() + "/Music/The Wardens";
        assertEquals(Arrays.asList("Iron Bridge", "Low Tide"), songs(1, "The Wardens"));
        assertEquals(Arrays.asList("City Rain", "Morning Light"), songs(2, String.valueOf(sunrise)));
        assertEquals(Arrays.asList("Iron Bridge", "Low Tide"), songs(3, wardens));
        assertEquals(Arrays.asList("Blue Hour", "Paper Boats"), songs(5, null).subList(0, 2));
        assertEquals(Arrays.asList("Blue Hour", "Paper Boats"), songs(6, "2017"));
        assertEquals(Arrays.asList("Paper Boats"), songs(7, "Folk"));
    }

    @Test
    public void searchFindsTitleArtistOrAlbumElseTheNoSongState() throws Exception {
        scan();
        SearchView view = new SearchView();
        OfflineSearchPresenter presenter = new OfflineSearchPresenter(app, view);
        presenter.searchSong("HARBOUR");
        assertEquals("changed", view.state);
        assertEquals("Paper Boats", provider.getOfflineSearchList().get(0).getTitle());
        presenter.searchSong("nothing like this");
        assertEquals("noSong", view.state);
        assertEquals(0, provider.getOfflineSearchList().size());
    }

    @Test
    public void addingToFavouritesPutsLocalAndOnlineSongsInTheirStores() throws Exception {
        scan();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        List<Song> songs = new ArrayList<>(provider.getSongsByArtist("The Wardens"));
        songs.add(new OnlineSong(300101, "Summer Static", "Lia Moreno", 214000, null, null));
        new AddToPlaylistActionHelper(activity).addToPlaylist(songs);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.favourites), dialog.getItems().get(0).toString());
        dialog.onItemSelected(dialog, new View(activity), 0, dialog.getItems().get(0), false);

        SongsView view = new SongsView();
        new FavoritePlaylistSongPresenter(view::setSong, app).loadSongs();
        assertEquals(Arrays.asList("Iron Bridge", "Low Tide", "Summer Static"), view.titles);
    }

    private void scan() throws InterruptedException {
        provider.scan(app);
        TestHost.waitForScan();
    }

    private List<String> songs(int mode, String query) {
        SongsView view = new SongsView();
        OfflineSongPresenter presenter = new OfflineSongPresenter(view, app, mode);
        presenter.setQuery(query);
        presenter.loadSongs();
        return view.titles;
    }

    static class SongsView implements IOfflineSongsView {
        boolean progress;
        List<String> titles = new ArrayList<>();

        public void showProgress() { progress = true; }
        public void hideProgress() { progress = false; }
        public void setSong(List<Song> songs) {
            titles.clear();
            for (Song s : songs) titles.add(s.getTitle());
        }
    }

    static class SearchView implements IOfflineSearchView {
        String state;

        public void showProgress() { state = "progress"; }
        public void hideProgress() { }
        public void notifySongChange() { state = "changed"; }
        public void showNoSearch() { state = "noSearch"; }
        public void showNoSongSound() { state = "noSong"; }
        public void collapseSearchView() { }
    }
}
