package com.renlebex.i3dmusic.music.audioeffect;

/**
 * One step for ActionManager: what to run and how long to wait (ms) before running it.
 */
public class Action {
    private final ActionManager.RunAction runAction;
    private final long delay;

    public Action(ActionManager.RunAction runAction, long delay) {
        this.runAction = runAction;
        this.delay = delay;
    }

    public void run() {
        runAction.run();
    }

    public long getDelay() {
        return delay;
    }
}
