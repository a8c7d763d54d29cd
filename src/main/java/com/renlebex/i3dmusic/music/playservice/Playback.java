package com.renlebex.i3dmusic.music.playservice;

import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect;

/**
 * Interface to interact with music media player
 */
public interface Playback {

    /**
     * start playing the song automatically
     *
     * @param song
     */
    void playSong(Song song);

    /**
     * @return true if the player is ready to play
     */
    boolean isInitialized();

    /**
     * start or resume music the playback
     *
     * @return true is success otherwise not
     */
    boolean start();

    /**
     * pause music the playback
     *
     * @return true is success otherwise not
     */
    boolean pause();

    /**
     * stop music playback
     */
    void stop();

    /**
     * current playback position
     *
     * @return current playback position at millisecond
     */
    int position();

    /**
     * current playback is playing or not
     *
     * @return true if playing
     */
    boolean isPlaying();

    /**
     * seek playback music to position (millisecond)
     *
     * @param whereto is position to seek
     * @return position seek to, or -1 if seeking did not happen
     */
    int seek(int whereto);

    /**
     * get audio session id from current player
     *
     * @return  audio session id
     */
    int getAudioSessionId();


    /**
     * Session id of the OpenSL player, where the implementation keeps one. A single-player
     * implementation may return 0.
     */
    int getOpenslAudioSessionId();
    /**
     * release media player
     */
    void release();

    void applyEqualizer(boolean apply);

    /**
     * valueMappedIntoNormal is a normalized value. Implementations denormalize it per band before
     * applying it.
     */
    void set3DBandLevel(short band, float valueMappedIntoNormal);

    void setEqualizerBandLevel(short band, float valueMappedIntoNormal);

    void applyEqualizerPreset(short position);

    void apply3DPreset(short position);

    void applyAudioPreset(short position);


    void setBassboostLevel(short valueMappedIntoNormal);

    void setVirtualizerLevel(short valuemappedIntoNormal);


    void saveAllToDatabase(String mCurrentPresetName);


    boolean isAudioEffectFailed();

    boolean isEqualizerFailed();

    boolean isBassBoostFailed();

    boolean isVirtualizerFailed();

    boolean isEnvironmentFailed();

    void setAudioEffectErrorListener(AudioEffect.AudioEffectFailedListener errorListenere);

    /**
     * True selects the OpenSL player and false the standard one. Single-player implementations may
     * ignore it.
     */
    void set3DMode(boolean isUse3D);

    /**
     * Rebinds the visualizer to whichever player is current.
     */
    void reInitVisualizer();
}
