package com.renlebex.i3dmusic.music;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import com.renlebex.i3dmusic.TestHost;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.offline.Album;
import com.renlebex.i3dmusic.data.model.offline.OfflineSong;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;
import com.renlebex.i3dmusic.music.provider.AudioManager;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 song actions and the queue rules of AudioManager. */
@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Song> library() throws Exception {
        TestHost.prepare(new File("stubs/sample-songs.tsv"));
        LocalMusicProvider.getInstance().scan(app);
        TestHost.waitForScan();
        return LocalMusicProvider.getInstance().getAllSong();
    }

    @Test
    public void setAsRingtonePointsTheRingtoneSettingAtTheSongsCopy() throws Exception {
        OfflineSong song = (OfflineSong) library().get(0);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).mkdirs();

        AudioManager.setAsRingtoneAction(app, song);
        AudioManager.setAsRingtoneAction(app, song);

        Uri ringtone = Uri.parse(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        System.out.println("RINGTONE " + ringtone);
        Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title", "is_ringtone"}, "_data LIKE ?", new String[]{"%/ring.mp3"}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(ringtone.getLastPathSegment(), c.getString(0));
        assertEquals(song.getTitle(), c.getString(1));
        assertEquals(1, c.getInt(2));
        c.close();
        assertEquals(song.getTitle() + " is set as ringtone", ShadowToast.getTextOfLatestToast());
    }
}
