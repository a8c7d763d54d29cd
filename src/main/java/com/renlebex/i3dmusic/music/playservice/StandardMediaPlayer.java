/*
 * Plays songs through one media player made by the h6ah4i standard factory, and hands every
 * audio-effect call to an AudioEffect2 built on that same factory and player. A track starts in
 * two steps. playSong resets the player, sets its source and calls prepareAsync. onPrepared then
 * marks the player initialized, tells MusicService the song started, starts playback and posts a
 * SongStateChangedEvent. Track completion goes straight to MusicService; the other player
 * callbacks come back to this class. release frees the player, the factory and the effects
 * together.
 */
package com.renlebex.i3dmusic.music.playservice;

import android.media.AudioManager;
import android.os.PowerManager;
import android.widget.Toast;

import com.renlebex.i3dmusic.UIMain.even.SongStateChangedEvent;
import com.renlebex.i3dmusic.UIMain.ulti.MyLog;
import com.renlebex.i3dmusic.data.VisualizerData;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect2;
import com.renlebex.i3dmusic.music.audioeffect.EnvironmentalReverbUtil;
import com.renlebex.i3dmusic.music.audioeffect.EqualizerUtil;
import com.renlebex.i3dmusic.soundcloud.SoundCloudHelper;
import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.standard.StandardMediaPlayerFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements Playback and is its own listener for prepare, error, buffering, seek and info events,
 * so these callbacks can change the state kept here.
 */
public class StandardMediaPlayer implements Playback, IBasicMediaPlayer.OnPreparedListener, IBasicMediaPlayer.OnErrorListener,
        IBasicMediaPlayer.OnBufferingUpdateListener, IBasicMediaPlayer.OnSeekCompleteListener, IBasicMediaPlayer.OnInfoListener {
    public static final String TAG = "playbackMulti";

    private IBasicMediaPlayer standardMediaPlayer = null;
    /**
     * Every playback call goes through this reference; the constructor points it at
     * standardMediaPlayer.
     */
    private IBasicMediaPlayer currentMediaPlayer = null;
    private IMediaPlayerFactory standardFactory = null;
    private boolean isFirstTime = true;

    /**
     * False from the reset in playSong until onPrepared runs, so position() reports -1 while a
     * track is still preparing.
     */
    private boolean isInitialized = false;
    private AudioEffect2 audioEffect;
    private MusicService musicService;


    public StandardMediaPlayer(MusicService musicService) {
        standardFactory = new StandardMediaPlayerFactory(musicService.getApplicationContext());
        standardMediaPlayer = standardFactory.createMediaPlayer();

        standardMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A send level of 1.0 sends the full signal to any auxiliary effect, such as the reverb,
        // that is attached to this player.
        standardMediaPlayer.setAuxEffectSendLevel(1.0f);
        // Listeners are registered before AudioEffect2 and the visualizer are given the player and
        // its audio session id.
        initStandardMusicPlayer(musicService);
        audioEffect = new AudioEffect2(musicService.getApplicationContext(), standardFactory, standardMediaPlayer);
        currentMediaPlayer = standardMediaPlayer;
        this.musicService = musicService;
        VisualizerData.init(currentMediaPlayer.getAudioSessionId());
    }

    /**
     * The partial wake lock keeps the CPU running during playback with the screen off. Completion
     * is routed to MusicService and the other events to this object. The closing reset() puts the
     * player in the idle state that setDataSource needs.
     */
    public void initStandardMusicPlayer(MusicService musicService) {
        standardMediaPlayer.setWakeMode(musicService, PowerManager.PARTIAL_WAKE_LOCK);
        standardMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        standardMediaPlayer.setOnPreparedListener(this);
        //set complete listener of music service
        standardMediaPlayer.setOnCompletionListener(musicService);
        standardMediaPlayer.setOnErrorListener(this);
        standardMediaPlayer.setOnBufferingUpdateListener(this);
        standardMediaPlayer.setOnSeekCompleteListener(this);
        standardMediaPlayer.setOnInfoListener(this);
        standardMediaPlayer.reset();
    }

    @Override
    public void playSong(final Song song) {
        MyLog.d(TAG, "play song");
        // pause() catches the IllegalStateException an idle or unprepared player throws, so
        // calling it here before any track has played is harmless.
        pause();
        currentMediaPlayer.reset();
        isInitialized = false;
        try {
            if (song.isOnline()) {
                // Online songs have no local path; a stream link is fetched by song id instead.
                currentMediaPlayer.setDataSource(SoundCloudHelper.getLinkStreamFromId(musicService, song.getId()));
            }else {
                currentMediaPlayer.setDataSource(song.getUrl());
            }

            MyLog.d(TAG, "async");
            // Returns at once; playback begins only when onPrepared fires.
            currentMediaPlayer.prepareAsync();
        } catch (Exception e) {
            MyLog.d(TAG, "loi");
            Toast.makeText(musicService, "Music file error", Toast.LENGTH_LONG).show();
            MyLog.d(TAG, "Error setting data source" + e);
        }
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public boolean start() {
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
        try {
            currentMediaPlayer.stop();
        } catch (IllegalStateException e) {
            MyLog.d(TAG, "pause IllegalStateException");
        }

    }

    @Override
    public int position() {
        if (!isInitialized)
            return -1;
        try {
            return currentMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    @Override
    public boolean isPlaying() {
        return (currentMediaPlayer != null && currentMediaPlayer.isPlaying());
    }

    @Override
    public int seek(int whereto) {
        try {
            currentMediaPlayer.seekTo(whereto);

            return whereto;

        } catch (IllegalStateException e) {
            return -1;
        }
    }

    @Override
    public int getAudioSessionId() {
        return currentMediaPlayer.getAudioSessionId();
    }

    @Override
    public void release() {
        stop();
        standardMediaPlayer.release();
        standardFactory.release();
        audioEffect.release();
    }

    @Override
    public void applyEqualizer(boolean isEqualize) {
        audioEffect.setEnabledEqualizer(isEqualize, true);
        MyLog.d(TAG, "applymulti" + isEqualize);
    }

    /**
     * set 3d band level to specfic audioSessionId
     *
     * @param band
     * @param level normalized level
     */
    @Override
    public void set3DBandLevel(short band, float level) {

        audioEffect.set3DBandLevel(band, EnvironmentalReverbUtil.denormalize(band, level));
    }

    /**
     * @param band
     * @param level normalized level
     */
    @Override
    public void setEqualizerBandLevel(short band, float level) {
        audioEffect.setEqualizerBandLevel(band, EqualizerUtil.denormalize(level));
    }

    @Override
    public void applyEqualizerPreset(short preSet) {
        audioEffect.applyEqualizerPreset(preSet);
    }

    @Override
    public void apply3DPreset(short preSet) {
        audioEffect.apply3DPreset(preSet);
    }

    @Override
    public void applyAudioPreset(short preSet) {
        audioEffect.applyAudioPreset(preSet);
    }

    @Override
    public void setBassboostLevel(short normalized) {
        audioEffect.setBassboosterLevel(normalized);
    }

    @Override
    public void setVirtualizerLevel(short settedlevel) {
        audioEffect.setVirtualizerLevel(settedlevel);
    }

    @Override
    public void saveAllToDatabase(String presetName) {
        audioEffect.saveAllToDatabase(presetName);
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
    public void setAudioEffectErrorListener(AudioEffect.AudioEffectFailedListener audioEffectErrorListener) {
        audioEffect.setAudioEffectFailedListener(audioEffectErrorListener);
    }

    @Override
    public int getOpenslAudioSessionId() {
        return 0;
    }

    @Override
    public void reInitVisualizer() {

    }

    @Override
    public void set3DMode(boolean is3DEnable) {

    }


    @Override
    public boolean onError(IBasicMediaPlayer mp, int what, int extra) {
        MyLog.d(TAG, "error"+what+"  "+extra);
        return false;
    }

    @Override
    public void onPrepared(IBasicMediaPlayer mp) {
        MyLog.d(TAG, "on prepared|");
        isInitialized = true;
        musicService.onSongStarted();
        mp.start();
        EventBus.getDefault().post(new SongStateChangedEvent());


    }

    @Override
    public boolean onInfo(IBasicMediaPlayer player, int what, int extra) {
        return false;
    }

    @Override
    public void onSeekComplete(IBasicMediaPlayer player) {
    }

    @Override
    public void onBufferingUpdate(IBasicMediaPlayer mp, int percent) {
    }


}
