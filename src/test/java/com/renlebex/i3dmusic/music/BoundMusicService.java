package com.renlebex.i3dmusic.music;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.offline.OfflineSong;
import com.renlebex.i3dmusic.music.playservice.MusicService;
import com.renlebex.i3dmusic.music.provider.AudioManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * A MusicService bound through MusicPlayerRemote, as a screen binds it; every song lasts 60 s.
 */
class BoundMusicService {
    final Application app = RuntimeEnvironment.getApplication();
    final ServiceController<MusicService> controller;
    final MusicService service;

    BoundMusicService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        AudioManager.instance = null;
        Intent intent = new Intent(app, MusicService.class);
        controller = Robolectric.buildService(MusicService.class, intent).create();
        service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(intent));
        MusicPlayerRemote.bindToService(app);
        shadowOf(getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
    }

    void close() {
        MusicPlayerRemote.unbindFromService(app);
        controller.destroy();
    }

    static List<Song> songs(String... titles) {
        List<Song> songs = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            songs.add(new OfflineSong(i + 1, titles[i], "Artist", "Album", 1, 60_000,
                    "/music/" + titles[i] + ".mp3", 2017, 0));
        }
        return songs;
    }
}
