package com.renlebex.i3dmusic.UIMain.ulti;

import android.util.Log;

/**
 * Debug logging of the app.
 */
public class MyLog {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
