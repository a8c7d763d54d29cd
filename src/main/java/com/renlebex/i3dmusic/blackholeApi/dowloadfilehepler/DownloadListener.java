package com.renlebex.i3dmusic.blackholeApi.dowloadfilehepler;

/**
 * Told about the progress of a visualizer theme download (VisualizerThemeOnlineData.downloadListener).
 */
public interface DownloadListener {
}
