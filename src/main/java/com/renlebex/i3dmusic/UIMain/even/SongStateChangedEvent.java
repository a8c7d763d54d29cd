package com.renlebex.i3dmusic.UIMain.even;

/**
 * Posted on EventBus when the player has prepared a song (the playing song or its state changed).
 */
public class SongStateChangedEvent {
}
