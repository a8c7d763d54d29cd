package com.renlebex.i3dmusic.UIMain.presenter;

import android.content.Context;

import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;

import java.util.List;

/**
 * Base of the presenters of song lists: a click on a song plays the list from that song.
 */
public class SongClickPresenter {
    /** Set by the subclasses' constructors. */
    protected Context context;

    public void onSongClick(List<Song> songs, Song song) {
        MusicPlayerRemote.playSong(song, songs);
    }
}
