/*
 * Bound Android service that, while bound, runs in the foreground with a notification and keeps a
 * server session alive by posting keep-session from a background thread. onBind builds the
 * notification, starts the thread and enters the foreground. stop() interrupts the thread, and
 * unbinding broadcasts a stop of garrison location tracking to receivers in this package. The
 * worker thread field is the state shared between these calls.
 */
package br.com.welvitor.dispatch.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.retrofit.service.SigninService;
import br.com.welvitor.dispatch.ui.activity.dashboard.TransitionActivity;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class KeepSessionService extends Service {

    /**
     * Ten minutes in milliseconds: the minimum gap after the last successful keep-session call
     * before the next one is sent.
     */
    private final static int INTERVAL = 10 * 60 * 1000;
    /**
     * Fifteen seconds: how often the worker wakes to check whether INTERVAL has passed, so a call
     * goes out up to about one tick late.
     */
    private static final int CALCULATION_INTERVAL = 15 * 1000;

    private final static String THREAD_NAME_KEEP_SESSION = "keepSessionThread";

    private static final int KEEP_SESSION_SERVICE_FOREGROUND_ID = 957;

    private final IBinder binder = new KeepSessionBinder();
    /**
     * Replaced on each bind and read by stop(); null until the first bind.
     */
    private Thread keepSessionThread = null;


    public KeepSessionService() {
    }

    /**
     * Lets bound clients reach the service instance directly, for example to call stop().
     */
    public class KeepSessionBinder extends Binder {
        public KeepSessionService getService() {
            return KeepSessionService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent activityIntent = new Intent(this, TransitionActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE);
        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core
                .app
                .NotificationCompat
                .Builder(this, "general_channel")
                .setContentTitle(getString(R.string.keep_session_notification_title))
                .setContentText(getString(R.string.keep_session_notification_message))
                .setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.logo_72x72);
        // The check comes after the builder is made but before the thread starts, so a missing
        // notification manager returns null with no thread started and no foreground state.
        if (mNotifyManager == null) {
            return null;
        }
        final SigninService signinService = new SentryConnectionRetrofit("keeper/app").getSignin();
        keepSessionThread = new Thread(() -> {
            // The timer starts at bind time, so the first call goes out at the first 15-second
            // check at or after 10 minutes, roughly 600 to 615 seconds after binding.
            long timeMillis = System.currentTimeMillis();
            do {
                if ((System.currentTimeMillis() - INTERVAL) >= timeMillis) {
                    try {
                        Call<String> call = signinService.keepSession();
                        Response<String> response = call.execute();
                        // Only a successful response resets the timer; a failed response or an
                        // IOException leaves it unchanged, so the call is retried at every
                        // 15-second check until one succeeds.
                        if (response.isSuccessful()) {
                            timeMillis = System.currentTimeMillis();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The interrupt flag is tested only after each sleep, so stop() takes effect
                // within about one 15-second tick.
                SystemClock.sleep(CALCULATION_INTERVAL);
            } while (!keepSessionThread.isInterrupted());

        }, THREAD_NAME_KEEP_SESSION);
        keepSessionThread.start();
        Notification notification = mBuilder.build();
        // Enters the foreground under the fixed id 957 with the notification built above.
        startForeground(KEEP_SESSION_SERVICE_FOREGROUND_ID, notification);
        return binder;
    }

    public void stop() {
        // Does nothing when no bind has happened yet or when the thread is already flagged as
        // interrupted.
        if (keepSessionThread != null && !keepSessionThread.isInterrupted()) {
            keepSessionThread.interrupt();
        }
    }

    /**
     * When its clients unbind, tells this package's receivers to stop garrison location tracking.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        sendBroadcast(new Intent().setAction("br.com.welvitor.dispatch.ACTION_STOP_GARRISON_LOCATION_TRACKING").setPackage(this.getPackageName()));
        return super.onUnbind(intent);
    }
}
