/*
 * Plays one song at a time through a single Android MediaPlayer and exposes it through the
 * Playback interface. The constructor sets the player up, registers this object as its prepared,
 * error, buffering, seek and info listener, and ties VisualizerData to the player's audio session
 * on API 19 and up. playSong resets the player and points it at either a SoundCloud stream or a
 * local file, then prepares it asynchronously. onPrepared then starts playback. The transport
 * methods catch IllegalStateException and report false or -1 instead, so callers can tell when a
 * call came in the wrong player state.
 */
package com.renlebex.i3dmusic.music.playservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.renlebex.i3dmusic.data.VisualizerData;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect;
import com.renlebex.i3dmusic.soundcloud.SoundCloudHelper;

import java.io.File;

public class AloneMediaPlayer implements Playback, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

    // media player
    private MediaPlayer player;
    // boolean to set player is initialized.
    private boolean isInitialized;
    // application context
    private Context applicationContext;

    /* Constructor of <code>AloneMediaPlayer</code> */
    @SuppressLint("NewApi")
    public AloneMediaPlayer(MusicService musicService){
        // Stays false until playSong has set a data source; position() checks it before touching
        // the player.
        this.isInitialized = false;
        player = new MediaPlayer();
        // Must run before any playSong so that onPrepared is registered to start playback; its
        // final reset leaves the new player in the Idle state.
        initMusicPlayer(musicService);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            VisualizerData.init(player.getAudioSessionId());
        }
        // Only the application context is kept, and playSong uses it to resolve local file URIs
        // and stream links.
        this.applicationContext = musicService.getApplicationContext();
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public boolean start() {
        // start() throws IllegalStateException when the player is not yet prepared or is in
        // another invalid state, and that case is reported as false.
        try {
            player.start();
            return true;
        }catch (IllegalStateException e){
            return false;
        }
    }

    @Override
    public boolean pause() {
        try {
            player.pause();
            return true;
        }catch (IllegalStateException e){
            Log.d("kimkaka", "pause IllegalStateException");
            return false;
        }
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public int position() {
        // -1 means no position is available, either because no data source is set yet or because
        // the player refused the query in its current state.
        if (!isInitialized){
            return -1;
        } else{
            try {
                return player.getCurrentPosition();
            }catch (IllegalStateException e){
                return -1;
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int seek(int position) {
        try{
            // seekTo only requests the seek; returning the position means the request was
            // accepted, and the seek's completion arrives later in onSeekComplete.
            player.seekTo(position);
            return position;
        } catch (IllegalStateException e){
            return -1;
        }
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public int getOpenslAudioSessionId() {
        return 0;
    }

    @Override
    public void setEqualizerBandLevel(short band, float progress) {

    }

    @Override
    public void setBassboostLevel(short level) {

    }

    @Override
    public void setVirtualizerLevel(short level) {

    }

    @Override
    public void apply3DPreset(short preset) {

    }

    @Override
    public void set3DBandLevel(short band, float progress) {

    }

    @Override
    public void applyEqualizerPreset(short preset) {

    }

    @Override
    public void applyAudioPreset(short preset) {

    }

    @Override
    public void applyEqualizer(boolean apply) {

    }

    @Override
    public void set3DMode(boolean isUse3D) {

    }

    @Override
    public void saveAllToDatabase(String presetName) {

    }

    @Override
    public boolean isBassBoostFailed() {
        return false;
    }

    @Override
    public boolean isVirtualizerFailed() {
        return false;
    }

    @Override
    public boolean isEqualizerFailed() {
        return false;
    }

    @Override
    public boolean isEnvironmentFailed() {
        return false;
    }

    @Override
    public void setAudioEffectErrorListener(AudioEffect.AudioEffectFailedListener failedListener) {

    }

    @Override
    public void reInitVisualizer() {

    }

    @Override
    public void playSong(Song song) {
        // reset returns the player to Idle whatever state the previous song left it in, which
        // setDataSource requires; clearing the flag makes position() return -1 while the song is
        // switched.
        player.reset();
        isInitialized = false;
        try {
            // Online songs stream from a link that SoundCloudHelper builds from the song id, while
            // local songs are opened from the file path in getUrl.
            if(song.isOnline()){
                player.setDataSource(SoundCloudHelper.getLinkStreamFromId(applicationContext, song.getId()));
            } else {
                player.setDataSource(applicationContext, Uri.fromFile(new File(song.getUrl())));
            }
            // Set only after setDataSource succeeds; on any exception the error is logged and the
            // method returns without preparing, so the flag stays false.
            isInitialized = true;
        }
        catch (Exception e){
            Log.e("kimkaka", "Error setting data source", e);
            return;
        }
        // Returns at once; playback begins later, when onPrepared fires.
        player.prepareAsync();
    }

    @Override
    public boolean isAudioEffectFailed(){
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("kimkaka","on prepare");
        // Starting here makes playSong lead straight to playback, with no separate start() call.
        mp.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("kimkaka","on buff upodate");
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("kimkaka","on seek complete");
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("kimkaka","on info");
        return false;
    }

    /**
     * Init <code>MediaPlayer</code>
     *
     * @param context
     *     The <code>Service</code>
     */
    public void initMusicPlayer(MusicService context) {
        // Holds a partial wake lock while playing, so the CPU keeps decoding with the screen off.
        player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnInfoListener(this);
        player.reset();

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("kimkaka", "onerrror");
        // Only these three error codes are logged; other codes pass through without a message.
        switch(what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d("MediaPlayer Error",
                        "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d("MediaPlayer Error",
                        "MEDIA ERROR SERVER DIED " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.d("MediaPlayer Error",
                        "MEDIA ERROR UNKNOWN " + extra);
                break;
        }
        // Returning false means the error is not handled here, so MediaPlayer goes on to notify
        // its completion listener, none of which is set in this class.
        return false;
    }

}
