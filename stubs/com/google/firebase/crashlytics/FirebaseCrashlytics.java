package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for the crash reporting service: writes to logcat.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics sInstance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return sInstance;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "recorded", throwable);
    }
}
