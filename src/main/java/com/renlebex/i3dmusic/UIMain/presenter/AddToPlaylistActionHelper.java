/*
 * Base helper that holds an Android context and passes a list of songs to PlaylistUtils to add
 * them to a playlist. The genre, album, artist and folder presenters extend it and inherit both
 * the context and this action.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import android.content.Context;

import com.renlebex.i3dmusic.UIMain.ulti.PlaylistUtils;
import com.renlebex.i3dmusic.data.model.Song;

import java.util.List;

public class AddToPlaylistActionHelper {
    protected String playlistName;
    protected Context context;

    public AddToPlaylistActionHelper(Context context) {
        this.context = context;
    }

    public void addToPlaylist(List<Song> songs) {
        PlaylistUtils.addToPlaylist(songs, context);
    }
}
