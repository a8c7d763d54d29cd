/*
 * Turns media-button broadcasts into action intents that start MusicService. Most keys are sent at
 * once on their first key-down. Headset-hook presses are instead counted in static fields: each
 * press replaces a delayed handler message that carries the running count, and when it fires, 1, 2
 * or 3 presses become toggle pause, skip or rewind. A partial wake lock is held while such a
 * message is pending and released once the handler has none left. Because all of this state is
 * static, it is shared by every receiver instance.
 */
package com.renlebex.i3dmusic.music.playservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.view.KeyEvent;

/**
 * Used to control headset playback. Single press: pause/resume Double press:
 * actual skip to next track
 */
public class MediaButtonIntentReceiver extends WakefulBroadcastReceiver {
    public static final String TAG = "kimkakamusicreceiver";

    private static final int MSG_HEADSET_DOUBLE_CLICK_TIMEOUT = 2;

    /**
     * Two presses closer than this many milliseconds count as one sequence; it is also how long
     * the handler waits before acting on a count.
     */
    private static final int DOUBLE_CLICK = 400;

    private static final boolean DEBUG = false;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first loads this
     * class. Each message carries the press count in arg1 and the Context in obj.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HEADSET_DOUBLE_CLICK_TIMEOUT) {
                String action = null;
                switch (msg.arg1) {
                    // arg1 ranges from 1 to 3, because handleIntent resets the counter once it
                    // reaches 3.
                    case 1:
                        action = "com.renlebex.i3dmusic.music.playservice.togglepause";
                        break;

                    case 2:
                        action = "com.renlebex.i3dmusic.music.playservice.skip";
                        break;

                    case 3:
                        action = "com.renlebex.i3dmusic.music.playservice.rewind";
                        break;
                }

                if (action != null) {
                    startService((Context) msg.obj, action);
                }
            }
            // Runs after every message so that the wake lock is freed as soon as no count is left
            // waiting.
            releaseWakeLockIfHandlerIdle();
        }
    };

    private static PowerManager.WakeLock mWakeLock = null;

    private static int mClickCounter = 0;

    private static long mLastClickTime = 0;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Aborting is only allowed for ordered broadcasts, and it keeps lower-priority receivers
        // from also acting on a button that was handled here.
        if (handleIntent(context, intent) && isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    /**
     * Handles the intent
     *
     * @param context
     *            The {@link Context} to use
     */
    public static boolean handleIntent(final Context context, final Intent intent) {
        final String intentAction = intent.getAction();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            return false;
        }

        final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return false;
        }

        int keycode = event.getKeyCode();
        int action = event.getAction();
        long eventtime = event.getEventTime();

        String command = null;
        switch (keycode) {
            case KeyEvent.KEYCODE_MEDIA_STOP:
                command = "com.renlebex.i3dmusic.music.playservice.stop";
                break;

            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = "com.renlebex.i3dmusic.music.playservice.togglepause";
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = "com.renlebex.i3dmusic.music.playservice.skip";
                break;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = "com.renlebex.i3dmusic.music.playservice.rewind";
                break;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                command = "com.renlebex.i3dmusic.music.playservice.pause";
                break;

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = "com.renlebex.i3dmusic.music.playservice.play";
                break;
        }

        // Only the first key-down is used; key-ups and the auto-repeats from holding the button
        // are ignored, so each physical press counts once.
        if ((command != null) &&
                (action == KeyEvent.ACTION_DOWN) &&
                (event.getRepeatCount() == 0)) {

            if (keycode == KeyEvent.KEYCODE_HEADSETHOOK) {
                // For example, presses at event times 1000 and 1300 leave a gap of 300, below 400,
                // so the counter becomes 2; a press at 1800 leaves a gap of 500, which resets the
                // counter to 0 and then counts it up to 1.
                long doubleclicktime = eventtime - mLastClickTime;
                if (doubleclicktime >= DOUBLE_CLICK)
                    mClickCounter = 0;

                mClickCounter++;

                // Drops the message from the earlier press, so only the latest count in a sequence
                // is acted on.
                mHandler.removeMessages(MSG_HEADSET_DOUBLE_CLICK_TIMEOUT);

                Message msg = mHandler.obtainMessage(
                        MSG_HEADSET_DOUBLE_CLICK_TIMEOUT,
                        mClickCounter,
                        0, context);

                // A third press acts immediately, since no larger count means anything; resetting
                // the counter makes the next press start a new sequence.
                long delay = mClickCounter >= 3 ? 0 : DOUBLE_CLICK;

                if (mClickCounter >= 3) {
                    mClickCounter = 0;
                }

                mLastClickTime = eventtime;

                acquireWakeLockAndSendMessage(context, msg, delay);

            } else {
                // Every other key is dispatched immediately, without a wake lock or a delay.
                startService(context, command);
            }

            // Returning true marks the button as consumed, which is what lets onReceive abort the
            // broadcast.
            return true;
        }

        return false;
    }

    private static void startService(final Context context, final String command) {
        Intent intent = new Intent(context, MusicService.class);
        intent.setAction(command);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 on, a service started this way has to call startForeground within the
            // system's time limit.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private static void acquireWakeLockAndSendMessage(final Context context, final Message msg, final long delay) {
        if (mWakeLock == null) {
            Context appContext = context.getApplicationContext();
            PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Phonograph headset button");
            // Without reference counting, a single release frees the lock no matter how many
            // acquire calls came before it.
            mWakeLock.setReferenceCounted(false);
        }

        // Make sure we don't indefinitely hold the wake lock under any circumstances
        mWakeLock.acquire(10000);

        // The delay is either 0 for a third press or DOUBLE_CLICK for earlier ones.
        mHandler.sendMessageDelayed(msg, delay);
    }

    private static void releaseWakeLockIfHandlerIdle() {
        // The lock is kept while a count message is still pending; otherwise it is released and
        // cleared, so the next press creates a fresh one.
        if (mHandler.hasMessages(MSG_HEADSET_DOUBLE_CLICK_TIMEOUT)) {
            return;
        }

        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
