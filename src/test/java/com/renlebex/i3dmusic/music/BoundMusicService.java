/*
 * Starts a MusicService through TestHost.prepare, binds MusicPlayerRemote to it as a screen does,
 * and drains the main looper so the bind has run before a test begins. The started-service record
 * is cleared so tests see only intents started after setup. close unbinds and then destroys the
 * service, and songs builds OfflineSong lists for tests.
 */
package com.renlebex.i3dmusic.music;

import android.app.Application;

import com.renlebex.i3dmusic.TestHost;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.offline.OfflineSong;
import com.renlebex.i3dmusic.music.playservice.MusicService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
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

    BoundMusicService() throws IOException {
        controller = TestHost.prepare(null);
        service = controller.get();
        MusicPlayerRemote.bindToService(app);
        // Robolectric's main looper only runs queued tasks when told to, so the work queued by the
        // bind is run here, inside the constructor.
        shadowOf(getMainLooper()).idle();
        // After this, getNextStartedService returns only intents started by the test itself, which
        // MusicServiceTest.runStartedCommand relies on.
        shadowOf(app).clearStartedServices();
    }

    void close() {
        MusicPlayerRemote.unbindFromService(app);
        controller.destroy();
    }

    static List<Song> songs(String... titles) {
        List<Song> songs = new ArrayList<>();
        for (String t : titles) {
            // The data path comes from the title, so "Broken" gives "/music/Broken.mp3", the path
            // the tests register failures against.
            songs.add(new OfflineSong(t.charAt(0), t, "Artist", "Album", 1, 60_000, "/music/" + t + ".mp3", 2017, 0));
        }
        return songs;
    }
}
