package com.renlebex.i3dmusic;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.playservice.MusicService;
import com.renlebex.i3dmusic.music.provider.AudioManager;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;
import com.renlebex.i3dmusic.standin.MediaStoreStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start under Robolectric, what a device gives the app: the media store
 * (its stand-in, filled from a songs file), media sources the player accepts, the storage
 * permission and the music service reachable by binding; and reading the lists on screen.
 */
public final class TestHost {

    private TestHost() {
    }

    /** Returns the music service's controller (created, reachable by binding), with a new AudioManager. */
    public static ServiceController<MusicService> prepare(File songs) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager.instance = null;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        if (songs != null) {
            MediaStoreStandIn.fill(app, songs);
        }
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, MusicService.class);
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(intent));
        return service;
    }

    /** Lets the main looper run until the library scan has ended. */
    public static void waitForScan() {
        waitFor(() -> LocalMusicProvider.getInstance().isSongLoaded());
    }

    /** Idles the main looper until the condition holds (background work posts back to it), at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The row's view, once the list is laid out on a screen tall enough for every row. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of a list of LibraryListAdapter rows. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.libraryItemTitle)).getText().toString());
        }
        return titles;
    }

    /** The titles of the songs. */
    public static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song s : songs) titles.add(s.getTitle());
        return titles;
    }
}
