/*
 * Receives location broadcasts for two actions and turns each non-mock fix into either an in-app
 * broadcast of the coordinates or a tracking update for the logged-in garrison. Both paths store
 * the fix in the shared static lastLocation. For tracking, a background task compares the fix with
 * lastSent. A small move only renews the garrison's record on the server; otherwise
 * sendLastLocation posts a full position built from the garrison, the dispatch, the stored phone
 * number and the battery level. lastSent changes only when a post succeeds, so it is the baseline
 * for the next distance check.
 */
package br.com.welvitor.dispatch.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.BatteryManager;

import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.application.MWApplication;
import br.com.welvitor.dispatch.model.DispatchModel;
import br.com.welvitor.dispatch.model.DispatchTypes;
import br.com.welvitor.dispatch.model.garrison.CompositionModel;
import br.com.welvitor.dispatch.model.garrison.GarrisonModel;
import br.com.welvitor.dispatch.model.tracking.GarrisonLocationModel;
import br.com.welvitor.dispatch.model.tracking.Metadata;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.retrofit.service.GarrisonLocationService;
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity;
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn;
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity;
import br.com.welvitor.lib.utils.DateTimeUtils;

import com.google.android.gms.location.LocationResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationReceiver extends BroadcastReceiver {

    /**
     * Intent action whose fixes are handled by garrisonTracking.
     */
    public static final String GARRISON_LOCATION_UPDATE =
            "GARRISON_LOCATION_UPDATE";

    /**
     * Intent action whose fixes are handled by occurrenceLocation.
     */
    public static final String OCCURRENCE_LOCATION =
            "OCCURRENCE_LOCATION";

    /**
     * Distance in metres below which a new fix is not posted again; a fix 15 m from lastSent only
     * renews, while one 25 m away is sent.
     */
    private static final int MINIMUM_DISPLACEMENT_METERS = 20;

    private static final String TAG = "LocationReceiver";

    /**
     * Created on first use by getTrackingService and shared by every caller, static ones included.
     */
    private static GarrisonLocationService trackingService;

    /**
     * Latest non-mock fix from either action, read by sendLastLocation and getLastLocation.
     */
    private static Location lastLocation;
    /**
     * Last fix the server confirmed; null means the next tracking fix is sent whatever its
     * distance.
     */
    private static Location lastSent;

    /**
     * Runs the distance check and the send one task at a time, away from the thread that calls
     * onReceive.
     */
    private final ExecutorService locationDistanceExecutor =
            Executors.newSingleThreadExecutor();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (GARRISON_LOCATION_UPDATE.equals(intent.getAction())) {
            garrisonTracking(context, intent);
            return;
        }
        if (OCCURRENCE_LOCATION.equals(intent.getAction())) {
            occurrenceLocation(context, intent);
        }
    }

    private void occurrenceLocation(Context context, Intent intent) {
        if (LocationResult.hasResult(intent)) {
            LocationResult result =
                    LocationResult.extractResult(intent);
            Location location = result.getLastLocation();
            if (location != null) {
                // A mock fix raises the mock-location dialog and is dropped without touching
                // lastLocation.
                if (isFromMockProvider(location)) {
                    context.sendBroadcast(new Intent()
                            .setAction("br.com.welvitor.dispatch.ACTION_SHOW_MOCK_LOCATION_DIALOG")
                            .setPackage(context.getPackageName())
                    );
                    return;
                }
                lastLocation = location;
                // setPackage limits delivery to receivers inside this app.
                context.sendBroadcast(new Intent()
                        .setAction("br.com.welvitor.dispatch.occurrence.LOCATION")
                        .putExtra("br.com.welvitor.dispatch.occurrence.EXTRA_LATITUDE", location.getLatitude())
                        .putExtra("br.com.welvitor.dispatch.occurrence.EXTRA_LONGITUDE", location.getLongitude())
                        .setPackage(context.getPackageName())
                );
            }
        }
    }

    private void garrisonTracking(Context context, Intent intent) {
        Intent actionStopIntent = new Intent()
                .setAction("br.com.welvitor.dispatch.ACTION_STOP_GARRISON_LOCATION_TRACKING")
                .setPackage(context.getPackageName());

        // Without a logged user or a garrison there is nothing to report, so tracking is asked to
        // stop.
        if (AppState.getLoggedUser() == null) {
            context.sendBroadcast(actionStopIntent);
            return;
        }

        if (AppState.getGarrison() == null) {
            context.sendBroadcast(actionStopIntent);
            return;
        }

        if (LocationResult.hasResult(intent)) {
            LocationResult result =
                    LocationResult.extractResult(intent);
            Location location = result.getLastLocation();
            if (location != null) {
                if (isFromMockProvider(location)) {
                    context.sendBroadcast(new Intent()
                            .setAction("br.com.welvitor.dispatch.ACTION_SHOW_MOCK_LOCATION_DIALOG")
                            .setPackage(context.getPackageName())
                    );
                    return;
                }
                // Stored before the distance check, so a fix that is not posted is still what
                // later sendLastLocation calls report.
                lastLocation = location;

                locationDistanceExecutor.execute(() -> {
                    // Read once into a local so the null test and the distance test see the same
                    // value even if a success callback replaces lastSent meanwhile.
                    Location lastSentLocation = lastSent;

                    if (lastSentLocation != null &&
                            location.distanceTo(lastSentLocation) < MINIMUM_DISPLACEMENT_METERS) {
                        renewLocation(AppState.getGarrison());
                        return;
                    }

                    // The garrison and dispatch are read from AppState when the task runs, not
                    // when the fix arrived.
                    sendLastLocation(AppState.getGarrison(), AppState.getDispatch());
                });
            }
        }
    }

    /**
     * Only contacts the server when the last connection test passed; both outcomes of the call are
     * ignored.
     */
    private void renewLocation(GarrisonModel garrison) {
        if (garrison != null &&
                DashboardActivity.getConnectionTestLastResult()) {
            getTrackingService().renew(garrison.getId())
                    .enqueue(new CallbackWithoutReturn(new CallbackWithoutReturn.CallbackResponse() {
                        @Override
                        public void onSuccess() {}

                        @Override
                        public void onFail(String errorMessage) {}
                    }));

        }
    }

    private boolean isFromMockProvider(Location location) {
        return location.isFromMockProvider();
    }

    /**
     * Same as the three-argument form with no forced dispatch type.
     */
    public static void sendLastLocation(GarrisonModel garrison, DispatchModel dispatchModel) {
        sendLastLocation(garrison, dispatchModel, null);
    }

    public static void sendLastLocation(GarrisonModel garrison, DispatchModel dispatchModel, DispatchTypes dispatchType) {
        // Works on a copy of the shared fix, so the value posted and later stored in lastSent is
        // fixed at this point.
        Location location =
                lastLocation != null ? new Location(lastLocation) : null;
        // Nothing is sent without a stored fix, a garrison or a passing connection test.
        if (location != null && garrison != null &&
                DashboardActivity.getConnectionTestLastResult()) {
            String deviceTime =
                    DateTimeUtils.nowInISO8601();

            // Crew display and vehicle fields come from the first composition entry only.
            CompositionModel composition = garrison.getComposition().get(0);

            // Null when no phone number has been stored under that key.
            String phoneNumber = EnableAppActivity.Companion.getMainSharedPreferences(MWApplication.getAppContext())
                    .getString("phone", null);

            GarrisonLocationModel.Builder garrisonLocationModel = new GarrisonLocationModel.Builder()
                    .setUserId(AppState.getLoggedUser().getId())
                    .setGarrisonId(garrison.getId())
                    .setLatitude(location.getLatitude())
                    .setLongitude(location.getLongitude())
                    .setDeviceTime(deviceTime)
                    .setContingentDisplay(composition.getDisplayIntegrantNamewar())
                    .setSectors(garrison.getSectors())
                    .setVehiclePrefix(composition.getVehiclePrefix())
                    .setVehiclePlate(composition.getVehiclePlate())
                    .setVehicleType(composition.getVehicleType())
                    .setPhoneNumber(phoneNumber);

            // Registering a null receiver for this action returns the current sticky battery
            // intent without registering anything.
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus =
                    MWApplication.getAppContext().registerReceiver(null, ifilter);
            if (batteryStatus != null) {
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Integer percentage, for example level 3 on scale 5 gives 300 / 5 = 60.
                int batteryPercentage = (level * 100) / scale;

                Metadata metadata = new Metadata(batteryPercentage);

                garrisonLocationModel.setMetadata(metadata);
            }

            // Precedence of the sent type: an explicit dispatchType argument, then DANGER when
            // panicking, then the dispatch model's type, else null.
            DispatchTypes dispatchTypeToBeSent = null;
            if (dispatchModel != null) {
                dispatchTypeToBeSent = dispatchModel.getDispatchType();
                garrisonLocationModel.setDispatchNature(dispatchModel.getNature())
                        .setStreet(dispatchModel.getStreet())
                        .setNumber(dispatchModel.getNumber())
                        .setNeighborhood(dispatchModel.getNeighborhood());
            }

            if (garrison.isPanicking()) {
                dispatchTypeToBeSent = DispatchTypes.DANGER;
            }

            if (dispatchType != null) {
                garrisonLocationModel.setDispatchType(dispatchType);
            } else {
                garrisonLocationModel.setDispatchType(dispatchTypeToBeSent);
            }

            GarrisonLocationModel model =
                    garrisonLocationModel.build();

            // Effectively final copy captured by the callback.
            Location finalLocation = location;
            getTrackingService().sendPosition(model)
                    .enqueue(new CallbackWithoutReturn(new CallbackWithoutReturn.CallbackResponse() {
                        @Override
                        public void onSuccess() {
                            // lastSent moves only after a successful post, so after a failure the
                            // next fix is posted regardless of distance.
                            lastSent = finalLocation;
                        }

                        @Override
                        public void onFail(String errorMessage) {}
                    }));
        }
    }

    /**
     * Clears the baseline so the next tracking fix is posted regardless of distance.
     */
    public static void resetLastSent() {
        lastSent = null;
    }

    private static GarrisonLocationService getTrackingService() {
        if (trackingService == null) {
            trackingService = new SentryConnectionRetrofit().getTrackingService();
        }
        return trackingService;
    }

    /**
     * May be null before the first non-mock fix arrives.
     */
    public static Location getLastLocation() {
        return lastLocation;
    }
}
