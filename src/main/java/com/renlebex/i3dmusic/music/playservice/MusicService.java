package com.renlebex.i3dmusic.music.playservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.ulti.MyLog;
import com.renlebex.i3dmusic.data.database.MostPlayedDatabaseHelper;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.provider.AudioManager;
import com.h6ah4i.android.media.IBasicMediaPlayer;

/**
 * Plays the queue of AudioManager through a MultiMediaPlayer. Bound by MusicPlayerRemote; started
 * with the media-key actions that MediaButtonIntentReceiver sends. While a song plays the service
 * is in the foreground with a notification naming it.
 */
public class MusicService extends Service implements IBasicMediaPlayer.OnCompletionListener,
        IBasicMediaPlayer.OnErrorListener {
    public static final String TAG = "musicservice";

    public static final String ACTION_TOGGLE_PAUSE = "com.renlebex.i3dmusic.music.playservice.togglepause";
    public static final String ACTION_SKIP = "com.renlebex.i3dmusic.music.playservice.skip";
    public static final String ACTION_REWIND = "com.renlebex.i3dmusic.music.playservice.rewind";
    public static final String ACTION_STOP = "com.renlebex.i3dmusic.music.playservice.stop";
    public static final String ACTION_PAUSE = "com.renlebex.i3dmusic.music.playservice.pause";
    public static final String ACTION_PLAY = "com.renlebex.i3dmusic.music.playservice.play";

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "playback";

    private final IBinder binder = new MusicBinder();
    private Playback playback;
    /** Set by onError, so the completion that follows an error does not count as a song played out. */
    private boolean lastPlayFailed;
    /** Songs in a row that could not be played; playback stops once the whole queue failed. */
    private int failedInRow;

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudioManager.getInstance().loadPlayingMode(this);
        playback = new MultiMediaPlayer(this);
        // The media-button target, so that headset and media keys reach MediaButtonIntentReceiver.
        ((android.media.AudioManager) getSystemService(AUDIO_SERVICE)).registerMediaButtonEventReceiver(
                new ComponentName(this, MediaButtonIntentReceiver.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return START_NOT_STICKY;
        }
        // A start from MediaButtonIntentReceiver is a foreground start from Android O on.
        showNotification();
        switch (action) {
            case ACTION_TOGGLE_PAUSE:
                toggle();
                break;
            case ACTION_SKIP:
                playNext();
                break;
            case ACTION_REWIND:
                playPrevious();
                break;
            case ACTION_PAUSE:
                playback.pause();
                break;
            case ACTION_PLAY:
                play();
                break;
            case ACTION_STOP:
                playback.stop();
                stopForeground(true);
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ((android.media.AudioManager) getSystemService(AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(
                new ComponentName(this, MediaButtonIntentReceiver.class));
        stopForeground(true);
        playback.release();
        super.onDestroy();
    }

    public Playback getPlayback() {
        return playback;
    }

    public void playSong(Song song) {
        playback.playSong(song);
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }

    /**
     * Pauses while playing, otherwise plays the current song.
     */
    public void toggle() {
        if (playback.isPlaying()) {
            playback.pause();
        } else {
            play();
        }
    }

    /**
     * Resumes the prepared song; a player without it (a stop, a 3D mode switch) loads the current
     * song again.
     */
    private void play() {
        if (playback.isInitialized() && playback.start()) {
            return;
        }
        Song song = AudioManager.getInstance().getCurrentSong();
        if (song != null) {
            playback.playSong(song);
        }
    }

    public void playNext() {
        Song next = AudioManager.getInstance().getNextSong();
        if (next != null) {
            playback.playSong(next);
        }
    }

    public void playPrevious() {
        Song previous = AudioManager.getInstance().getPreviousSong();
        if (previous != null) {
            playback.playSong(previous);
        }
    }

    /**
     * By AudioManager's rules: REPEAT_ONE plays the same song again, otherwise the next one; in
     * NORMAL mode playback ends after the last song. A song that could not be played is passed over
     * (never repeated) until every song of the queue failed.
     */
    @Override
    public void onCompletion(IBasicMediaPlayer mp) {
        AudioManager audioManager = AudioManager.getInstance();
        boolean failed = lastPlayFailed;
        lastPlayFailed = false;
        Song song;
        if (failed) {
            failedInRow++;
            song = failedInRow < audioManager.getCurrentPlayingList().size() ? audioManager.getNextSong() : null;
        } else if (audioManager.getRepeatMode() == AudioManager.RepeatMode.REPEAT_ONE) {
            song = audioManager.getCurrentSong();
        } else {
            song = audioManager.getNextSong();
        }
        if (song != null) {
            playback.playSong(song);
        } else {
            failedInRow = 0;
            stopForeground(false);
        }
    }

    /**
     * Returns false, so the completion that follows moves on from the song.
     */
    @Override
    public boolean onError(IBasicMediaPlayer mp, int what, int extra) {
        MyLog.d(TAG, "play error " + what + " " + extra);
        lastPlayFailed = true;
        return false;
    }

    /**
     * Called by the player when a song starts: counts it as played and names it in the notification.
     */
    public void onSongStarted() {
        failedInRow = 0;
        Song song = AudioManager.getInstance().getCurrentSong();
        if (song != null) {
            MostPlayedDatabaseHelper.getInstance(this).addSongPlayed(song);
        }
        showNotification();
    }

    private void showNotification() {
        startForeground(NOTIFICATION_ID, buildNotification(AudioManager.getInstance().getCurrentSong()));
    }

    private Notification buildNotification(Song song) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(song != null ? song.getTitle() : getString(R.string.app_name))
                .setOngoing(true);
        if (song != null) {
            builder.setContentText(song.getArtist());
        }
        return builder.build();
    }

    /**
     * Tells equalizer apps that the players' sessions are open for their effects.
     */
    public static void openEqualizerSessions(Context context, int standardSessionId, int openslSessionId) {
        sendSessionBroadcast(context, AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, standardSessionId);
        sendSessionBroadcast(context, AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, openslSessionId);
    }

    public static void closeEqualizerSessions(Context context, int standardSessionId, int openslSessionId) {
        sendSessionBroadcast(context, AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION, standardSessionId);
        sendSessionBroadcast(context, AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION, openslSessionId);
    }

    private static void sendSessionBroadcast(Context context, String action, int sessionId) {
        Intent intent = new Intent(action);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId);
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        context.sendBroadcast(intent);
    }
}
