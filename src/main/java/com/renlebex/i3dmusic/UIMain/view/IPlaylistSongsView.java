package com.renlebex.i3dmusic.UIMain.view;

import com.renlebex.i3dmusic.data.model.Song;

import java.util.List;

/**
 * A playlist's songs page (favourites, most played).
 */
public interface IPlaylistSongsView {
    void setSong(List<Song> songs);
}
