// Stand-in for the player interface of the h6ah4i android-openslmediaplayer library: the members
// this app calls, with the listener types its players register.
package com.h6ah4i.android.media;

import android.content.Context;

import java.io.IOException;

public interface IBasicMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IBasicMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IBasicMediaPlayer mp);
    }

    /**
     * Returning false lets the completion listener run after the error, as with MediaPlayer.
     */
    interface OnErrorListener {
        boolean onError(IBasicMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IBasicMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IBasicMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IBasicMediaPlayer mp, int what, int extra);
    }

    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(int msec);

    int getCurrentPosition();

    boolean isPlaying();

    int getAudioSessionId();

    void setAudioStreamType(int streamType);

    void setWakeMode(Context context, int mode);

    void setAuxEffectSendLevel(float level);

    void attachAuxEffect(int effectId);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnInfoListener(OnInfoListener listener);
}
