// Stand-in for Crashlytics Answers (com.crashlytics.android.answers.Answers), an analytics service
// that is not served here: a custom event is written to the Android log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final String TAG = "Answers";
    private static Answers instance;

    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, "custom event: " + event);
    }
}
