/*
 * Lets a presenter show or hide loading and hand the page its songs.
 */
package com.renlebex.i3dmusic.UIMain.view;

import com.renlebex.i3dmusic.data.model.Song;

import java.util.List;

/**
 * A local songs page (OfflineSongPresenter).
 */
public interface IOfflineSongsView {
    void showProgress();

    void hideProgress();

    void setSong(List<Song> songs);
}
