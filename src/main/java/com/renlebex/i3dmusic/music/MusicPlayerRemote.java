/*
 * Keeps one static MusicService reference, which the connections opened by bindToService fill in.
 * It is cleared when the service drops or the last connection is unbound. Connections are stored
 * per Context, so unbindFromService finds the one a screen made. Every other method forwards to
 * the service or its Playback while the reference is set and does nothing otherwise, and the
 * boolean checks return false while it is null.
 */
package com.renlebex.i3dmusic.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect;
import com.renlebex.i3dmusic.music.playservice.MusicService;
import com.renlebex.i3dmusic.music.provider.AudioManager;

import java.util.List;
import java.util.WeakHashMap;

/**
 * The screens' way to the MusicService: each screen binds for its life, and the calls go to the
 * bound service. While no service is bound, calls do nothing and the checks answer false.
 */
public class MusicPlayerRemote {
    /**
     * All screens share this one field, since every connection writes to it, so any single
     * screen's binding makes every call work.
     */
    private static MusicService musicService;
    /**
     * Keyed by the Context that bound. Being a WeakHashMap, it drops an entry once that Context is
     * no longer strongly reachable elsewhere.
     */
    private static final WeakHashMap<Context, ServiceConnection> connections = new WeakHashMap<>();

    private MusicPlayerRemote() {
    }

    public static void bindToService(Context context) {
        Intent intent = new Intent(context, MusicService.class);
        // Started as well as bound, so the music goes on when the last screen unbinds.
        context.startService(intent);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                musicService = ((MusicService.MusicBinder) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicService = null;
            }
        };
        // Only a bind the system accepted is recorded. A refused bind leaves no entry, so
        // unbindFromService skips unbindService for that context, while the service stays started.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connections.put(context, connection);
        }
    }

    public static void unbindFromService(Context context) {
        // This is null when the context never bound or its bind was refused, and then there is
        // nothing to unbind.
        ServiceConnection connection = connections.remove(context);
        if (connection != null) {
            context.unbindService(connection);
        }
        // Unbinding does not trigger onServiceDisconnected, so the reference is cleared here once
        // no screen holds a connection.
        if (connections.isEmpty()) {
            musicService = null;
        }
    }

    /**
     * Makes songs the queue and plays song from it.
     */
    public static void playSong(Song song, List<Song> songs) {
        // The queue is set even while unbound. The song played is whatever AudioManager then
        // reports as current, not the argument itself.
        AudioManager.getInstance().setCurrentPlayinglist(songs, song);
        if (musicService != null) {
            musicService.playSong(AudioManager.getInstance().getCurrentSong());
        }
    }

    public static void toggle() {
        if (musicService != null) {
            musicService.toggle();
        }
    }

    public static boolean isPlaying() {
        return musicService != null && musicService.isPlaying();
    }

    /**
     * @return whether the service took the change (false while unbound)
     */
    public static boolean set3DMode(boolean isUse3D) {
        // The result only tells whether a service was bound; Playback's own outcome is not
        // returned.
        if (musicService == null) {
            return false;
        }
        musicService.getPlayback().set3DMode(isUse3D);
        return true;
    }

    public static void applyEqualizer(boolean apply) {
        if (musicService != null) {
            musicService.getPlayback().applyEqualizer(apply);
        }
    }

    public static void setEqualizerBandLevel(short band, float valueMappedIntoNormal) {
        if (musicService != null) {
            musicService.getPlayback().setEqualizerBandLevel(band, valueMappedIntoNormal);
        }
    }

    public static void set3DBandLevel(short band, float valueMappedIntoNormal) {
        if (musicService != null) {
            musicService.getPlayback().set3DBandLevel(band, valueMappedIntoNormal);
        }
    }

    public static void applyEqualizerPreset(short position) {
        if (musicService != null) {
            musicService.getPlayback().applyEqualizerPreset(position);
        }
    }

    public static void apply3DPreset(short position) {
        if (musicService != null) {
            musicService.getPlayback().apply3DPreset(position);
        }
    }

    public static void applyAudioPreset(short position) {
        if (musicService != null) {
            musicService.getPlayback().applyAudioPreset(position);
        }
    }

    public static void setBassboostLevel(short level) {
        if (musicService != null) {
            musicService.getPlayback().setBassboostLevel(level);
        }
    }

    public static void setVirtualizerLevel(short level) {
        if (musicService != null) {
            musicService.getPlayback().setVirtualizerLevel(level);
        }
    }

    public static void saveAllToDatabase(String presetName) {
        if (musicService != null) {
            musicService.getPlayback().saveAllToDatabase(presetName);
        }
    }

    /**
     * These checks answer false while unbound, so false means only that no bound service reported
     * a failure.
     */
    public static boolean isEqualizerFailed() {
        return musicService != null && musicService.getPlayback().isEqualizerFailed();
    }

    public static boolean isBassBoostFailed() {
        return musicService != null && musicService.getPlayback().isBassBoostFailed();
    }

    public static boolean isVirtualizerFailed() {
        return musicService != null && musicService.getPlayback().isVirtualizerFailed();
    }

    public static boolean isEnvironmentFailed() {
        return musicService != null && musicService.getPlayback().isEnvironmentFailed();
    }

    /**
     * A listener passed while unbound is not kept anywhere, so it only takes effect if a service
     * is bound at the time of the call.
     */
    public static void setAudioEffectErrorListener(AudioEffect.AudioEffectFailedListener listener) {
        if (musicService != null) {
            musicService.getPlayback().setAudioEffectErrorListener(listener);
        }
    }
}
