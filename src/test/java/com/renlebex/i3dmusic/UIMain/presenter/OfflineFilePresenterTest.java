/*
 * Clicks a file in a folder listing and checks what ends up queued and playing in the AudioManager
 * singleton. setUp prepares the test host from the stub song list and builds the presenter with a
 * folder callback that does nothing. It also roots every entry in one Music folder on external
 * storage. Each test reads the queue back as titles, so names are compared, not song objects.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import android.app.Application;
import android.os.Environment;

import com.renlebex.i3dmusic.TestHost;
import com.renlebex.i3dmusic.data.model.offline.OfflineFile;
import com.renlebex.i3dmusic.music.provider.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A file click in the storage browser: the queue rule of OfflineFilePresenter.onFileClick. */
@RunWith(RobolectricTestRunner.class)
public class OfflineFilePresenterTest {
    private Application app;
    private OfflineFilePresenter presenter;
    private String wardens;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.prepare(new File("stubs/sample-songs.tsv"));
        presenter = new OfflineFilePresenter(folderUrl -> { }, app);
        // Ends in a slash so file() can append a bare file name to form each entry's path.
        wardens = Environment.getExternalStorageDirectory().getPath() + "/Music/The Wardens/";
    }

    @Test
    public void underFiftyEntriesQueuesEveryPlayableOne() {
        List<OfflineFile> entries = Arrays.asList(file("Iron Bridge.mp3"), file("cover.jpg"), file("Low Tide.mp3"));
        // The clicked entry is the third one. The image between the two songs is expected to be
        // left out of the queue, and both songs keep their folder order.
        presenter.onFileClick(entries.get(2), entries);
        assertEquals(Arrays.asList("Iron Bridge", "Low Tide"), queue());
        assertEquals("Low Tide", AudioManager.getInstance().getCurrentSong().getTitle());
    }

    @Test
    public void fiftyEntriesOrMoreQueueOnlyTheClickedSong() {
        List<OfflineFile> entries = new ArrayList<>();
        entries.add(file("Iron Bridge.mp3"));
        while (entries.size() < 49) entries.add(file("other" + entries.size() + ".mp3"));
        entries.add(file("Low Tide.mp3"));
        presenter.onFileClick(entries.get(0), entries);
        assertEquals(Arrays.asList("Iron Bridge"), queue());
    }

    @Test
    public void anUnplayableFileOnlyToasts() {
        List<OfflineFile> entries = Arrays.asList(file("cover.jpg"), file("Low Tide.mp3"));
        // The clicked image plays nothing, so no current song is set even though a playable song
        // sits in the same list.
        presenter.onFileClick(entries.get(0), entries);
        assertEquals("Cant play this song", ShadowToast.getTextOfLatestToast());
        assertNull(AudioManager.getInstance().getCurrentSong());
    }

    private OfflineFile file(String name) {
        return new OfflineFile(name, wardens + name, false);
    }

    private static List<String> queue() {
        return TestHost.titles(AudioManager.getInstance().getPlayingList());
    }
}
