/*
 * Shows the dashboard card for the current garrison, but only while no dispatch is active, and
 * wires its buttons. updateView fills the labels from AppState and AppCache, and it sets the
 * finalize, self-dispatch, patrolling and encounter actions again on each call. The encounter flow
 * runs in a fixed order: the user confirms, then createEncounterDispatch posts the garrison, user
 * and last location to the server. On success, goToEncounterApp refreshes the status and then
 * launches the external encounter app with an explicit intent. That intent carries the access
 * token, location, start time, dispatch id and whether an occurrence may be started.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.viewmanager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppCache;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.appdata.StatusUpdater;
import br.com.welvitor.dispatch.model.DispatchModel;
import br.com.welvitor.dispatch.model.DispatchSources;
import br.com.welvitor.dispatch.model.garrison.GarrisonModel;
import br.com.welvitor.dispatch.model.garrison.cache.GarrisonVehicleModel;
import br.com.welvitor.dispatch.model.garrison.enums.GARRISON_INTENDED_FUNCTIONS;
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel;
import br.com.welvitor.dispatch.model.occurrence.enums.ReasonOccurrenceMode;
import br.com.welvitor.dispatch.model.user.LoggedUserModel;
import br.com.welvitor.dispatch.model.user.UserModel;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.retrofit.service.DispatchService;
import br.com.welvitor.dispatch.service.LocationSender;
import br.com.welvitor.dispatch.ui.activity.activity.RegisterActivityActivity;
import br.com.welvitor.dispatch.ui.activity.activity.StartEncounterDispatchObject;
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity;
import br.com.welvitor.dispatch.ui.activity.finalizegarrison.FinalizeGarrisonActivity;
import br.com.welvitor.dispatch.ui.utils.error.DispatchErrorDecoder;
import br.com.welvitor.lib.loadingdialog.LoadingDialog;
import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn;
import br.com.welvitor.lib.utils.DateTimeUtils;
import br.com.welvitor.lib.utils.DialogUtils;

import com.google.android.material.button.MaterialButton;

public class GarrisonViewManager extends DashboardViewManager {

    private final static String TAG = "GarrisonViewManager";

    public final static String ENCOUNTER_PACKAGE_NAME = "br.com.welvitor.encounter";

    /**
     * The action and the package together address the encounter app's activity. The key constants
     * below name the extras that goToEncounterApp puts on that intent.
     */
    public final static String ACTION_SENTRY_ENCOUNTER = "br.com.welvitor.encounter.ACTION_SENTRY_ENCOUNTER";

    public final static String DISPATCH_TOKEN = "br.com.welvitor.encounter.DISPATCH_SENTRY_TOKEN";

    public final static String BO_NAME =  "br.com.welvitor.encounter.BO_NAME";

    public final static String DISPATCH_USER_ID = "br.com.welvitor.encounter.DISPATCH_USER_ID";

    public final static String LATITUDE = "br.com.welvitor.encounter.LATITUDE";

    public final static String LONGITUDE = "br.com.welvitor.encounter.LONGITUDE";

    public final static String DISPATCH_DT_START = "br.com.welvitor.encounter.DISPATCH_DT_START";

    public final static String DISPATCH_ID = "br.com.welvitor.encounter.DISPATCH_ID";

    public final static String CAN_START_OCCURRENCE = "br.com.welvitor.encounter.CAN_START_OCCURRENCE";

    /**
     * The labels are filled in updateView and blanked by clearView.
     */
    private final TextView intendedFunctionTv;

    private final TextView placeTv;

    private final TextView dtStartTv;

    private final TextView leaderTv;

    private final TextView teamTv;

    private final TextView vehicleTv;

    private final TextView vehicleTypeTv;

    private final MaterialButton finalizeBtn;

    private final MaterialButton patrollingBtn;

    private final MaterialButton selfDispatchBtn;

    private final MaterialButton encounterBtn;

    public GarrisonViewManager(DashboardActivity dashboardActivity, View view) {
        super(dashboardActivity, view);
        intendedFunctionTv = view.findViewById(R.id.garrison_intended_function);
        placeTv = view.findViewById(R.id.garrison_place);
        dtStartTv = view.findViewById(R.id.garrison_dt_start);
        leaderTv = view.findViewById(R.id.garrison_leader);
        teamTv = view.findViewById(R.id.garrison_team);
        vehicleTv = view.findViewById(R.id.garrison_vehicle);
        vehicleTypeTv = view.findViewById(R.id.garrison_vehicle_type);
        finalizeBtn = view.findViewById(R.id.dashboard_garrison_finalize_btn);
        patrollingBtn = view.findViewById(R.id.dashboard_garrison_patrolling_btn);
        selfDispatchBtn = view.findViewById(R.id.dashboard_garrison_self_dispatch_btn);
        encounterBtn = view.findViewById(R.id.dashboard_garrison_encounter_btn);
    }

    @Override
    public void updateView() {
        // Blanking first means a field with no data keeps no text from an earlier garrison. For
        // example, a leader missing from the cache leaves the leader label empty.
        clearView();
        GarrisonModel garrison = AppState.getGarrison();
        DispatchModel dispatch = AppState.getDispatch();
        // An active dispatch takes precedence over the garrison. The card is hidden whenever one
        // exists, even if a garrison is set.
        if (garrison == null || dispatch != null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);

        // The place label is hidden by default. It is shown only when the intended function is
        // FIXED_LOCATION.
        placeTv.setVisibility(View.GONE);
        if (garrison.getIntendedFunction() != null) {
            intendedFunctionTv.setText(garrison.getIntendedFunction().toString());
            if (garrison.getIntendedFunction().equals(GARRISON_INTENDED_FUNCTIONS.FIXED_LOCATION)) {
                placeTv.setText(garrison.getPlace());
                placeTv.setVisibility(View.VISIBLE);
            }
        }

        dtStartTv.setText(activity.getString(R.string.garrison_dt_start, garrison.getStart()));

        // The leader name is looked up in the user cache. If there is no leader id or no cached
        // user, the label stays blank from clearView.
        if (garrison.getLeaderId() != null) {
            UserModel leader = AppCache.getUserById(garrison.getLeaderId());
            if (leader != null) {
                leaderTv.setText(leader.getNamewar());
            }
        }

        teamTv.setText(garrison.getTeam());
        vehicleTv.setText(garrison.getFirstCompositionName());
        // The first composition entry supplies the vehicle class here and the vehicle below.
        // get(0) throws on an empty composition.
        vehicleTypeTv.setText(garrison.getComposition().get(0).getVehicleClass());

        // The finalize button is shown only to users with the garrison dispatch permission.
        if (AppState.getLoggedUser().hasPermission("sentry.dispatch.garrison")) {
            finalizeBtn.setVisibility(View.VISIBLE);
            finalizeBtn.setOnClickListener(v -> activity.startActivity(new Intent(activity, FinalizeGarrisonActivity.class)));
        } else {
            finalizeBtn.setVisibility(View.GONE);
        }

        GarrisonVehicleModel vehicleModel = garrison.getComposition().get(0).getVehicle();
        // Computed once per updateView and captured by both listeners. It tells
        // RegisterActivityActivity whether to show the kilometre field. A null vehicle, or one
        // without km control, gives false.
        boolean shouldShowKm = vehicleModel != null && vehicleModel.isKmControl();
        // Self-dispatch and patrolling open the same screen with the same garrison extras. Only
        // patrolling adds EXTRA_IS_ACTIVITY=true. Both listeners capture the garrison read in this
        // call.
        selfDispatchBtn.setOnClickListener(v -> {
            Intent createDispatchIntent = createRegisterActivityIntent(shouldShowKm)
                    .putExtra("EXTRA_GARRISON_ID", garrison.getId())
                    .putExtra("EXTRA_GARRISON_NAME", garrison.getName())
                    .putExtra("EXTRA_SOURCE", DispatchSources.SELF_GENERATED);
            activity.startActivity(createDispatchIntent);
        });
        patrollingBtn.setOnClickListener(v -> {
            Intent createActivityIntent = createRegisterActivityIntent(shouldShowKm)
                    .putExtra("EXTRA_GARRISON_ID", garrison.getId())
                    .putExtra("EXTRA_GARRISON_NAME", garrison.getName())
                    .putExtra("EXTRA_IS_ACTIVITY", true)
                    .putExtra("EXTRA_SOURCE", DispatchSources.SELF_GENERATED);
            activity.startActivity(createActivityIntent);
        });

        LoggedUserModel loggedUserModel = AppState.getLoggedUser();
        // Check if the encounter app is installed in device
        PackageManager packageManager = this.view.getContext().getPackageManager();
        boolean isEncounterInstalled = isEncounterInstalled(packageManager);
        //Show encounter button based on whether the encounter app is installed and the permission of the user
        if(isEncounterInstalled && loggedUserModel.hasPermission("sentry.encounter.app")) {
            this.encounterBtn.setVisibility(View.VISIBLE);
            Logger.d(TAG, "Encounter app installed, button visible");
        } else {
            this.encounterBtn.setVisibility(View.GONE);
            Logger.d(TAG, "Encounter app not installed, button invisible");
        }
        //dialog to confirm if user really wants to create a dispatch
        this.encounterBtn.setOnClickListener((v) -> {
            AlertDialog.Builder encounterStartAlertDialogBuilder = new AlertDialog.Builder(this.activity);
            encounterStartAlertDialogBuilder.setMessage(R.string.encounter_start_confirmation)
                    .setPositiveButton(R.string.encounter_start, (dialog, which) -> createEncounterDispatch(garrison))
                    .setNegativeButton(R.string.all_cancel, null).show();
        });

    }

    private Intent createRegisterActivityIntent(boolean shouldShowKm) {
        return new Intent(activity, RegisterActivityActivity.class).putExtra("EXTRA_SHOW_KM", shouldShowKm);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not present, so the
     * exception is the "not installed" answer. Flags 0 request no extra package details.
     */
    private boolean isEncounterInstalled(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(ENCOUNTER_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void clearView() {
        intendedFunctionTv.setText(null);
        placeTv.setText(null);
        dtStartTv.setText(null);
        leaderTv.setText(null);
        teamTv.setText(null);
        vehicleTv.setText(null);
        vehicleTypeTv.setText(null);
        finalizeBtn.setVisibility(View.VISIBLE);
        patrollingBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The status is refreshed before the app is launched, so the dispatch read from AppState
     * reflects the server after the encounter dispatch was created. A failed refresh shows a
     * dialog whose retry button calls this method again with the same object. The retries are
     * repeated manually with no limit.
     */
    private void goToEncounterApp (StartEncounterDispatchObject startEncounterDispatchObject) {
        StatusUpdater.getStatus(ok -> {
            if (!ok) {
                androidx.appcompat.app.AlertDialog.Builder failedToUpdateStatusDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                failedToUpdateStatusDialogBuilder
                        .setTitle(activity.getString(R.string.dashboard_status_failed_to_update_title))
                        .setMessage(activity.getString(R.string.dashboard_status_failed_to_update_status_message))
                        .setPositiveButton(R.string.all_retry, (dialog, i) -> goToEncounterApp(startEncounterDispatchObject))
                        .setNegativeButton(R.string.all_ok, null)
                        .show();
                return;
            }
            try {
                // This step relies on AppState holding a dispatch after the refresh. Its nature
                // text is used to find the cached reason.
                ReasonModel reason = AppCache.getReasonByStringToSave(AppState.getDispatch().getNature());
                // A missing reason allows an occurrence; only a reason in FORBIDDEN mode blocks
                // it. For example, a nature whose reason mode is FORBIDDEN sends false, and an
                // unknown nature sends true.
                boolean canStartOccurrence = reason == null || reason.getOccurrenceMode() != ReasonOccurrenceMode.FORBIDDEN;
                Intent encounterIntent = new Intent(ACTION_SENTRY_ENCOUNTER);
                encounterIntent.setPackage(ENCOUNTER_PACKAGE_NAME);
                // NEW_TASK starts the encounter app in its own task rather than on top of this
                // activity's task.
                encounterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                encounterIntent.putExtra(DISPATCH_TOKEN, AppState.getAccessToken());
                encounterIntent.putExtra(BO_NAME, AppState.getConfiguration().getBoName());
                encounterIntent.putExtra(DISPATCH_USER_ID, startEncounterDispatchObject.userSystemId);
                encounterIntent.putExtra(LATITUDE, startEncounterDispatchObject.latitude);
                encounterIntent.putExtra(LONGITUDE, startEncounterDispatchObject.longitude);
                // The start time sent is the moment of launch, taken on the device after the
                // status refresh.
                encounterIntent.putExtra(DISPATCH_DT_START, DateTimeUtils.nowInISO8601());
                encounterIntent.putExtra(DISPATCH_ID, AppState.getDispatch().getId());
                encounterIntent.putExtra(CAN_START_OCCURRENCE, canStartOccurrence);
                activity.startActivity(encounterIntent);

            }
            catch (ActivityNotFoundException e) {
                Logger.e(TAG, "Encounter app not found in device", e);
                DialogUtils.showDialog(activity, activity.getString(R.string.register_activity_failed), activity.getString(R.string.register_activity_failed));
            }
        });

    }

    private void createEncounterDispatch(GarrisonModel garrison) {
        // Without a last known location, no encounter dispatch is created. Only a debug log
        // records this, and the user sees no message.
        Location lastLocation = LocationSender.INSTANCE.getLastLocation();
        if (lastLocation == null) {
            Logger.d(TAG, "Encounter not started, lastLocation is null");
            return;
        }
        // The loading dialog waits for one request. Success marks it loaded once, and failure
        // dismisses it directly.
        final LoadingDialog loadingDialog = new LoadingDialog(activity, 1, activity.getString(R.string.register_activity_loading_dialog));
        DispatchService service = new SentryConnectionRetrofit("despacho/app").getDispatchService();
        StartEncounterDispatchObject startEncounterDispatchObject = new StartEncounterDispatchObject(garrison.getId(),
        AppState.getLoggedUser().getId(), lastLocation.getLatitude(), lastLocation.getLongitude());

         // The server call must succeed before goToEncounterApp runs, since the launch intent
         // carries the dispatch id that the refreshed status provides.
         service.createDispatchEncounter(startEncounterDispatchObject.getJsonObject()).enqueue(new CallbackWithoutReturn(new CallbackWithoutReturn.CallbackResponse() {
            @Override
            public void onSuccess() {
                loadingDialog.addLoadedRequest();
                goToEncounterApp(startEncounterDispatchObject);
            }

            @Override
            public void onFail(String errorJson) {
                loadingDialog.dismiss();
                // A message decoded from the server error is preferred. When none can be decoded,
                // the generic failure text is shown instead.
                String errorMessage = DispatchErrorDecoder.getMessageFromErrorJson(errorJson);
                if (errorMessage == null) {
                    errorMessage = activity.getString(R.string.register_activity_failed);
                }
                DialogUtils.showDialog(activity, activity.getString(R.string.register_activity_failed), errorMessage);
            }
        }));
    }

}
