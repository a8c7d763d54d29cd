/*
 * One shared instance, made on the first getInstance call, owns the executor; queueAction hands
 * each callback over and returns at once, without waiting or passing back a result.
 */
package com.renlebex.i3dmusic.music.searchsuggest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs queued callbacks one at a time, in the order queued, on a single background thread.
 */
public class DBListExcuteAction {
    private static DBListExcuteAction instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DBListExcuteAction");
            // A daemon thread, so pending or idle work does not keep the process from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized DBListExcuteAction getInstance() {
        if (instance == null) {
            instance = new DBListExcuteAction();
        }
        return instance;
    }

    public void queueAction(final IDBCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, never on the thread that queued it.
                callback.onAction();
            }
        });
    }
}
