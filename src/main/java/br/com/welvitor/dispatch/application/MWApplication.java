/*
 * Sets up process-wide state when the app starts and makes it available through static members.
 * onCreate stores the application context in a static field, starts logging, registers
 * notification groups and channels, and finally hands the main thread to a crash-catching loop.
 * The static helpers (image loader, display options, occurrence channel naming, sign-in redirect)
 * all read that stored context, so they only work after onCreate has set it. Crashes on background
 * threads are reposted to the main looper as BackgroundException. The loop in startCatcher logs
 * them alongside main-thread crashes and then passes them to the previous default handler.
 */
package br.com.welvitor.dispatch.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.core.content.ContextCompat;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.imageloader.AuthDownloader;
import br.com.welvitor.dispatch.service.LocationSender;
import br.com.welvitor.dispatch.ui.activity.signin.SignInActivity;
import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.utils.BaseUrlUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

import static br.com.welvitor.dispatch.constant.NotificationConstants.*;

public class MWApplication extends Application {

    /**
     * Extra key under which goToSignInActivityWithMessage stores the message for the sign-in
     * screen.
     */
    public final static String INTENT_MESSAGE = "signinMessage";

    private static final String TAG = "MWApplication";

    /**
     * Default handler that was installed before startCatcher replaced it; every exception the loop
     * catches is handed back to it, so it must be read before the replacement is installed.
     */
    private Thread.UncaughtExceptionHandler sysUncaughtHandler = null;
    /**
     * Tag for the crash-catching logs, kept apart from TAG, which the startup and access-token
     * logs use.
     */
    private static final String LOG_TAG = "CrashCatch";

    /**
     * Built on the first getImageLoader call and reused by every later one.
     */
    private static ImageLoader imageLoader;

    /**
     * Set first thing in onCreate; the static helpers here read it, so calling them before the
     * application is created finds it null.
     */
    private static Context appContext;

    /**
     * Stays null until setBaseUrl is called; getBaseUrlSuffix passes whatever is stored here.
     */
    private static String baseUrl;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else because setNameToOccurrenceNotifications, reached from
        // configureNotifications, reads appContext.
        appContext = this;

        Logger.init(this, "despacho", 30);
        Logger.clearLogFiles();
        Logger.i(TAG, "Launching app..." +
                "\nVERSION_NAME: 1.1.52" +
                "\nVERSION_CODE: 76" +
                "\nBUILD_TYPE: release" +
                "\nFLAVOR: production");

        Logger.setFirebaseCrashlytics(FirebaseCrashlytics.getInstance());

        configureNotifications();

        // Must stay the last step: startCatcher runs the main looper from inside this call, so
        // anything placed after it would not run while the app is alive.
        startCatcher();
    }

    /**
     * Removes the channels registered under the old IDs, then registers the three fixed groups and
     * their six channels, and last the occurrence group with its four channels; each channel is
     * tied to its group by ID through setGroup before it is created.
     */
    private void configureNotifications() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Delete old notification channels
        notificationManager.deleteNotificationChannel(OCCURRENCE_CHANNEL_ID_OLD);
        // The deleted IDs are the same strings as the new garrison, dispatch and occurrence group
        // IDs (GARRISON_CHANNEL_ID_OLD and GARRISON_GROUP_ID are both "Guarnição"); only the old
        // channels are removed here, and the groups are registered below.
        notificationManager.deleteNotificationChannel(GARRISON_CHANNEL_ID_OLD);
        notificationManager.deleteNotificationChannel(DISPATCH_CHANNEL_ID_OLD);

        NotificationChannelGroup garrisonGroup = new NotificationChannelGroup(GARRISON_GROUP_ID, getString(R.string.notification_group_name_garrison));
        NotificationChannelGroup dispatchGroup = new NotificationChannelGroup(DISPATCH_GROUP_ID, getString(R.string.notification_group_name_dispatch));
        NotificationChannelGroup generalGroup = new NotificationChannelGroup(GENERAL_GROUP_ID, getString(R.string.notification_group_name_general));

        notificationManager.createNotificationChannelGroup(garrisonGroup);
        notificationManager.createNotificationChannelGroup(dispatchGroup);
        notificationManager.createNotificationChannelGroup(generalGroup);

        // Each of the garrison and dispatch groups gets two channels that differ in importance:
        // IMPORTANCE_HIGH for the main ID and IMPORTANCE_DEFAULT for the sound-only ID.
        NotificationChannel garrisonChannel = new NotificationChannel(GARRISON_CHANNEL_ID,
                getString(R.string.notification_channel_name_garrison), NotificationManager.IMPORTANCE_HIGH);
        garrisonChannel.setGroup(garrisonGroup.getId());

        NotificationChannel garrisonChannelSoundOnly = new NotificationChannel(GARRISON_SOUND_ONLY_CHANNEL_ID,
                getString(R.string.notification_channel_name_garrison_sound_only), NotificationManager.IMPORTANCE_DEFAULT);
        garrisonChannelSoundOnly.setGroup(garrisonGroup.getId());

        NotificationChannel dispatchChannel = new NotificationChannel(DISPATCH_CHANNEL_ID,
                getString(R.string.notification_channel_name_dispatch), NotificationManager.IMPORTANCE_HIGH);
        dispatchChannel.setGroup(dispatchGroup.getId());

        NotificationChannel dispatchChannelSoundOnly = new NotificationChannel(DISPATCH_SOUND_ONLY_CHANNEL_ID,
                getString(R.string.notification_channel_name_dispatch_sound_only), NotificationManager.IMPORTANCE_DEFAULT);
        dispatchChannelSoundOnly.setGroup(dispatchGroup.getId());

        // Both channels in the general group use IMPORTANCE_LOW.
        NotificationChannel generalChannel = new NotificationChannel(GENERAL_CHANNEL_ID,
                getString(R.string.notification_channel_name_general), NotificationManager.IMPORTANCE_LOW);
        generalChannel.setGroup(generalGroup.getId());

        NotificationChannel sendLogChannel = new NotificationChannel(SEND_LOG_CHANNEL_ID,
                getString(R.string.notification_channel_name_send_logs), NotificationManager.IMPORTANCE_LOW);
        sendLogChannel.setGroup(generalGroup.getId());

        notificationManager.createNotificationChannel(garrisonChannel);
        notificationManager.createNotificationChannel(garrisonChannelSoundOnly);
        notificationManager.createNotificationChannel(dispatchChannel);
        notificationManager.createNotificationChannel(dispatchChannelSoundOnly);
        notificationManager.createNotificationChannel(generalChannel);
        notificationManager.createNotificationChannel(sendLogChannel);

        // Runs before channelOccurrenceSending is built, so a group with OCCURRENCE_GROUP_ID
        // exists when that channel joins it, either created now or kept from an earlier launch.
        setNameToOccurrenceNotifications(notificationManager, getString(R.string.notification_group_name_occurrence_default));

        // Unlike the three occurrence status channels, this one is not rebuilt by
        // setNameToOccurrenceNotifications, so its name never includes the occurrence group name.
        NotificationChannel channelOccurrenceSending = new NotificationChannel(
                OCCURRENCE_SENDING_READY,
                appContext.getString(R.string.notification_channel_name_send_ready),
                NotificationManager.IMPORTANCE_HIGH);
        channelOccurrenceSending.setGroup(OCCURRENCE_GROUP_ID);
        notificationManager.createNotificationChannel(channelOccurrenceSending);
    }

    /**
     * Creates or renames the occurrence group and its three status channels, filling groupName
     * into each channel name. On a first launch with the default name, no group with
     * OCCURRENCE_GROUP_ID exists yet, so everything is created. On later launches with the default
     * name, the loop returns early and leaves any custom name set earlier in place. Any other name
     * always goes through the create calls again.
     */
    public static void setNameToOccurrenceNotifications(NotificationManager notificationManager, String groupName) {
        for (NotificationChannelGroup group : notificationManager.getNotificationChannelGroups()) {
            // An existing occurrence group is kept when the default name is requested
            if (group.getId().equals(OCCURRENCE_GROUP_ID)
                    && groupName.equals(appContext.getString(R.string.notification_group_name_occurrence_default))) {
                return;
            }
        }

        // Registering a group or channel under an ID that already exists updates its name instead
        // of adding a second entry.
        NotificationChannelGroup occurrenceGroup = new NotificationChannelGroup(OCCURRENCE_GROUP_ID, groupName);
        notificationManager.createNotificationChannelGroup(occurrenceGroup);

        NotificationChannel channelApproved = new NotificationChannel(
                OCCURRENCE_APPROVED_CHANNEL_ID,
                appContext.getString(R.string.notification_channel_name_approved, groupName),
                NotificationManager.IMPORTANCE_HIGH);
        channelApproved.setGroup(occurrenceGroup.getId());

        NotificationChannel channelForApproval = new NotificationChannel(
                OCCURRENCE_FOR_APPROVAL_CHANNEL_ID,
                appContext.getString(R.string.notification_channel_name_for_approval, groupName),
                NotificationManager.IMPORTANCE_HIGH);
        channelForApproval.setGroup(occurrenceGroup.getId());

        NotificationChannel channelRejected = new NotificationChannel(
                OCCURRENCE_REJECTED_CHANNEL_ID,
                appContext.getString(R.string.notification_channel_name_rejected, groupName),
                NotificationManager.IMPORTANCE_HIGH);
        channelRejected.setGroup(occurrenceGroup.getId());
        notificationManager.createNotificationChannel(channelApproved);
        notificationManager.createNotificationChannel(channelForApproval);
        notificationManager.createNotificationChannel(channelRejected);
    }

    /**
     * Builds the shared loader on the first call, with downloads going through AuthDownloader. The
     * default display options capture the access token as it is at that moment. Later calls return
     * the same instance without rebuilding it, so a token set after the first call is not part of
     * these default options.
     */
    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            DisplayImageOptions defaultOptions = getDisplayImageOptions(true);

            // The disk cache limit of 200 * 1024 * 1024 works out to 209,715,200 bytes.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                    .defaultDisplayImageOptions(defaultOptions)
                    .diskCacheSize(200 * 1024 * 1024) // 200 MB  cache
                    .writeDebugLogs()
                    .imageDownloader(new AuthDownloader(appContext))
                    .build();
            // ImageLoader.getInstance returns the library's single shared loader, so init
            // configures that process-wide object.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        }

        return imageLoader;
    }

    /**
     * Builds options that send the current access token as a cookie and show the broken-image
     * drawable both for an empty URI and when loading fails; cacheOnDisk decides whether images
     * are also written to disk, while memory caching is always on.
     */
    public static DisplayImageOptions getDisplayImageOptions(boolean cacheOnDisk) {
        String accessToken = AppState.getAccessToken();
        // A null token is replaced with an empty string after logging, so the header becomes
        // "access_token=;" rather than carrying the text null that string concatenation would
        // produce.
        if (accessToken == null) {
            Logger.e(TAG, "Access token is null");
            accessToken = "";
        }

        // Load authentication
        Map<String, String> headers = new HashMap<>();
        // For a token abc the header value is "access_token=abc;".
        headers.put("Cookie", "access_token=" + accessToken + ";");

        Drawable brokenImage = ContextCompat.getDrawable(appContext, R.drawable.ic_broken_image);

        // The headers map goes to the downloader as its extra object, and considerExifParams makes
        // the library honour the image's EXIF orientation.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(brokenImage)
                .showImageOnFail(brokenImage)
                .extraForDownloader(headers)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .build();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setBaseUrl(String baseUrl) {
        MWApplication.baseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Delegates to BaseUrlUtils with the stored base URL, which is still null if setBaseUrl has
     * not run.
     */
    public static String getBaseUrlSuffix() {
        return BaseUrlUtils.INSTANCE.getSuffixWithoutLeadingSlash(baseUrl);
    }

    /**
     * Wraps a crash from another thread so the main-thread loop can tell it apart and log the
     * failing thread's ID and name; the original throwable is kept as its cause.
     */
    static class BackgroundException extends RuntimeException {
        final int tid;
        final String threadName;

        BackgroundException(final Throwable e,
                            final int tid,
                            final String threadName) {
            super(e);
            this.tid = tid;
            this.threadName = threadName;
        }
    }

    /**
     * Installed as the default handler; instead of ending the failing thread's work there, it
     * reposts the throwable to the main looper wrapped in BackgroundException.
     */
    static class UncaughtHandler implements Thread.UncaughtExceptionHandler {
        private final Handler mHandler;

        UncaughtHandler(final Handler handler) {
            mHandler = handler;
        }

        @Override
        public void uncaughtException(final Thread t,
                                      final Throwable e) {
            Logger.d(LOG_TAG, "Exception in background " + t + ", propagating it to the UI thread, e: " + e.getMessage());
            // Read here, on the failing thread, because inside the posted lambda Process.myTid()
            // would return the main thread's ID.
            final int tid = Process.myTid();
            final String threadName = t.getName();
            // The lambda throws on the main thread, so the exception leaves Looper.loop() in
            // startCatcher and lands in its BackgroundException catch.
            mHandler.post(() -> {

                throw new BackgroundException(e, tid, threadName);

            });
        }
    }

    /**
     * Saves the previous default handler, installs UncaughtHandler bound to the main looper, then
     * drives the main loop itself; after each caught exception is logged and handed to the saved
     * handler, the while loop re-enters Looper.loop() if that handler returns.
     */
    private void startCatcher() {
        sysUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(new Handler(getMainLooper())));

        // Runs the main looper here so that crashes are logged before reaching the system handler;
        // if the looper ever returns, the process is terminated
        //noinspection InfiniteLoopStatement
        while (true) {
            try {
                Looper.loop();
                // The saved handler is put back before the process is killed; System.exit is
                // reached only if killProcess has not already ended the process.
                Thread.setDefaultUncaughtExceptionHandler(sysUncaughtHandler);
                Process.killProcess(Process.myPid());
                System.exit(1);
            } catch (final BackgroundException e) {
                Logger.e(LOG_TAG, "Exception in background thread " + e.threadName
                                + ", TID: " + e.tid,
                        e);
                runExceptionOnDefaultHandler(e);
            } catch (final Throwable e) {
                Logger.e(LOG_TAG, "Exception in the UI thread", e);
                runExceptionOnDefaultHandler(e);
            }
        }
    }

    /**
     * Reports the throwable to the saved handler as coming from the main thread, whichever thread
     * first failed.
     */
    private void runExceptionOnDefaultHandler(final Throwable e) {
        sysUncaughtHandler.uncaughtException(getMainLooper().getThread(), e);
    }

    /**
     * Clears the stored session (token, garrison, dispatch, user) and the location sender's last
     * location and sent state, then starts SignInActivity with the message as an extra.
     * FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application context
     * rather than an activity, and CLEAR_TASK drops the task's existing activities so sign-in is
     * left alone.
     */
    public static void goToSignInActivityWithMessage(String message) {
        AppState.setAccessToken(null);
        AppState.setGarrison(null);
        AppState.setDispatch(null);
        AppState.setLoggedUser(null);
        LocationSender.INSTANCE.setLastLocation(null);
        LocationSender.INSTANCE.resetLastSent();
        Intent signInIntent = new Intent(appContext, SignInActivity.class);
        signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        signInIntent.putExtra(INTENT_MESSAGE, message);
        appContext.startActivity(signInIntent);
    }
}
