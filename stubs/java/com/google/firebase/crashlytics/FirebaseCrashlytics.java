/*
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics: Firebase Crashlytics is a Google
 * cloud service that can't be reached here. Custom keys, log lines and recorded exceptions go to
 * android.util.Log (tag "FirebaseCrashlytics"); a recorded exception is logged with the keys set so
 * far, as a crash report would carry them.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        synchronized (customKeys) {
            customKeys.put(key, value);
        }
        Log.i(TAG, "key " + key + " = " + value);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        String keys;
        synchronized (customKeys) {
            keys = customKeys.toString();
        }
        Log.e(TAG, "non-fatal exception (keys " + keys + ")", throwable);
    }
}
