package com.renlebex.i3dmusic.data;

/**
 * Something with a load state (VisualizerData: 2 ready, 3 failed).
 */
public interface ManagerState {
    int getState();
}
