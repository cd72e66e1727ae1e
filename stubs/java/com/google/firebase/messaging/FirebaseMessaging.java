/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging): FCM is a
 * Google cloud service that can't be reached here. getToken() gives, as a real play-services-tasks
 * Task, a token made once on the device (random UUID) and kept in the SharedPreferences file
 * "com.google.firebase.messaging" (key "token"), so it stays the same until the app's data is
 * cleared.
 *
 * The Context: the app never hands one to FirebaseMessaging (getInstance() takes none, and the first
 * call comes from SignInActivity.onCreate before any other stand-in sees a Context), so it is read
 * at each call from ActivityThread.currentApplication(), a direct call (no reflection) that the
 * build's android-all class path has. It gives the running Application also under Robolectric,
 * where each test has a new one, which a static holder filled by some earlier caller would not.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFERENCES = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The device's token, made on the first call and kept. */
    public Task<String> getToken() {
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            return Tasks.forException(new IllegalStateException("No application is running"));
        }
        synchronized (INSTANCE) {
            SharedPreferences preferences =
                    application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String token = preferences.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_TOKEN, token).commit();
            }
            return Tasks.forResult(token);
        }
    }
}
