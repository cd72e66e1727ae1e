/*
 * Runs the main dispatch dashboard: it builds the drawer, toolbar, swipe-to-refresh and a list of
 * view managers, then redraws them whenever DashboardViewModel emits an UpdateDashboard event or
 * the startup data load finishes without a logged user. onCreate registers three broadcast
 * receivers (GPS state, status, BOGCM) and binds two connections to SessionAndLocationService, and
 * onDestroy releases each of them. Location tracking depends on the location settings check.
 * Success starts location and schedule-garrison updates. A resolvable failure shows the GPS-off
 * layout, stops updates and launches one resolution prompt, whose result runs the check again.
 * Server calls that fail, such as marking a dispatch as read or fetching the phone number, are
 * retried through delayed main-looper handler posts.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.appdata.DataLoader;
import br.com.welvitor.dispatch.appdata.StatusUpdater;
import br.com.welvitor.dispatch.application.MWApplication;
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode;
import br.com.welvitor.dispatch.receiver.GpsStateChangedReceiver;
import br.com.welvitor.dispatch.receiver.OnGpsStateChanged;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.service.LocationSender;
import br.com.welvitor.dispatch.service.ScheduleGarrisonConnection;
import br.com.welvitor.dispatch.service.ServiceScheduleGarrisonListener;
import br.com.welvitor.dispatch.service.SessionAndLocationConnection;
import br.com.welvitor.dispatch.service.SessionAndLocationService;
import br.com.welvitor.dispatch.ui.activity.dashboard.menumanager.DashboardMenuManager;
import br.com.welvitor.dispatch.ui.activity.dashboard.viewmanager.CreateGarrisonViewManager;
import br.com.welvitor.dispatch.ui.activity.dashboard.viewmanager.DashboardViewManager;
import br.com.welvitor.dispatch.ui.activity.dashboard.viewmanager.DispatchViewManager;
import br.com.welvitor.dispatch.ui.activity.dashboard.viewmanager.GarrisonViewManager;
import br.com.welvitor.dispatch.ui.activity.dashboard.viewmanager.PanicViewManager;
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceActivity;
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceActivityOpener;
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.BogcmReceiver;
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.code.OfflineBogcmCodeBottomSheetFragment;
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.list.OfflineBogcmEvent;
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.list.OfflineBogcmViewModel;
import br.com.welvitor.dispatch.ui.activity.occurrence.receiver.BogcmReceiverCallback;
import br.com.welvitor.dispatch.ui.activity.schedulegarrison.ScheduleGarrisonActivity;
import br.com.welvitor.dispatch.ui.activity.signin.SignInActivity;
import br.com.welvitor.dispatch.ui.contract.location.LocationResolution;
import br.com.welvitor.dispatch.ui.contract.location.LocationResolutionRequest;
import br.com.welvitor.lib.loadingdialog.LoadingDialog;
import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.network.test.HostStatus;
import br.com.welvitor.lib.network.test.HostTestConfiguration;
import br.com.welvitor.lib.retrofit.CallbackWithReturn;
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn;
import br.com.welvitor.lib.ui.activity.connection.ConnectionTestActivity;
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ConnectionTestActivity calls back into getTestConfiguration, onTestFinished and
 * getConnectionStatusSnackbarParent. The GPS receiver calls onGpsStateChanged, and the BOGCM
 * receiver calls onBogcmSent.
 */
public class DashboardActivity extends ConnectionTestActivity implements OnGpsStateChanged, BogcmReceiverCallback {
    /**
     * Wait in milliseconds before a failed phone lookup is tried again: 10 * 1000 = 10000 ms, so
     * 10 seconds.
     */
    public static final int ATTEMPT_TO_GET_PHONE_NUMBER_DELAY = 10 * 1000;
    /**
     * Intent extra key read by loadEncounterValues; it is also reused as a key in the map passed
     * on to OccurrenceActivityOpener.
     */
    public static final String ENCOUNTER_INDIVIDUALS = "br.com.welvitor.dispatch.ENCOUNTER_INDIVIDUALS";
    public static final String ENCOUNTER_VEHICLES = "br.com.welvitor.dispatch.ENCOUNTER_VEHICLES";
    /**
     * Wait in milliseconds before a failed mark-as-read call is tried again: 15 * 1000 = 15000 ms.
     */
    public static final int MARK_DISPATCH_AS_READ_FAIL_DELAY = 15 * 1000;

    private static final String TAG = "DashboardActivity";
    /**
     * Read with a default of 0, so an intent without this extra is compared as dispatch id 0.
     */
    private static final String DISPATCH_ID = "br.com.welvitor.dispatch.DISPATCH_ID";
    /**
     * When the creating intent carries this flag as true, onCreate sends the user to
     * SignInActivity and finishes before any setup runs.
     */
    private static final String ENCOUNTER = "br.com.welvitor.dispatch.ENCOUNTER";
    private static final String SHOWED_OCCURRENCE_BOTTOM_SHEET = "showed_occurrence_bottom_sheet";

    /**
     * Static, so it outlives a recreated activity within the same process; only onTestFinished
     * sets it from the activity.
     */
    private static boolean connectionTestLastResult;

    private DashboardMenuManager menuManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View gpsOffLayout;
    private View nearbyScheduleGarrison;
    private SessionAndLocationConnection serviceConnection;
    private ScheduleGarrisonConnection scheduleGarrisonConnection;
    private PanicViewManager panicViewManager;
    private DrawerLayout drawerLayout;
    private NotificationManager notificationManager;
    private SettingsClient settingsClient;
    /**
     * Assigned in startupConfig, so onCreate must run startupConfig before it observes events or
     * builds DashboardReceiver with this model.
     */
    public DashboardViewModel viewModel;
    public OfflineBogcmViewModel offlineBogcmViewModel;
    /**
     * Becomes true only when the first StatusUpdater.getStatus call after the startup data load
     * succeeds; canNotify exposes it.
     */
    private boolean canNotifyStatusChange = false;
    /**
     * Ensures the occurrences bottom sheet is shown at most once per activity; it is restored from
     * the saved state bundle in onCreate.
     */
    private boolean showedOccurrencesBottomSheet = false;

    /**
     * Filled by setComponents in the order create-garrison, garrison, dispatch; updateDashboard
     * refreshes them in that order.
     */
    private final List<DashboardViewManager> viewManagers = new ArrayList<>();
    /**
     * Passed to ScheduleGarrisonConnection. It reads viewModel only when invoked, so it works even
     * though viewModel is still null when this field is initialised.
     */
    private final ServiceScheduleGarrisonListener onScheduleGarrisonListener = list -> viewModel.setScheduleGarrisonBanner(list);

    // Activity Launchers
    private final ActivityResultLauncher<Intent> panicActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only RESULT_OK starts panicking for the current garrison; a cancelled panic
                    // screen changes nothing.
                    if (result.getResultCode() == RESULT_OK)
                        panicViewManager.startPanicking(AppState.getGarrison());
                }
            });

    /**
     * Registered as a field initialiser, so it exists before the activity starts. The GPS result
     * is ignored: the flag is cleared so a later failure may prompt again, and the settings are
     * checked afresh.
     */
    private final ActivityResultLauncher<LocationResolutionRequest> locationResolutionLauncher =
            registerForActivityResult(new LocationResolution(), (isGpsOn) -> {
                showingLocationResolution = false;
                checkLocationSettings();
            });

    // Variables
    private boolean shouldUpdateDashboardStatus = false;
    /**
     * The three receivers stay null if onCreate returns early, which lets onDestroy unregister
     * only those that were registered.
     */
    private DashboardReceiver receiver = null;
    private GpsStateChangedReceiver gpsReceiver = null;
    private BogcmReceiver bogcmReceiver = null;
    /**
     * Id of a dispatch whose message still has to be marked read on the server; only a successful
     * markDispatchAsRead call clears it.
     */
    private Long dispatchToMarkRead = null;
    /**
     * Keeps a second request from starting while one is in flight, for example when focus changes
     * during a pending call.
     */
    private boolean tryingToMarkRead = false;
    private LoadingDialog loadingDialog = null;
    /**
     * Non-null only while the dialog exists; its dismiss listener resets it so the next
     * showMockLocationDialog call can build a new one.
     */
    private AlertDialog mockLocationDialog = null;
    /**
     * True from launching the resolution prompt until its result arrives. It stops repeated
     * settings failures, such as those from GPS broadcasts, from stacking further prompts.
     */
    private boolean showingLocationResolution = false;
    /**
     * Built once from the service's own location request, so the settings check tests the same
     * requirements that the service will ask for.
     */
    private final LocationSettingsRequest locationSettings = new LocationSettingsRequest.Builder()
            .addLocationRequest(SessionAndLocationService.Companion.getLocationRequest())
            .build();
    /**
     * Sheet shown by this instance; it is null after recreation even if the fragment manager
     * restored the sheet.
     */
    private OfflineBogcmCodeBottomSheetFragment codeBottomSheet = null;

    /**
     * onResume reads this flag and redraws the dashboard when it is true.
     */
    public void setShouldUpdateDashboardStatus(boolean shouldUpdateDashboardStatus) {
        this.shouldUpdateDashboardStatus = shouldUpdateDashboardStatus;
    }

    public static boolean getConnectionTestLastResult() {
        return connectionTestLastResult;
    }

    public static void setConnectionTestLastResult(boolean connectionTestLastResult) {
        DashboardActivity.connectionTestLastResult = connectionTestLastResult;
    }

    /**
     * The id is acted on at the next window focus gain, through onWindowFocusChanged.
     */
    public void setDispatchToMarkRead(Long dispatchToMarkRead) {
        this.dispatchToMarkRead = dispatchToMarkRead;
    }

    public boolean canNotify() {
        return canNotifyStatusChange;
    }

    public ActivityResultLauncher<Intent> getPanicActivityLauncher() {
        return panicActivityLauncher;
    }

    /**
     * Describes which hosts the inherited connection test probes, with the city suffix and the
     * Firebase token the test needs.
     */
    @NonNull
    @Override
    public HostTestConfiguration getTestConfiguration(@NonNull String firebaseToken) {
        return new HostTestConfiguration.Builder(SentryConnectionRetrofit.getHosts())
                .setCitySuffix(MWApplication.getBaseUrlSuffix())
                .setFirebaseToken(firebaseToken)
                .setAppName("despacho")
                .setConnectionFailedDialogMessage(R.string.dashboard_connection_failed_message)
                .build();
    }

    /**
     * The connection snackbar hangs off the swipe layout, which is only set after startupConfig
     * has run.
     */
    @NonNull
    @Override
    public View getConnectionStatusSnackbarParent() {
        return swipeRefreshLayout;
    }

    /**
     * A CityConnectionSuccessful result selects its host for later SentryConnectionRetrofit calls.
     * Every other HostStatus subtype is recorded as a failure without changing the host.
     */
    @Override
    public void onTestFinished(@NonNull HostStatus hostStatus) {
        if (hostStatus instanceof HostStatus.CityConnectionSuccessful) {
            Logger.d(TAG, "Connection success");
            connectionTestLastResult = true;
            SentryConnectionRetrofit.selectHost(
                    ((HostStatus.CityConnectionSuccessful) hostStatus).getHost());
        } else {
            Logger.d(TAG, "Connection failure");
            connectionTestLastResult = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // This stores whether the sheet was shown, so a recreated activity does not show the
        // occurrences bottom sheet again once it was shown.
        outState.putBoolean(SHOWED_OCCURRENCE_BOTTOM_SHEET, showedOccurrencesBottomSheet);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any setup, so nothing is registered or bound on this path and onDestroy's
        // null checks skip everything.
        if (getIntent().getBooleanExtra(ENCOUNTER, false)) {
            Logger.d(TAG, "Encounter flow broken. This should not be reached");
            startActivity(new Intent(this, SignInActivity.class));
            finish();
            return;
        }

        // Restores the shown flag; without it, a rotation would show the occurrences sheet a
        // second time.
        if (savedInstanceState != null) showedOccurrencesBottomSheet =
                savedInstanceState.getBoolean(SHOWED_OCCURRENCE_BOTTOM_SHEET, false);

        // FLAG_SECURE keeps the window out of screenshots and out of displays that are not secure.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Closes the app before receivers or services are set up when no base URL is configured.
        if (MWApplication.getBaseUrl() == null) {
            forceCloseApp();
            return;
        }

        shouldUpdateDashboardStatus = false;
        setupNotificationManager();
        // Must come before the observers below, because it inflates the layout and creates
        // viewModel.
        startupConfig();
        setPhoneNumberToSharedPrefs();
        // Only UpdateDashboard events redraw; other DashboardEvent types are ignored here.
        viewModel.getEvent().observe(this, event -> {
            if (event instanceof DashboardEvent.UpdateDashboard) updateDashboard();
        });

        viewModel.getScheduleGarrisonAvailableIds().observe(this, this::setScheduleGarrisonBanner);

        // Check the location settings again after gps is turned on/off
        gpsReceiver = new GpsStateChangedReceiver(this);
        registerReceiver(gpsReceiver, gpsReceiver.getIntentFilter());

        // Notify DashboardActivity when has a new status
        receiver = new DashboardReceiver(this, notificationManager, viewModel);
        registerReceiver(receiver, receiver.getIntentFilter());

        // Notify DashboardActivity when gets BOGCM updates
        bogcmReceiver = new BogcmReceiver(this);
        registerReceiver(bogcmReceiver, bogcmReceiver.getIntentFilter());

        // Must be set before the checkLocationSettings call at the end of onCreate.
        settingsClient = LocationServices.getSettingsClient(this);
        // Location callbacks are not used here; the connection is only used to start and stop
        // updates.
        serviceConnection = new SessionAndLocationConnection(location -> {});
        scheduleGarrisonConnection = new ScheduleGarrisonConnection(onScheduleGarrisonListener);

        // With no logged user, data is loaded on a worker thread behind a loading dialog. The
        // completion runs on the UI thread: it sets the BO name, renames the notification groups,
        // fetches the status and hands the Firebase token to the connection test. Otherwise the
        // dashboard is drawn from the existing state right away.
        if (AppState.getLoggedUser() == null) {
            loadingDialog = new LoadingDialog(this, 2);
            new Thread(() -> new DataLoader(this, () -> runOnUiThread(() -> {
                viewModel.setBoName(AppState.getConfiguration().getBoName());
                MWApplication.setNameToOccurrenceNotifications(notificationManager, AppState
                        .getConfiguration().getBoName());
                StatusUpdater.getStatus(success -> {
                    // Enables status-change notifications only after a successful first fetch, so
                    // a failed fetch leaves them off.
                    if (success) canNotifyStatusChange = true;
                });

                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(
                        firebaseToken -> getConnectionViewModel().setFirebaseToken(firebaseToken));
            })).load()).start();
        } else updateDashboard();

        // Both connections bind the same service intent; each is unbound separately in onDestroy
        // and forceCloseApp.
        Intent i = new Intent(this, SessionAndLocationService.class);
        bindService(i, scheduleGarrisonConnection, BIND_AUTO_CREATE);
        bindService(i, serviceConnection, BIND_AUTO_CREATE);

        checkLocationSettings();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Marking as read waits for focus, so a dispatch set while another screen covers the
        // dashboard is handled on return.
        if (hasFocus && dispatchToMarkRead != null) markDispatchAsRead();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Encounter extras are processed only from new intents; onCreate never reads them from the
        // intent that created the activity.
        loadEncounterValues(intent);
    }

    @Override
    protected void onResume() {
        runOnUiThread(() -> {
            super.onResume();

            // Cancel persistent notifications
            notificationManager.cancel(0);
            notificationManager.cancel(1);

            // Lets callers of setShouldUpdateDashboardStatus defer a redraw until the dashboard is
            // visible again.
            if (shouldUpdateDashboardStatus) updateDashboard();
        });
    }

    @Override
    public void onBackPressed() {
        // Back never leaves this screen: it opens the drawer when closed and does nothing when it
        // is already open.
        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.open();
    }

    @Override
    protected void onDestroy() {
        // Every release is null-checked because onCreate can return early before these objects are
        // created.
        if (loadingDialog != null) loadingDialog.dismiss();
        if (serviceConnection != null) serviceConnection.unbind(this);
        if (gpsReceiver != null) unregisterReceiver(gpsReceiver);
        if (receiver != null) unregisterReceiver(receiver);
        if (bogcmReceiver != null) unregisterReceiver(bogcmReceiver);
        if (mockLocationDialog != null && mockLocationDialog.isShowing())
            mockLocationDialog.dismiss();
        if (scheduleGarrisonConnection != null) scheduleGarrisonConnection.unbind(this);

        Logger.d(TAG, "Dashboard onDestroy");
        super.onDestroy();
    }

    /**
     * Unbinds the services, sends the task to the back, finishes every activity in the affinity
     * and then ends the process.
     */
    private void forceCloseApp() {
        if (serviceConnection != null) serviceConnection.unbind(this);
        if (scheduleGarrisonConnection != null) scheduleGarrisonConnection.unbind(this);

        moveTaskToBack(true);
        finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    private void checkLocationSettings() {
        settingsClient.checkLocationSettings(locationSettings)
                .addOnFailureListener(e -> {
                    // Only resolvable failures are handled; any other failure leaves the GPS
                    // layout and location updates as they were.
                    if (e instanceof ResolvableApiException) {
                        gpsOffLayout.setVisibility(View.VISIBLE);
                        serviceConnection.removeLocationUpdates();

                        // Notify gps is off
                        if (AppState.getGarrison() != null)
                            LocationSender.INSTANCE.sendGpsOfflineLocation(AppState.getGarrison(),
                                    AppState.getDispatch());

                        // Check if is showing Location Resolution. If is, don't ask again
                        if (showingLocationResolution) return;

                        // The flag is set only after launch returns, so if launch throws, the next
                        // settings check can try again.
                        try {
                            Logger.d(TAG, "Starting location resolution");
                            LocationResolutionRequest request = new LocationResolutionRequest(
                                    (ResolvableApiException) e, locationSettings);
                            locationResolutionLauncher.launch(request);
                            showingLocationResolution = true;
                        } catch (Exception ex) {
                            Logger.e(TAG, "Could not start location resolution", ex);
                        }
                    }
                })
                .addOnSuccessListener(locationSettingsResponse -> {
                    // On success, location and schedule-garrison updates start and the GPS-off
                    // layout is hidden.
                    serviceConnection.requestLocationUpdates();
                    scheduleGarrisonConnection.requestScheduleGarrisonUpdates();
                    gpsOffLayout.setVisibility(View.GONE);

                    Logger.d(TAG, "Success on location settings");
                    serviceConnection.requestLocationUpdates();
                });
    }

    public void showMockLocationDialog() {
        // Does nothing while a dialog is already shown, so repeated mock-location detections
        // produce a single dialog.
        if (mockLocationDialog == null) {
            mockLocationDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.dashboard_mock_location_message)
                    .setPositiveButton(R.string.all_ok, null)
                    .setOnDismissListener(dialog -> mockLocationDialog = null)
                    .setCancelable(false)
                    .create();
            mockLocationDialog.show();
        }
    }

    public void stopGarrisonLocationTracking() {
        serviceConnection.removeLocationUpdates();
    }

    private void setPhoneNumberToSharedPrefs() {
        SharedPreferences savedPreferences = EnableAppActivity.Companion.getMainSharedPreferences(this);
        // Runs only while no "phone" value is stored, so once one lookup succeeds there are no
        // further server calls.
        if (savedPreferences.getString("phone", null) == null) {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(firebaseToken -> {
                new SentryConnectionRetrofit()
                        .getDeviceService()
                        .getPhoneByToken(firebaseToken)
                        .enqueue(new CallbackWithReturn<>(new CallbackWithReturn.CallbackResponse<String>() {
                            @Override
                            public void onSuccess(String returnObject) {
                                savedPreferences.edit().putString("phone", returnObject).apply();
                            }

                            @Override
                            public void onFail(String error) {
                                // Retries by rerunning the whole method after 10 s, which checks
                                // the stored value again first.
                                new Handler(getMainLooper()).postDelayed(DashboardActivity.this::setPhoneNumberToSharedPrefs, ATTEMPT_TO_GET_PHONE_NUMBER_DELAY);
                            }
                        }));
            });
        }
    }

    private void setupNotificationManager() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    void markDispatchAsRead() {
        // All three conditions must hold. For example, a failure at 0 s posts a retry at 15 s, and
        // if the window has lost focus by then the retry does nothing until onWindowFocusChanged
        // calls it again.
        if (hasWindowFocus() && dispatchToMarkRead != null && !tryingToMarkRead) {
            tryingToMarkRead = true;
            new SentryConnectionRetrofit().getStatusService()
                    .markDispatchMessageRead(dispatchToMarkRead)
                    .enqueue(new CallbackWithoutReturn(new CallbackWithoutReturn.CallbackResponse() {
                        @Override
                        public void onSuccess() {
                            tryingToMarkRead = false;
                            // Clearing the id stops further focus changes from sending the same
                            // request.
                            dispatchToMarkRead = null;
                        }

                        @Override
                        public void onFail(String error) {
                            // The guard is released before the delayed retry so that the retry
                            // itself passes the check.
                            tryingToMarkRead = false;
                            new Handler(getMainLooper()).postDelayed(DashboardActivity.this::markDispatchAsRead, MARK_DISPATCH_AS_READ_FAIL_DELAY);
                        }
                    }));
        }
    }

    private void startupConfig() {
        // The content view must be set first because setComponents and the findViewById calls
        // below look up views in it.
        setContentView(R.layout.activity_dashboard);
        setComponents();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayShowTitleEnabled(false);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.all_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // menuManager is created by setComponents above, so this must follow it.
        menuManager.setUpMenuEvents();

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this::refreshStatus);

        gpsOffLayout = findViewById(R.id.gps_off_layout);
        nearbyScheduleGarrison = findViewById(R.id.schedule_garrison_nearby_layout);

        // The view models are scoped to this activity and survive configuration changes; the
        // offline event observer is tied to this lifecycle.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(DashboardViewModel.class);
        offlineBogcmViewModel = viewModelProvider.get(OfflineBogcmViewModel.class);
        offlineBogcmViewModel.getEvent().observe(this, this::onOfflineEvent);
    }

    /**
     * Shows the spinner and hides it when the status call returns, whether it succeeded or not. It
     * also replaces the refresh listener with one that reads the current host URL before repeating
     * the same refresh.
     */
    public void refreshStatus() {
        swipeRefreshLayout.setRefreshing(true);
        StatusUpdater.getStatus(success -> swipeRefreshLayout.setRefreshing(false));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            SentryConnectionRetrofit.getCurrentHostUrl();
            swipeRefreshLayout.setRefreshing(true);
            StatusUpdater.getStatus(success -> swipeRefreshLayout.setRefreshing(false));
        });
    }

    private void updateDashboard() {
        // Dismissing here ends the startup loading dialog once the first redraw happens.
        if (loadingDialog != null) loadingDialog.dismiss();

        for (DashboardViewManager viewManager : viewManagers) viewManager.updateView();
        // Reruns the schedule-garrison lookup with the last known location so the banner matches
        // the newly loaded state.
        scheduleGarrisonConnection.updateScheduleGarrisonWithLastLocation();

        Integer rejected = AppState.getUserOccurrencesCount().getRejected();
        Integer pending = AppState.getPendingOccurrences();
        Integer notSent = AppState.getNotSentOccurrences();

        UserOccurrencesStatusDto dto =
                new UserOccurrencesStatusDto(rejected, pending, notSent);

        // With counts rejected 1, pending 0 and not sent 0, userHasNewsToKnow decides whether the
        // sheet opens. Once shown, later redraws skip it even if the counts change.
        if (!showedOccurrencesBottomSheet && dto.userHasNewsToKnow()) {
            viewModel.setOccurrenceStatus(dto);
            new OccurrencesBottomSheetFragment().show(getSupportFragmentManager(), null);
            showedOccurrencesBottomSheet = true;
        }

        // Panic state and the drawer header and options are refreshed after the view managers, on
        // every redraw.
        panicViewManager.updateView();
        menuManager.updateMenuHeader();
        menuManager.updateMenuOptions();
    }

    private void setComponents() {
        drawerLayout = findViewById(R.id.drawer_layout);

        // View managers
        viewManagers.add(new CreateGarrisonViewManager(
                this, findViewById(R.id.dashboard_create_garrison_layout)));
        viewManagers.add(new GarrisonViewManager(
                this, findViewById(R.id.dashboard_garrison_layout)));
        viewManagers.add(new DispatchViewManager(
                this, findViewById(R.id.dashboard_dispatch_layout)));

        panicViewManager = new PanicViewManager(this,
                findViewById(R.id.toolbar_parent), findViewById(R.id.dashboard_panic_layout));

        menuManager = new DashboardMenuManager(this,
                findViewById(R.id.navigation_view), drawerLayout);
    }

    /**
     * A retry dialog appears while no loading dialog exists or it has not finished. Otherwise the
     * same message is shown as a long toast.
     */
    void showStatusFailed() {
        String message = getString(R.string.dashboard_status_failed_to_update_status_message);

        if (dialogIsNotFinished()) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dashboard_status_failed_to_update_title))
                    .setMessage(message)
                    .setPositiveButton(R.string.all_retry, (dialog, which) -> StatusUpdater.getStatus())
                    .setNegativeButton(R.string.all_ok, null)
                    .show();
        } else Toast.makeText(this, R.string.dashboard_status_failed_to_update_status_message,
                Toast.LENGTH_LONG).show();
    }

    private boolean dialogIsNotFinished() {
        return loadingDialog == null || !loadingDialog.isFinished();
    }

    @Override
    public void startActivity(Intent intent) {
        // Blocks every activity start made from this activity while a swipe refresh is running,
        // for example a tap on the schedule-garrison banner. Starts made before the layout exists,
        // such as the sign-in redirect in onCreate, go through because the layout is still null.
        if (swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing())
            super.startActivity(intent);
    }

    @Override
    public void onGpsStateChanged() {
        Logger.d(TAG, "GPS state changed");
        // Every GPS toggle reruns the settings check, which either resumes updates or shows the
        // GPS-off state.
        checkLocationSettings();
    }

    private void loadEncounterValues(Intent intent) {
        String individuals = intent.getStringExtra(ENCOUNTER_INDIVIDUALS);
        String vehicles = intent.getStringExtra(ENCOUNTER_VEHICLES);
        // A missing dispatch id reads as 0, which then matches only a dispatch whose id is 0.
        long dispatchId = intent.getLongExtra(DISPATCH_ID, 0);

        // Did not receive occurrence data
        if (individuals == null && vehicles == null) return;

        // Did not have any dispatch open
        if (AppState.getDispatch() == null) {
            // Encounter data that arrives with no open dispatch is dropped after the user
            // acknowledges the error dialog.
            Logger.i(TAG, "Did not start occurrence. No dispatch");
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.encounter_start_occurrence_error_title,
                            AppState.getConfiguration().getBoName()))
                    .setMessage(R.string.encounter_start_occurrence_error_message)
                    .setPositiveButton(R.string.all_ok, (dialog, which) -> {
                    })
                    .setCancelable(false)
                    .show();
            return;
        }

        // Encounter data is from another dispatch
        if (dispatchId != AppState.getDispatch().getId()) {
            // Data for dispatch 12 arriving while dispatch 15 is open is rejected with its own
            // message, and no occurrence is created.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.encounter_start_occurrence_error_title,
                            AppState.getConfiguration().getBoName()))
                    .setMessage(R.string.encounter_start_occurrence_error_another_dispatch_message)
                    .setPositiveButton(R.string.all_ok, (dialog, which) -> {
                    })
                    .setCancelable(false)
                    .show();
            return;
        }

        // Either value may be null here, since only the case where both are missing returns early.
        Map<String, String> encounterData = new HashMap<>();
        encounterData.put(ENCOUNTER_INDIVIDUALS, individuals);
        encounterData.put(ENCOUNTER_VEHICLES, vehicles);

        // The occurrence is generated only after the Firebase token arrives; if fetching the token
        // fails, nothing happens.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(firebaseToken ->
                OccurrenceActivityOpener.generateNewOccurrence(this, firebaseToken, encounterData));
    }

    void setScheduleGarrisonBanner(List<String> scheduleGarrisonAvailable) {
        // The banner shows only while a garrison exists and at least one schedule id is available;
        // an empty list hides it.
        if (AppState.getGarrison() != null && !scheduleGarrisonAvailable.isEmpty()) {
            nearbyScheduleGarrison.setVisibility(View.VISIBLE);

            nearbyScheduleGarrison.setOnClickListener(v -> {
                Intent scheduleGarrisonActivity = new Intent(this, ScheduleGarrisonActivity.class);
                // Copies the list into an ArrayList, as putStringArrayListExtra requires, and asks
                // the schedule screen to filter to these ids.
                scheduleGarrisonActivity.putStringArrayListExtra(
                        "EXTRA_ACTIVITIES_AVAILABLE",
                        new ArrayList<>(scheduleGarrisonAvailable));
                scheduleGarrisonActivity.putExtra(
                        "EXTRA_FILTER_ACTIVITIES_AVAILABLE", true);
                startActivity(scheduleGarrisonActivity);
            });

        } else nearbyScheduleGarrison.setVisibility(View.GONE);
    }

    private void onOfflineEvent(OfflineBogcmEvent event) {
        // Event types other than these three are ignored.
        if (event instanceof OfflineBogcmEvent.HideCodeBottomSheet)
            onHideCodeBottomSheet();
        else if (event instanceof OfflineBogcmEvent.ShowCodeBottomSheet)
            onShowCodeBottomSheet();
        else if (event instanceof OfflineBogcmEvent.OpenBogcm)
            openBogcmActivity((OfflineBogcmEvent.OpenBogcm) event);
    }

    private void onShowCodeBottomSheet() {
        // Each show creates a new sheet under a fixed tag, the same tag onHideCodeBottomSheet
        // searches for.
        codeBottomSheet = new OfflineBogcmCodeBottomSheetFragment();
        codeBottomSheet.show(getSupportFragmentManager(), "OfflineBogcmCodeBottomSheet");
    }

    private void onHideCodeBottomSheet() {
        // Falls back to a sheet restored by the fragment manager after the activity was recreated.
        if (codeBottomSheet == null) codeBottomSheet = (OfflineBogcmCodeBottomSheetFragment) getSupportFragmentManager().findFragmentByTag("OfflineBogcmCodeBottomSheet");
        // When no sheet is found, for example because it was never shown, nothing happens.
        if (codeBottomSheet != null) codeBottomSheet.dismiss();
    }

    private void openBogcmActivity(OfflineBogcmEvent.OpenBogcm event) {
        // Opens the BOGCM file from the event in EDITING mode, labelled with the configured BO
        // name; swipe-refresh blocking in startActivity also applies here.
        Intent intent = new Intent(this, OccurrenceActivity.class)
                .putExtra("br.com.welvitor.dispatch.occurrence.BO_NAME",
                        AppState.getConfiguration().getBoName())
                .putExtra("br.com.welvitor.dispatch.occurrence.OCCURRENCE_TO_LOAD_MODE", BogcmMode.EDITING)
                .putExtra("br.com.welvitor.dispatch.occurrence.BO_FILE", event.getPath());

        startActivity(intent);
    }

    @Override
    public void onBogcmSent() {
        // After a BOGCM send, the status is fetched again so the dashboard counts reflect it.
        this.refreshStatus();
    }
}
