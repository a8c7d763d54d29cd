package com.renlebex.i3dmusic.music;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.renlebex.i3dmusic.TestHost;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.offline.Album;
import com.renlebex.i3dmusic.data.model.offline.OfflineSong;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;
import com.renlebex.i3dmusic.music.provider.AudioManager;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.renlebex.i3dmusic.TestHost.titles;
import static com.renlebex.i3dmusic.music.BoundMusicService.songs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Song actions of AudioManager over the media-store stand-in, and its queue rules. */
@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {
    /**
     * One activity per test. Its shadow keeps started intents in order, and each
     * getNextStartedActivity call takes the oldest.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowActivity screen = shadowOf(activity);

    private List<Song> library() throws Exception {
        TestHost.prepare(new File("stubs/sample-songs.tsv"));
        LocalMusicProvider.getInstance().scan(activity);
        TestHost.waitForScan();
        return LocalMusicProvider.getInstance().getAllSong();
    }

    /** The share intent inside the chooser the screen started. */
    private Intent chosen() {
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Fails early unless the started intent is a chooser, then unwraps the intent it offers.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareOneSongSendsItsFileOrItsLink() throws Exception {
        Song local = library().get(0);
        AudioManager.shareSong(activity, local);
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        // A song from the library is shared as a file stream with an audio type.
        assertEquals(Uri.fromFile(new File(local.getUrl())), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The last constructor argument is the permalink, which the share sends as plain text
        // instead of a stream.
        AudioManager.shareSong(activity, new OnlineSong(7, "Wave", "dj", 1000, null, "https://soundcloud.com/dj/wave"));
        share = chosen();
        assertEquals("text/plain", share.getType());
        assertEquals("https://soundcloud.com/dj/wave", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareSeveralSongsSendsEveryFile() throws Exception {
        List<Song> songs = library().subList(0, 3);
        AudioManager.shareMutiOfflineSong(activity, songs, "Mix");
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // One file Uri per song, in the order of the list.
        List<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, streams.size());
        assertEquals(Uri.fromFile(new File(songs.get(2).getUrl())), streams.get(2));
    }

    @Test
    public void setAsRingtonePointsTheRingtoneAtOneStoreEntryOfTheSongsCopy() throws Exception {
        OfflineSong song = (OfflineSong) library().get(0);
        // The device's Ringtones folder.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).mkdirs();

        AudioManager.setAsRingtoneAction(activity, song);
        // Run twice to check that the second run does not leave a second store entry for the copy.
        AudioManager.setAsRingtoneAction(activity, song);

        Uri ringtone = Uri.parse(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title", "is_ringtone", "_data"}, "_data LIKE ?", new String[]{"%/ring.mp3"}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The ringtone setting's last path segment is the store row's _id, which ties the setting
        // to that row.
        assertEquals(ringtone.getLastPathSegment(), c.getString(0));
        assertEquals(song.getTitle(), c.getString(1));
        assertEquals(1, c.getInt(2));
        assertTrue(new File(c.getString(3)).exists());
        c.close();
        assertEquals(song.getTitle() + " is set as ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openInSoundCloudUsesTheAppElseThePermalink() {
        OnlineSong song = new OnlineSong(42, "Wave", "dj", 1000, null, "https://soundcloud.com/dj/wave");
        AudioManager.openTrackWithSoundCloud(activity, song);
        // With no extra set-up the app intent is started, and it carries the track id 42 in its
        // scheme Uri.
        assertEquals(Uri.parse("soundcloud://sounds:42"), screen.getNextStartedActivity().getData());

        // No SoundCloud app installed: the browser gets the permalink.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(song.getPermalink_url()));
        // Only the web intent resolves now. With checkActivities on, starting an intent that
        // nothing resolves throws, and the call is expected to go on to the browser.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        AudioManager.openTrackWithSoundCloud(activity, song);
        assertEquals(web.getData(), screen.getNextStartedActivity().getData());
    }

    @Test
    public void updateAlbumRenamesItAndSetsItsArtInTheStore() throws Exception {
        library();
        Album sunrise = null;
        // sunrise stays null if the stub library has no album of that name.
        for (Album a : LocalMusicProvider.getInstance().getAlbums()) if (a.getName().equals("Sunrise")) sunrise = a;

        Album updated = AudioManager.updateAlbum(activity, "/art/dawn.png", sunrise, "Dawn");
        assertEquals("Dawn", updated.getName());
        assertEquals("/art/dawn.png", updated.getArtUrl());

        // Rescans so the check below reads the album back from the store, not from the object
        // updateAlbum returned.
        LocalMusicProvider.getInstance().reScan();
        TestHost.waitForScan();
        List<String> albums = new ArrayList<>();
        for (Album a : LocalMusicProvider.getInstance().getAlbums()) albums.add(a.getName() + "/" + a.getArtUrl());
        // The expected string is the name, a slash, then the art path, which itself starts with a
        // slash. The list doubles as the failure message.
        assertTrue(albums.toString(), albums.contains("Dawn//art/dawn.png"));
    }

    // ---- queue rules ----

    /** The titles getNextSong gives from the current song until the queue ends. */
    private static String rest() {
        StringBuilder sb = new StringBuilder();
        // Each getNextSong call moves the queue on, so the loop stops only when it returns null.
        // With repeat-all on it would not stop.
        for (Song s; (s = AudioManager.getInstance().getNextSong()) != null; ) sb.append(s.getTitle());
        return sb.toString();
    }

    @Test
    public void playNextGoesRightAfterTheCurrentSongAndAddToQueueAtTheEnd() throws Exception {
        BoundMusicService bound = new BoundMusicService();
        try {
            AudioManager queue = AudioManager.getInstance();
            List<Song> x = songs("X", "Y", "Z", "W");
            queue.addPlayNext(x.get(0));
            // Runs the main looper's pending work so the playback started for the first song has
            // begun before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // With nothing queued, play next makes the song current and starts it.
            assertSame(x.get(0), queue.getCurrentSong());
            assertTrue(MusicPlayerRemote.isPlaying());

            List<Song> songs = songs("A", "B", "C", "D");
            MusicPlayerRemote.playSong(songs.get(1), songs);
            queue.addPlayNext(x.get(0));
            queue.addPlayNext(x.get(1));
            // Trace: A B C D is playing with B current. X, then Y, go right after B in click
            // order, giving A B X Y C D, and Z goes to the end. playNext moves onto X, and W then
            // goes right after X, giving the list below.
            queue.addToQueue(x.get(2));
            bound.service.playNext();
            assertSame(x.get(0), queue.getCurrentSong());
            queue.addPlayNext(x.get(3));
            assertEquals(Arrays.asList("A", "B", "X", "W", "Y", "C", "D", "Z"), titles(queue.getCurrentPlayingList()));

            // A new queue: play next goes right after its current song.
            MusicPlayerRemote.playSong(songs.get(0), songs.subList(0, 2));
            queue.addPlayNext(x.get(1));
            // The queue is A Y B with A current, so the walk gives Y, then B.
            assertEquals("YB", rest());
        } finally {
            bound.close();
        }
    }

    @Test
    public void playNextHoldsInShuffleAndShuffleOffGoesOnInOrder() throws Exception {
        BoundMusicService bound = new BoundMusicService();
        try {
            AudioManager queue = AudioManager.getInstance();
            List<Song> songs = songs("A", "B", "C", "D", "E");
            MusicPlayerRemote.playSong(songs.get(1), songs);
            queue.changeShuffle(bound.app);
            Song x = songs("X").get(0);
            // Even with shuffle on, a play-next song comes straight after the current one.
            queue.addPlayNext(x);
            assertSame(x, queue.getNextSong());

            queue.changeShuffle(bound.app);
            // After shuffle goes off, playback goes on in the original order after B.
            assertEquals("CDE", rest());
        } finally {
            bound.close();
        }
    }

    @Test
    public void moveKeepsTheCurrentSongAndRepeatAllWraps() throws Exception {
        BoundMusicService bound = new BoundMusicService();
        try {
            AudioManager queue = AudioManager.getInstance();
            List<Song> songs = songs("A", "B", "C", "D", "E");
            MusicPlayerRemote.playSong(songs.get(2), songs);
            // A moves from index 0 to 3, giving B C D A E, and the current index follows C from 2
            // to 1.
            queue.moveSong(0, 3);
            assertSame(songs.get(2), queue.getCurrentPlayingList().get(queue.getCurrentPosition()));
            // C moves from index 1 to 4, so the current song is now the last one.
            queue.moveSong(1, 4);
            assertEquals(Arrays.asList("B", "D", "A", "E", "C"), titles(queue.getCurrentPlayingList()));

            queue.changeRepeatMode(bound.app);
            assertEquals(AudioManager.RepeatMode.REPEAT_ALL, queue.getRepeatMode());
            // From the last song, repeat-all wraps to the first.
            assertEquals("B", queue.getNextSong().getTitle());

            // a queue released to its current song goes on with that song
            queue.releaseData();
            // The getNextSong call above moved the queue onto B, so B is the song kept.
            assertSame(songs.get(1), queue.getNextSong());
        } finally {
            bound.close();
        }
    }
}
