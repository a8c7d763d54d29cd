package com.renlebex.i3dmusic.data;

/**
 * A visualizer theme download in progress, kept by theme id in VisualizerThemeOnlineData.
 */
public class DownloadContent {
}
