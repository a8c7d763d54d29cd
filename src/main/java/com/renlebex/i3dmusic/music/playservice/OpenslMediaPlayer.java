/*
 * Plays songs through a single player from a HybridMediaPlayerFactory built with default
 * parameters, with one AudioEffect2 attached to that player and the visualizer built from the
 * factory. playSong resets the player, loads a stream link for online songs or the song's URL
 * otherwise, and prepares asynchronously; onPrepared applies the attached effect settings, starts
 * playback and notifies the service and event bus. Transport calls act on the player directly and
 * turn IllegalStateException into false or -1. The player never changes, so set3DMode and
 * reInitVisualizer do nothing.
 */
package com.renlebex.i3dmusic.music.playservice;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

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
import com.h6ah4i.android.media.hybrid.HybridMediaPlayerFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The service gets completion callbacks; prepared, error, buffering, seek and info callbacks come
 * to this object.
 */
public class OpenslMediaPlayer implements Playback,
        IBasicMediaPlayer.OnPreparedListener,
        IBasicMediaPlayer.OnErrorListener,
        IBasicMediaPlayer.OnBufferingUpdateListener,
        IBasicMediaPlayer.OnSeekCompleteListener,
        IBasicMediaPlayer.OnInfoListener {
    public static final String TAG = "playbackopensl";
    private IBasicMediaPlayer openslMediaPlayer = null;
    /**
     * False from playSong until onPrepared; only position reads it.
     */
    private boolean isInitialized = false;
    private AudioEffect2 audioEffect;
    private MusicService musicService;
    private IMediaPlayerFactory factory;


    /**
     * Builds the player, then its listeners, then the effects and visualizer, each of which takes
     * the factory or player created before it.
     */
    public OpenslMediaPlayer(MusicService musicService) {
        //init audio effect and media player for openSL mode
        factory = new HybridMediaPlayerFactory(musicService.getApplicationContext());
        openslMediaPlayer = factory.createMediaPlayer();
        openslMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        openslMediaPlayer.setAuxEffectSendLevel(1.0F);
        this.musicService = musicService;
        initMusicPlayer(musicService);
        // This AudioEffect2 takes one factory and one player, unlike the two of each in
        // MultiMediaPlayer.
        audioEffect = new AudioEffect2(musicService.getApplicationContext(), factory, openslMediaPlayer);
        VisualizerData.init(factory);

    }

    /**
     * The final reset leaves the player idle, ready for setDataSource in playSong.
     */
    public void initMusicPlayer(MusicService musicService) {
        openslMediaPlayer.setWakeMode(musicService, PowerManager.PARTIAL_WAKE_LOCK);
        openslMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        openslMediaPlayer.setOnPreparedListener(this);
        openslMediaPlayer.setOnCompletionListener(musicService);
        // Errors go to this class's onError, which only logs them; MultiMediaPlayer instead sends
        // its players' errors to the service.
        openslMediaPlayer.setOnErrorListener(this);
        openslMediaPlayer.setOnBufferingUpdateListener(this);
        openslMediaPlayer.setOnSeekCompleteListener(this);
        openslMediaPlayer.setOnInfoListener(this);
        openslMediaPlayer.reset();
    }

    public void playSong(Song song) {
        // Unlike MultiMediaPlayer, there is no API-level check or player switch here: online songs
        // stream on the OpenSL player too.
        openslMediaPlayer.reset();
        isInitialized = false;
        try {
            if (song.isOnline()) {
                openslMediaPlayer.setDataSource(SoundCloudHelper
                        .getLinkStreamFromId(musicService, song.getId()));
            } else {
                openslMediaPlayer.setDataSource(song.getUrl());
            }
            // Returns at once; playback begins in onPrepared.
            openslMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Reported to the service as an error followed by a completion, as MultiMediaPlayer
            // does.
            musicService.onError(null, 0, 0);
            musicService.onCompletion(null);
            MyLog.d(TAG, "Error setting data source" + e);
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * No equalizer sessions are opened here; false means the player refused to start in its
     * current state.
     */
    public boolean start() {
        try {
            openslMediaPlayer.start();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Returns false when the player refuses to pause in its current state.
     */
    public boolean pause() {

        try {
            MyLog.d("main1", "onclick togglestart5");
            openslMediaPlayer.pause();
            MyLog.d("main1", "onclick togglestart6");
            return true;
        } catch (IllegalStateException e) {
            MyLog.d(TAG, "pause IllegalStateException");
            return false;
        }
    }

    /**
     * A refused stop is only logged, since the method has no result.
     */
    public void stop() {
        try {
            openslMediaPlayer.stop();
        } catch (IllegalStateException e) {
            MyLog.d(TAG, "stop IllegalStateException");
        }
    }

    /**
     * Returns -1, not 0 as MultiMediaPlayer does, both before preparation and when the player
     * refuses the query.
     */
    public int position() {
        if (!isInitialized) {
            return -1;
        }
        try {
            return openslMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    public boolean isPlaying() {
        return openslMediaPlayer != null && openslMediaPlayer.isPlaying();
    }

    /**
     * No isInitialized check and no stored target: a seek the player refuses returns -1 and is
     * lost.
     */
    public int seek(int whereto) {
        try {
            openslMediaPlayer.seekTo(whereto);
            return whereto;
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    /**
     * The id of the only player this class owns.
     */
    public int getAudioSessionId() {
        return openslMediaPlayer.getAudioSessionId();
    }

    @Override
    public void release() {
        // Stops before releasing. The effects are released after the player, the factory last.
        stop();
        openslMediaPlayer.release();
        audioEffect.release();
        factory.release();
    }

    /**
     * Logs known codes by name and others with the raw code, then returns false; nothing is
     * reported to the service.
     */
    @Override
    public boolean onError(IBasicMediaPlayer mp, int what, int extra) {
        MyLog.d(TAG, "onerrror");
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                MyLog.d(TAG, "MEDIA ERROR SERVER DIED " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                MyLog.d(TAG, "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                MyLog.d(TAG, "MEDIA ERROR UNKNOWN " + extra);
                break;
            default:
                MyLog.d(TAG, "MEDIA ERROR code " + what + " extra: " + extra);
                break;
        }
        return false;
    }

    @Override
    public void applyEqualizer(boolean apply) {


        audioEffect.setEnabledEqualizer(apply, true);
        MyLog.d(TAG, "apply" + apply);
    }


    @Override
    public void set3DBandLevel(short band, float valueMappedIntoNormal) {
        // The band goes to EnvironmentalReverbUtil.denormalize with the value; the equalizer
        // conversion takes the value alone.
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
        // Passed on unconverted, unlike the band levels.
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

    /**
     * Left empty: with one player there is nothing to switch.
     */
    @Override
    public void set3DMode(boolean isUse3D) {

    }

    /**
     * Left empty: the visualizer is built once in the constructor.
     */
    @Override
    public void reInitVisualizer() {

    }

    /**
     * No deferred seek exists here, so playback starts as soon as preparation ends.
     */
    @Override
    public void onPrepared(IBasicMediaPlayer mp) {
        MyLog.d(TAG, "on prepared|" + "abc");
        isInitialized = true;
        //setup the equalizer.
        audioEffect.applyAttachedEuxEffectSettings();
        mp.start();
        musicService.onSongStarted();
        EventBus.getDefault().post(new SongStateChangedEvent());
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


    /**
     * Returns 0, not a session id; the player's own id comes from getAudioSessionId.
     */
    @Override
    public int getOpenslAudioSessionId() {
        return 0;
    }
}
