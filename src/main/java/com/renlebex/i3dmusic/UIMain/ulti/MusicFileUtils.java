package com.renlebex.i3dmusic.UIMain.ulti;

import android.content.Context;

import com.renlebex.i3dmusic.data.model.offline.OfflineSong;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import java.io.File;

public class MusicFileUtils {

    /**
     * The library song (a music entry of the device's media store) stored in file, or null when
     * the file is not one.
     */
    public static OfflineSong getSongForFile(File file, Context context) {
        return LocalMusicProvider.getSongByPath(context, file.getAbsolutePath());
    }
}
