/*
 * Plays songs through one of two players, a standard platform player and an OpenSL-based player
 * from the hybrid factory, with transport calls going to whichever one currentMediaPlayer points
 * at. The "audioMode" preference picks the first player. On API levels above KITKAT_WATCH,
 * playSong moves online songs to the standard player and, in 3D mode, local songs back to the
 * OpenSL player; set3DMode switches on request, and each switch rebuilds VisualizerData for the
 * new player. playSong only prepares; onPrepared marks the player initialised, applies any
 * deferred seek, starts playback and notifies the service and event bus. Effect settings go to one
 * AudioEffect2 built over both players.
 */
package com.renlebex.i3dmusic.music.playservice;

import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.renlebex.i3dmusic.UIMain.even.SongStateChangedEvent;
import com.renlebex.i3dmusic.UIMain.ulti.AppPreferents;
import com.renlebex.i3dmusic.UIMain.ulti.MyLog;
import com.renlebex.i3dmusic.data.VisualizerData;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect2;
import com.renlebex.i3dmusic.music.audioeffect.EnvironmentalReverbUtil;
import com.renlebex.i3dmusic.music.audioeffect.EqualizerUtil;
import com.renlebex.i3dmusic.soundcloud.SoundCloudHelper;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.hybrid.HybridMediaPlayerFactory;
import com.h6ah4i.android.media.opensl.OpenSLMediaPlayer;
import com.h6ah4i.android.media.opensl.OpenSLMediaPlayerContext;
import com.h6ah4i.android.media.standard.StandardMediaPlayer;
import com.h6ah4i.android.media.standard.StandardMediaPlayerFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as prepared, buffering, seek and info listener on both players, while each player's
 * completion and error listener is the service.
 */
public class MultiMediaPlayer implements Playback,
        IBasicMediaPlayer.OnPreparedListener,
        IBasicMediaPlayer.OnErrorListener,
        IBasicMediaPlayer.OnBufferingUpdateListener,
        IBasicMediaPlayer.OnSeekCompleteListener,
        IBasicMediaPlayer.OnInfoListener {
    public static final String TAG = "playbackMulti";
    private IBasicMediaPlayer standardMediaPlayer = null;
    private IBasicMediaPlayer openslMediaPlayer = null;
    /**
     * All transport calls use this reference, so every switch must also rebuild the visualizer for
     * the player it now points at.
     */
    private IBasicMediaPlayer currentMediaPlayer = null;
    private IMediaPlayerFactory standardFactory = null;
    private IMediaPlayerFactory openslFactory = null;
    /**
     * Cleared when a new source is loaded or the mode changes, set in onPrepared; position and
     * seek read it to avoid touching an unprepared player.
     */
    private boolean isInitialized = false;
    /**
     * Starts from the stored preference and changes only through set3DMode; in playSong it decides
     * whether a local song moves back to the OpenSL player.
     */
    private boolean isUse3D = false;
    /**
     * -1 means no pending seek; seek stores a target here while the player is unprepared, and
     * onPrepared uses it once and resets it to -1.
     */
    private int posToSeekBeforeInit = -1;
    private MusicService musicService;
    private AudioEffect2 audioEffect;

    public MultiMediaPlayer(MusicService musicService) {
        // OpenSL context settings for the hybrid factory; the numeric values are passed to the
        // library as they are.
        OpenSLMediaPlayerContext.Parameters params = new OpenSLMediaPlayerContext.Parameters();

        // sink back-end type
        params.sinkBackEndType = 1;

        // set options
        params.options = 983040;

        // set fade durations
        params.shortFadeDuration = 15;
        params.longFadeDuration = 1000;

        // set resampler quality
        params.resamplerQuality = 2;

        // prefer floating-point if available
        params.useFloatingPointIfAvailable = true;

        // use low latency if available
        params.useLowLatencyIfAvailable = true;

        // equalizer (HQ) implementation type
        params.hqEqualizerImplType = 1;

        // With no stored value the default is false, so the standard player is used.
        isUse3D = AppPreferents.getInstance(musicService).getBoolean("audioMode", false);

        // Both factories use the application context, not the service, so they do not keep the
        // service itself as their context.
        standardFactory = new StandardMediaPlayerFactory(musicService.getApplicationContext());
        openslFactory = new HybridMediaPlayerFactory(musicService.getApplicationContext(), params);

        // Created outside the try block, so a failure here is thrown out of the constructor.
        standardMediaPlayer = standardFactory.createMediaPlayer();
        standardMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A send level of 1.0 sends the full signal to any attached auxiliary effect.
        standardMediaPlayer.setAuxEffectSendLevel(1.0F);
        initStandardMusicPlayer(musicService);
        //create open sl player and init
        try {
            // Creation and setup of the OpenSL player run inside a try block whose exceptions are
            // caught and ignored.
            openslMediaPlayer = openslFactory.createMediaPlayer();
            openslMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            openslMediaPlayer.setAuxEffectSendLevel(1.0F);
            initOpenslMusicPlayer(musicService);
        } catch (Exception e) {
            //nothing
        }

        Log.d("playbackMulti", "OPSL " + "Audio Session Id:" + openslMediaPlayer.getAudioSessionId());
        // Closing before opening means sessions for both ids start from the closed state, the same
        // order start() uses.
        MusicService.closeEqualizerSessions(musicService.getApplicationContext(), standardMediaPlayer.getAudioSessionId(), openslMediaPlayer.getAudioSessionId());
        MusicService.openEqualizerSessions(musicService.getApplicationContext(), standardMediaPlayer.getAudioSessionId(), openslMediaPlayer.getAudioSessionId());
        //prepare audio effect
        audioEffect = new AudioEffect2(musicService.getApplicationContext(), standardFactory, openslFactory, standardMediaPlayer, openslMediaPlayer);

        //set the visualizer
        if (isUse3D) {
            //use opensl player
            currentMediaPlayer = openslMediaPlayer;
            //init the visualizer
            VisualizerData.init(openslFactory);
        } else {
            //use standard player
            currentMediaPlayer = standardMediaPlayer;
            //init the visualizer
            VisualizerData.init(standardMediaPlayer.getAudioSessionId());
        }
        // The field is assigned last; the two init methods above take the service as a parameter,
        // so they do not depend on it.
        this.musicService = musicService;
    }

    /**
     * Wires this object and the service as listeners; the final reset leaves the player idle, the
     * state in which setDataSource is accepted.
     */
    public void initStandardMusicPlayer(MusicService musicService) {

        // PARTIAL_WAKE_LOCK asks the player to keep the CPU awake while it plays.
        standardMediaPlayer.setWakeMode(musicService, PowerManager.PARTIAL_WAKE_LOCK);
        standardMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        standardMediaPlayer.setOnPreparedListener(this);
        standardMediaPlayer.setOnCompletionListener(musicService);
        standardMediaPlayer.setOnErrorListener(musicService);
        standardMediaPlayer.setOnBufferingUpdateListener(this);
        standardMediaPlayer.setOnSeekCompleteListener(this);
        standardMediaPlayer.setOnInfoListener(this);
        standardMediaPlayer.reset();
    }

    /**
     * Same wiring as initStandardMusicPlayer, applied to the OpenSL player.
     */
    public void initOpenslMusicPlayer(MusicService musicService) {
        openslMediaPlayer.setWakeMode(musicService, PowerManager.PARTIAL_WAKE_LOCK);
        openslMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        openslMediaPlayer.setOnPreparedListener(this);
        openslMediaPlayer.setOnCompletionListener(musicService);
        openslMediaPlayer.setOnErrorListener(musicService);
        openslMediaPlayer.setOnBufferingUpdateListener(this);
        openslMediaPlayer.setOnSeekCompleteListener(this);
        openslMediaPlayer.setOnInfoListener(this);

        openslMediaPlayer.reset();

    }

    /**
     * Resets the current player before any switch, so a player that is switched away from is left
     * idle.
     */
    public void playSong(Song song) {
        MyLog.d(TAG, "play song");
        // While false, position returns 0 and seek only records its target until onPrepared runs.
        isInitialized = false;
        currentMediaPlayer.reset();
        //also closeEqualizers

        MusicService.closeEqualizerSessions(musicService.getApplicationContext(), standardMediaPlayer.getAudioSessionId(), openslMediaPlayer.getAudioSessionId());
        try {
            // Up to KITKAT_WATCH no player switch happens: the current player takes online and
            // local sources alike.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {

                if (song.isOnline()) {
                    currentMediaPlayer.setDataSource(SoundCloudHelper
                            .getLinkStreamFromId(musicService, song.getId()));
                } else {
                    currentMediaPlayer.setDataSource(song.getUrl());
                }
            } else {
                if (song.isOnline()) {
                    //switch to standard player for streaming
                    if (currentMediaPlayer instanceof OpenSLMediaPlayer) {
                        MyLog.d(TAG, "onlineinstac");
                        currentMediaPlayer = standardMediaPlayer;
                        VisualizerData.releaseData();
                        VisualizerData.init(currentMediaPlayer.getAudioSessionId());
                    }

                    currentMediaPlayer.setDataSource(SoundCloudHelper
                            .getLinkStreamFromId(musicService, song.getId()));

                } else {
                    //switch back to opensl player in 3D mode
                    if (isUse3D) {
                        // With 3D mode off, a local song stays on whatever player is current.
                        if (currentMediaPlayer instanceof StandardMediaPlayer) {
                            currentMediaPlayer = openslMediaPlayer;
                            VisualizerData.releaseData();
                            VisualizerData.init(openslFactory);
                        }
                    }

                    currentMediaPlayer.setDataSource(song.getUrl());
                }
            }

            MyLog.d(TAG, "async");
            // Returns at once; playback begins in onPrepared.
            currentMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any exception, for example from the stream link lookup or setDataSource, is reported
            // to the service as an error with a null player and zero codes, followed by a
            // completion.
            musicService.onError(null, 0, 0);
            musicService.onCompletion(null);
            MyLog.d(TAG, "Error setting data source" + e);
        }
    }

    @Override
    public boolean onError(IBasicMediaPlayer mediaPlayer, int what, int extra) {
        MyLog.d(TAG, "error" + what + "  " + extra);
        Toast.makeText(musicService, "Network error", Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onBufferingUpdate(IBasicMediaPlayer mp, int percent) {

    }

    @Override
    public boolean onInfo(IBasicMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onSeekComplete(IBasicMediaPlayer mp) {

    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public boolean start() {
        // Equalizer sessions are closed and reopened around each start; false means the player
        // refused to start in its current state, such as before it was prepared.
        MusicService.closeEqualizerSessions(musicService.getApplicationContext(), standardMediaPlayer.getAudioSessionId(), openslMediaPlayer.getAudioSessionId());
        MusicService.openEqualizerSessions(musicService.getApplicationContext(), standardMediaPlayer.getAudioSessionId(), openslMediaPlayer.getAudioSessionId());
        try {
            currentMediaPlayer.start();
            return true;
        } catch (IllegalStateException e) {
            MyLog.d(TAG, "start IllegalStateException");
            return false;
        }
    }

    @Override
    public boolean pause() {
        // Pausing closes the sessions, and the next start reopens them.
        MusicService.closeEqualizerSessions(musicService.getApplicationContext(), standardMediaPlayer.getAudioSessionId(), openslMediaPlayer.getAudioSessionId());
        try {
            currentMediaPlayer.pause();
            return true;
        } catch (IllegalStateException e) {
            MyLog.d(TAG, "pause IllegalStateException");
            return false;
        }
    }

    @Override
    public void stop() {
        // Stop has no result, so a refused stop is only logged.
        MusicService.closeEqualizerSessions(musicService.getApplicationContext(), standardMediaPlayer.getAudioSessionId(), openslMediaPlayer.getAudioSessionId());
        try {
            currentMediaPlayer.stop();
        } catch (IllegalStateException e) {
            MyLog.d(TAG, "pause IllegalStateException");
        }
    }

    @Override
    public int position() {
        // Returns 0 both before preparation and when the player refuses the query.
        if (!isInitialized) {
            return 0;
        }
        try {
            return currentMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        return currentMediaPlayer != null && currentMediaPlayer.isPlaying();
    }

    @Override
    public int seek(int whereto) {
        // Example: seek(30000) before preparation stores 30000 and returns -1; onPrepared then
        // seeks to 30000 and starts only when that seek completes. Only the last deferred target
        // is kept.
        if (isInitialized) {
            try {
                currentMediaPlayer.seekTo(whereto);
                return whereto;
            } catch (IllegalStateException e) {
                return -1;
            }
        }
        posToSeekBeforeInit = whereto;
        return -1;
    }

    @Override
    public int getAudioSessionId() {
        // Always the standard player's id, whichever player is current; the OpenSL id comes from
        // getOpenslAudioSessionId.
        return standardMediaPlayer.getAudioSessionId();
    }

    @Override
    public int getOpenslAudioSessionId() {
        return openslMediaPlayer.getAudioSessionId();

    }

    @Override
    public void release() {
        // Effects are released first, then both players, then the factories that created them.
        audioEffect.release();
        openslMediaPlayer.release();
        standardMediaPlayer.release();
        openslFactory.release();
        standardFactory.release();
    }

    @Override
    public void applyEqualizer(boolean apply) {
        audioEffect.setEnabledEqualizer(apply, true);
        MyLog.d(TAG, "applymulti" + apply);
    }

    @Override
    public void set3DBandLevel(short band, float valueMappedIntoNormal) {
        // The band is passed to EnvironmentalReverbUtil.denormalize together with the value,
        // whereas EqualizerUtil.denormalize in setEqualizerBandLevel takes the value alone.
        audioEffect.set3DBandLevel(band, EnvironmentalReverbUtil.denormalize(band, valueMappedIntoNormal));
    }

    @Override
    public void setEqualizerBandLevel(short band, float valueMappedIntoNormal) {
        audioEffect.setEqualizerBandLevel(band, EqualizerUtil.denormalize(valueMappedIntoNormal));
    }

    @Override
    public void applyEqualizerPreset(short position) {
        audioEffect.applyEqualizerPreset(position);
    }

    @Override
    public void apply3DPreset(short position) {
        audioEffect.apply3DPreset(position);
    }

    @Override
    public void applyAudioPreset(short position) {
        audioEffect.applyAudioPreset(position);
    }

    @Override
    public void setBassboostLevel(short valueMappedIntoNormal) {
        // The level is passed on unconverted, unlike the band levels.
        audioEffect.setBassboosterLevel(valueMappedIntoNormal);
    }

    @Override
    public void setVirtualizerLevel(short valuemappedIntoNormal) {
        audioEffect.setVirtualizerLevel(valuemappedIntoNormal);
    }


    @Override
    public void saveAllToDatabase(String currentPresetName) {
        audioEffect.saveAllToDatabase(currentPresetName);
    }

    @Override
    public boolean isAudioEffectFailed() {
        return audioEffect.isAudioEffectFailed();
    }

    @Override
    public boolean isEqualizerFailed() {
        return audioEffect.isEqualizerFailed();
    }

    @Override
    public boolean isBassBoostFailed() {
        return audioEffect.isBassBoostFailed();
    }

    @Override
    public boolean isVirtualizerFailed() {
        return audioEffect.isVirtualizerFailed();
    }

    @Override
    public boolean isEnvironmentFailed() {
        return audioEffect.isEnvironmentFailed();
    }

    @Override
    public void setAudioEffectErrorListener(AudioEffect.AudioEffectFailedListener errorListenere) {
        audioEffect.setAudioEffectFailedListener(errorListenere);
    }

    @Override
    public void set3DMode(boolean isUse3D) {
        // When playing, playback is toggled through MusicPlayerRemote before the player is
        // changed.
        if (isPlaying())
            MusicPlayerRemote.toggle();
        // The player left gets no song again before playSong gives it one, so it is made idle.
        currentMediaPlayer.reset();
        this.isUse3D = isUse3D;
        if (this.isUse3D) {
            // Nothing plays after a switch until playSong prepares the new player and onPrepared
            // sets this again.
            isInitialized = false;
            currentMediaPlayer = openslMediaPlayer;
            VisualizerData.releaseData();
            VisualizerData.init(openslFactory);

        } else {
            isInitialized = false;
            currentMediaPlayer = standardMediaPlayer;
            VisualizerData.releaseData();
            VisualizerData.init(currentMediaPlayer.getAudioSessionId());
        }
        try {
            // A failure while logging the analytics event is swallowed, so it cannot stop the mode
            // change.
            Answers.getInstance().logCustom(new CustomEvent("Set3D Mode:" + this.isUse3D));
        }
        catch (Exception ex){}

    }

    @Override
    public void reInitVisualizer() {
        // Chooses by the current player's runtime type, not by isUse3D: the OpenSL visualizer
        // comes from the factory, the standard one from the session id.
        if (currentMediaPlayer == null) return;
        if (currentMediaPlayer instanceof OpenSLMediaPlayer) {

            VisualizerData.releaseData();
            VisualizerData.init(openslFactory);
        } else {
            VisualizerData.releaseData();
            VisualizerData.init(currentMediaPlayer.getAudioSessionId());
        }
    }

    @Override
    public void onPrepared(IBasicMediaPlayer mp) {
        // Sessions closed in playSong are reopened here once the source is ready.
        MusicService.openEqualizerSessions(musicService.getApplicationContext(), standardMediaPlayer.getAudioSessionId(), openslMediaPlayer.getAudioSessionId());
        MyLog.d(TAG, "on prepared|");
        isInitialized = true;
        // Attached effect settings are applied only when the prepared player is the OpenSL one.
        if (mp instanceof OpenSLMediaPlayer) {
            MyLog.d(TAG, "on prepared| opensl");
            //setup the equalizer.
            audioEffect.applyAttachedEuxEffectSettings();
        } else {
            MyLog.d(TAG, "on prepared| openstandard");

        }
        if (posToSeekBeforeInit != -1) {
            MyLog.d(TAG, "on prepared|,seek");

            // Start is postponed to a one-shot seek-complete listener, so playback begins at the
            // stored position, not at the start of the song.
            mp.seekTo(posToSeekBeforeInit);
            posToSeekBeforeInit = -1;
            mp.setOnSeekCompleteListener(new IBasicMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IBasicMediaPlayer mp) {
                    mp.start();
                    musicService.onSongStarted();
                    EventBus.getDefault().post(new SongStateChangedEvent());
                    // Puts this object back as listener so later seeks run the empty
                    // onSeekComplete and do not restart playback.
                    mp.setOnSeekCompleteListener(MultiMediaPlayer.this);
                }
            });
        } else {
            // With no pending seek, playback starts as soon as the player is prepared.
            mp.start();
            musicService.onSongStarted();
            EventBus.getDefault().post(new SongStateChangedEvent());
        }
    }
}
