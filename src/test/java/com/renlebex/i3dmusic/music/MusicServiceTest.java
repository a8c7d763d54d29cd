/*
 * Drives the bound MusicService through a presenter song click, MusicPlayerRemote, the three
 * Playback players and the media-button receiver. It checks AudioManager's current list and song,
 * the playing state, the foreground notification and the most-played table. The paused main looper
 * is advanced by hand: idle runs queued work and idleFor stands for playback time, so a 60 s song
 * ends when the clock passes it. Data sources registered with an IOException stand for unreadable
 * files, and the shadow players are set to reject calls made in a wrong state.
 */
package com.renlebex.i3dmusic.music;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.renlebex.i3dmusic.UIMain.presenter.OfflineSongPresenter;
import com.renlebex.i3dmusic.data.database.MostPlayedDatabaseHelper;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;
import com.renlebex.i3dmusic.music.playservice.AloneMediaPlayer;
import com.renlebex.i3dmusic.music.playservice.MediaButtonIntentReceiver;
import com.renlebex.i3dmusic.music.playservice.OpenslMediaPlayer;
import com.renlebex.i3dmusic.music.playservice.Playback;
import com.renlebex.i3dmusic.music.playservice.StandardMediaPlayer;
import com.renlebex.i3dmusic.music.provider.AudioManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private BoundMusicService bound;

    @Before
    public void setUp() throws Exception {
        // players refuse calls in a wrong state as on a device
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        // The property is set before the service and its players are built, and tearDown clears it
        // so it does not carry over to later test classes in the same JVM.
        bound = new BoundMusicService();
    }

    @After
    public void tearDown() {
        bound.close();
        System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
    }

    @Test
    public void songClickPlaysTheListFromThatSong() {
        List<Song> songs = BoundMusicService.songs("A", "B", "C");

        // Clicking the second song must start the whole list at index 1, not a one-song list.
        new OfflineSongPresenter(null, bound.app, 0).onSongClick(songs, songs.get(1));
        shadowOf(getMainLooper()).idle();

        assertEquals(songs, AudioManager.getInstance().getCurrentPlayingList());
        assertSame(songs.get(1), AudioManager.getInstance().getCurrentSong());
        assertTrue(MusicPlayerRemote.isPlaying());
        assertEquals("B", shadowOf(bound.service).getLastForegroundNotification()
                .extras.getString("android.title"));
        // Exactly one play is recorded for B's id after a single click.
        assertEquals(1, DatabaseUtils.longForQuery(MostPlayedDatabaseHelper.getInstance(bound.app).getReadableDatabase(),
                "SELECT playCount FROM mostPlayed WHERE songId = ?", new String[]{String.valueOf(songs.get(1).getId())}));
    }

    @Test
    public void completionMovesOnByRepeatMode() {
        List<Song> songs = BoundMusicService.songs("A", "B");
        // Trace: A ends at 60 s and REPEAT_ONE restarts it, so at 61 s A is still current and
        // playing. After the switch to NORMAL, the restarted A ends at 120 s and B starts. B ends
        // at 180 s, and being last in the list it stays current but stops.
        AudioManager.getInstance().setRepeatModeAndSave(bound.app, AudioManager.RepeatMode.REPEAT_ONE);
        MusicPlayerRemote.playSong(songs.get(0), songs);
        playFor(61);
        assertSame(songs.get(0), AudioManager.getInstance().getCurrentSong());
        assertTrue(MusicPlayerRemote.isPlaying());

        AudioManager.getInstance().setRepeatModeAndSave(bound.app, AudioManager.RepeatMode.NORMAL);
        playFor(60);
        assertSame(songs.get(1), AudioManager.getInstance().getCurrentSong());
        assertTrue(MusicPlayerRemote.isPlaying());
        playFor(60);
        assertSame(songs.get(1), AudioManager.getInstance().getCurrentSong());
        assertFalse(MusicPlayerRemote.isPlaying());
    }

    @Test
    public void unplayableSongIsPassedOverEvenInRepeatOne() {
        List<Song> songs = BoundMusicService.songs("Broken", "Good");
        // setDataSource on this path now throws, which stands for a broken file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(songs.get(0).getUrl()), new IOException("bad file"));
        AudioManager.getInstance().setRepeatModeAndSave(bound.app, AudioManager.RepeatMode.REPEAT_ONE);

        MusicPlayerRemote.playSong(songs.get(0), songs);
        shadowOf(getMainLooper()).idle();

        // The failure moves on to Good even though REPEAT_ONE would otherwise replay the current
        // song.
        assertSame(songs.get(1), AudioManager.getInstance().getCurrentSong());
        assertTrue(MusicPlayerRemote.isPlaying());
    }

    @Test
    public void anOnlineSongPlaysAfterTheSwitchTo3D() {
        List<Song> songs = BoundMusicService.songs("A");
        MusicPlayerRemote.playSong(songs.get(0), songs);
        shadowOf(getMainLooper()).idle();
        MusicPlayerRemote.set3DMode(true);

        List<Song> online = Collections.singletonList(new OnlineSong(42, "Wave", "dj", 60_000, null, "https://soundcloud.com/dj/wave"));
        // With 3D on, the online song must replace the offline list and end up current and
        // playing.
        MusicPlayerRemote.playSong(online.get(0), online);
        shadowOf(getMainLooper()).idle();
        assertSame(online.get(0), AudioManager.getInstance().getCurrentSong());
        assertTrue(MusicPlayerRemote.isPlaying());
    }

    @Test
    public void theOtherPlayersPassOverASongTheyCannotOpen() {
        List<Song> songs = BoundMusicService.songs("Broken", "Good");
        String broken = songs.get(0).getUrl();
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("bad file"));
        // Both the plain path and the file-Uri form are registered, so Broken fails whichever of
        // the two forms a player opens it by.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bound.app, Uri.fromFile(new File(broken))), new IOException("bad file"));
        for (Playback playback : new Playback[]{new AloneMediaPlayer(bound.service),
                new StandardMediaPlayer(bound.service), new OpenslMediaPlayer(bound.service)}) {
            playback.playSong(songs.get(0));
            playback.playSong(songs.get(1));
            shadowOf(getMainLooper()).idle();
            // Each player only reaches playing if the failed Broken left it able to take Good,
            // because EMULATE rejects calls made in a wrong state.
            assertTrue(playback.isPlaying());
            // Each player is released before the next one is built.
            playback.release();
        }
    }

    @Test
    public void headsetDoublePressSkipsAndSinglePressToggles() {
        List<Song> songs = BoundMusicService.songs("A", "B", "C");
        MusicPlayerRemote.playSong(songs.get(0), songs);
        shadowOf(getMainLooper()).idle();

        pressHeadset();
        // The two presses, 100 ms apart, count as a double press, which skips from A to B once the
        // command runs.
        SystemClock.sleep(100);
        pressHeadset();
        runStartedCommand();
        assertSame(songs.get(1), AudioManager.getInstance().getCurrentSong());
        assertTrue(MusicPlayerRemote.isPlaying());

        // A single press, handled after the double-press window has passed, toggles playback to
        // paused.
        pressHeadset();
        runStartedCommand();
        assertFalse(MusicPlayerRemote.isPlaying());
    }

    private void playFor(int seconds) {
        // idleFor advances the clock and runs every task due in that span, so a completion fires
        // when the span crosses a song's end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void pressHeadset() {
        // Stamping the event with the current uptime makes each press carry the simulated time at
        // which it was made.
        long now = SystemClock.uptimeMillis();
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0));
        new MediaButtonIntentReceiver().onReceive(bound.app, intent);
    }

    /** Waits out the double-press window, then runs the command the receiver started. */
    private void runStartedCommand() {
        playFor(1);
        // Robolectric only records startService, so the test takes the recorded intent and passes
        // it to onStartCommand itself.
        Intent command = shadowOf(bound.app).getNextStartedService();
        bound.service.onStartCommand(command, 0, 1);
        shadowOf(getMainLooper()).idle();
    }
}
