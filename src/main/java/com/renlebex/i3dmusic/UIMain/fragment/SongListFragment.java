package com.renlebex.i3dmusic.UIMain.fragment;

import com.renlebex.i3dmusic.UIMain.ulti.PlaylistUtils;
import com.renlebex.i3dmusic.data.model.Song;

/**
 * A library page of songs (the songs pages, the search page, an online genre's songs): title and
 * artist in each row; a long press adds the song to a playlist.
 */
public abstract class SongListFragment extends LibraryListFragment<Song> {

    @Override
    public String titleOf(Song song) {
        return song.getTitle();
    }

    @Override
    public String subtitleOf(Song song) {
        return song.getArtist();
    }

    @Override
    public void onItemLongClick(Song song) {
        PlaylistUtils.addToPlaylist(song, getContext());
    }
}
