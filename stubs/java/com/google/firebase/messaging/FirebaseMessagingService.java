/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging):
 * FCM is a Google cloud service that can't be reached here, so pushes are delivered by the host.
 *
 * Delivery: start the declared service (the manifest declares it with an intent filter for
 * "com.google.firebase.MESSAGING_EVENT") with an explicit Intent whose action is
 * "com.google.firebase.MESSAGING_EVENT" and whose String extras are the message's data, e.g.
 *     Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
 *             .setClass(context, MWFirebaseMessagingService.class).putExtra("action", "load_status");
 *     context.startService(intent);   // under Robolectric:
 *     Robolectric.buildService(MWFirebaseMessagingService.class, intent).create().startCommand(0, 1);
 * onStartCommand (main thread) builds a RemoteMessage from the extras and calls onMessageReceived.
 * An Intent with action "com.google.firebase.messaging.NEW_TOKEN" and extra "token" calls
 * onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    private static final String EXTRA_TOKEN = "token";

    /** Called on the main thread for each push message delivered to the service. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the device's token changed. */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
            } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            }
        }
        // Each delivery is handled at once; the service ends when no other delivery is pending
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Messages arrive through startService only
        return null;
    }
}
