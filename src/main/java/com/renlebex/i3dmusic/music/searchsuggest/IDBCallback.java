package com.renlebex.i3dmusic.music.searchsuggest;

/**
 * One queued piece of work for DBListExcuteAction, run off the main thread.
 */
public interface IDBCallback {
    void onAction();
}
