/*
 * Drives the screen that closes the current garrison. It reads the garrison from AppState and
 * shows one final-mileage field per vehicle that needs km control. Typed values go into a
 * FinalizeGarrisonObject, which is sent as the request body. Finalizing checks that the garrison
 * is still open and that every mileage is filled, asks for confirmation, may have the server
 * validate the mileages, and then posts the finalization. On success it clears the stored
 * garrison, resets location sending and broadcasts status-check and stop-tracking actions within
 * the app, while leaving via back or home compares the object's JSON with an untouched one to warn
 * about unsaved edits.
 */
package br.com.welvitor.dispatch.ui.activity.finalizegarrison;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.appdata.StatusUpdater;
import br.com.welvitor.dispatch.dto.GarrisonCompositionDto;
import br.com.welvitor.dispatch.dto.GarrisonDto;
import br.com.welvitor.dispatch.model.composition.CompositionTypes;
import br.com.welvitor.dispatch.model.garrison.CompositionModel;
import br.com.welvitor.dispatch.model.garrison.GarrisonModel;
import br.com.welvitor.dispatch.model.garrison.cache.GarrisonVehicleModel;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.retrofit.service.GarrisonService;
import br.com.welvitor.dispatch.service.LocationSender;
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity;
import br.com.welvitor.dispatch.ui.activity.finalizegarrison.FinalizeGarrisonObject.FinalizeGarrisonVehicleModel;
import br.com.welvitor.dispatch.ui.utils.error.DispatchErrorDecoder;
import br.com.welvitor.lib.loadingdialog.LoadingDialog;
import br.com.welvitor.lib.retrofit.CallbackWithReturn;
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn;
import br.com.welvitor.lib.utils.DialogUtils;
import br.com.welvitor.lib.utils.SerialUtils;
import br.com.welvitor.lib.utils.ToastUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FinalizeGarrisonActivity extends BlockScreenshotActivity {

    private GarrisonModel garrison;
    private GarrisonService service;
    private TextInputEditText finalObservationInput;
    private FinalizeGarrisonObject finalizeGarrisonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate already runs on the UI thread, so runOnUiThread executes startupConfig
        // immediately, before onCreate returns.
        runOnUiThread(this::startupConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu actionbarMenu) {
        getMenuInflater().inflate(R.menu.actionbar_finalize_menu, actionbarMenu);
        return super.onCreateOptionsMenu(actionbarMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The home (up arrow) button goes through the same unsaved-changes check as the back
        // button.
        if (menuItem.getItemId() == android.R.id.home) {
            exitBehavior();
            return true;
        }

        if (menuItem.getItemId() == R.id.actionbar_finalize) {
            runOnUiThread(this::finalizeConfirm);
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        exitBehavior();
    }

    /**
     * Detects unsaved edits by serializing the live object and a freshly built one with the same
     * ids and vehicle entries but no mileage or observation, then comparing the two JSON strings.
     */
    private void exitBehavior() {

        Gson gson = new Gson();
        // Pulls the current observation text into the object first, so a typed observation counts
        // as a change.
        updateFinalizeGarrisonObject();
        String initialJson = gson.toJson(finalizeGarrisonObject);

        FinalizeGarrisonObject finalizedJsonObject = new FinalizeGarrisonObject(garrison.getId(), AppState.getLoggedUser().getId());
        // Rebuilds the vehicle entries in composition order, one per composition whose vehicle
        // exists and has km control, so an untouched form yields the same entries.
        for (int i = 0; i < garrison.getComposition().size(); i++){

            GarrisonVehicleModel vehicle = garrison.getComposition().get(i).getVehicle();
            if (vehicle != null && vehicle.isKmControl())
                finalizedJsonObject.getVehicleList().add(new FinalizeGarrisonVehicleModel(vehicle.getId()));
        }

        String currentJson = gson.toJson(finalizedJsonObject);

        // Gson leaves null fields out by default, so the strings match only when no mileage and no
        // observation were entered; typing a mileage of 12345 adds "finalMileage":12345 to the
        // initial JSON and brings up the discard prompt.
        if (!initialJson.equals(currentJson)) {

            new AlertDialog.Builder(this)
                    .setTitle(R.string.finalize_garrison_cancel_question)
                    .setMessage(R.string.all_dialog_message_changes_will_be_lost_message)
                    .setPositiveButton(R.string.all_yes, (dialog, which) -> finish())
                    .setNegativeButton(R.string.all_no, null)
                    .create()
                    .show();
        } else
            finish();
    }

    private void startupConfig() {

        setTitle(R.string.finalize_garrison_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_finalize_garrison);
        // setContentView must run before the view lookups, and setComponents must precede
        // setCompositions because the latter reads garrison and appends to finalizeGarrisonObject.
        setService();
        setComponents();
        setCompositions();
    }

    private void setService() {
        service = new SentryConnectionRetrofit("despacho/app").getGarrisonService();
    }

    private void setComponents() {

        finalObservationInput = findViewById(R.id.finalize_garrison_input_finalobservation);
        garrison = AppState.getGarrison();

        // The object starts with an empty vehicle list; setCompositions fills it so that entry
        // positions match the order of the inflated rows.
        finalizeGarrisonObject = new FinalizeGarrisonObject(garrison.getId(), AppState.getLoggedUser().getId());
    }

    private void finalizeConfirm() {

        // A successful finalization clears AppState's garrison, so a null here means it was
        // already closed and the screen just exits with a notice.
        if (AppState.getGarrison() == null) {
            finishWithMessage(getString(R.string.finalize_garrison_already_finalized));
            return;
        }

        // Every listed vehicle needs a final mileage; a single blank field, stored as null, stops
        // the flow with a warning before any dialog or request.
        for (FinalizeGarrisonVehicleModel garrisonVehicle : finalizeGarrisonObject.getVehicleList())
            if (garrisonVehicle.getFinalMileage() == null) {
                DialogUtils.showDialog(this, getString(R.string.all_warning_fillerror), getString(R.string.finalize_garrison_empty_mileage));
                return;
            }

        new AlertDialog.Builder(this)
                .setMessage(R.string.finalize_garrison_question)
                .setPositiveButton(R.string.all_yes, (dialog, which) -> {
                    // Server-side mileage validation runs only when at least one vehicle entry
                    // exists; a garrison without km-controlled vehicles is finalized directly.
                    if (finalizeGarrisonObject.shouldVerifyMileage())
                        verifyMileageBeforeFinalizing();
                    else
                        finalizeGarrison();
                })
                .setNegativeButton(R.string.all_no, null)
                .create()
                .show();
    }

    private void finishWithMessage(String message) {
        ToastUtils.showToast(this, message, Toast.LENGTH_LONG);
        finish();
    }

    private void updateFinalizeGarrisonObject() {
        // An empty observation is stored as null rather than an empty string, so Gson leaves it
        // out and an untouched field matches the comparison in exitBehavior.
        finalizeGarrisonObject.setFinalObservation(!finalObservationInput.getText().toString().isEmpty() ? finalObservationInput.getText().toString() : null);
    }

    /**
     * Sends the garrison, with each composition's final km filled in, to the server for mileage
     * validation; whatever the outcome, the user can still go on to finalize.
     */
    private void verifyMileageBeforeFinalizing() {

        LoadingDialog loadingDialog = new LoadingDialog(this, 1, getString(R.string.all_validating_mileage));
        GarrisonModel clone = (GarrisonModel) SerialUtils.cloneObject(garrison);
        List<GarrisonCompositionDto> compositionList = new ArrayList<>();

        for (CompositionModel composition : clone.getComposition()) {

            GarrisonCompositionDto compositionDto = new GarrisonCompositionDto(
                    composition.getId(),
                    composition.getInitialMileage(),
                    null,
                    new ArrayList<>()
            );

            // Compositions without a vehicle id, or whose vehicle has no entry in the list, keep a
            // null final km; matching is by vehicle id and stops at the first hit.
            if (composition.getVehicleId() != null)
                for (FinalizeGarrisonVehicleModel vehicle : finalizeGarrisonObject.getVehicleList())
                    if (vehicle.getId() == composition.getVehicleId()) {
                        compositionDto.setFinalKm(vehicle.getFinalMileage());
                        break;
                    }

            compositionList.add(compositionDto);
        }

        GarrisonDto garrisonDto = new GarrisonDto(
                clone.getId(),
                clone.getLeaderId(),
                clone.getTeam(),
                clone.getIntendedFunction(),
                clone.getPlace(),
                clone.getSectors(),
                clone.getInitialObservation(),
                true,
                compositionList
        );

        service.verifyMileageBeforeUpsert(garrisonDto).enqueue(new CallbackWithReturn<>(new CallbackWithReturn.CallbackResponse<JsonObject>() {

            @Override
            public void onSuccess(JsonObject responseBody) {
                // On a reply the loading dialog is marked done, while onFail dismisses it instead.
                loadingDialog.addLoadedRequest();

                // An "error" field is a warning, not a block: its text is shown with <br/> turned
                // into line breaks, and confirming still calls finalizeGarrison.
                if (responseBody.has("error")) {

                    String message = responseBody.get("error")
                            .getAsString()
                            .replace("<br/>", "\n");

                    DialogUtils.showConfirmationDialog(
                            FinalizeGarrisonActivity.this,
                            getString(R.string.all_warning),
                            message,
                            (waitDialog2, wait2) -> finalizeGarrison()
                    );

                } else
                    finalizeGarrison();
            }

            @Override
            public void onFail(String errorMessage) {
                // If the validation request itself fails, the user is offered to finalize without
                // validation.
                loadingDialog.dismiss();
                DialogUtils.showConfirmationDialog(
                        FinalizeGarrisonActivity.this,
                        getString(R.string.all_warning),
                        getString(R.string.all_failed_to_validate_mileage_dialog),
                        (waitDialog, wait) -> finalizeGarrison()
                );
            }
        }));
    }

    private void finalizeGarrison() {

        LoadingDialog loadingDialog = new LoadingDialog(this, 1, getResources().getString(R.string.finalizing_garrison));
        // Re-reads the observation field here so text typed after the first confirmation is
        // included in the request body.
        updateFinalizeGarrisonObject();

        service.finalizeGarrison(finalizeGarrisonObject).enqueue(new CallbackWithoutReturn(new CallbackWithoutReturn.CallbackResponse() {

            @Override
            public void onSuccess() {

                LocationSender.INSTANCE.resetLastSent();
                // Clearing the stored garrison is what finalizeConfirm's null check relies on to
                // report it as already finalized.
                AppState.setGarrison(null);

                // Both broadcasts are limited to this app's package via setPackage, so only its
                // own receivers get the status-check and stop-tracking actions.
                Intent verifyStatus = new Intent()
                        .setAction("br.com.welvitor.dispatch.INFORM_VERIFY_STATUS")
                        .setPackage(getPackageName());

                Intent stopGarrisonTracking = new Intent()
                        .setAction("br.com.welvitor.dispatch.ACTION_STOP_GARRISON_LOCATION_TRACKING")
                        .setPackage(getPackageName());

                sendBroadcast(verifyStatus);
                sendBroadcast(stopGarrisonTracking);

                loadingDialog.addLoadedRequest();
                finishWithMessage(getString(R.string.finalize_garrison_success));
            }

            @Override
            public void onFail(String errorMessage) {

                // Returns without touching the dialogs when the activity is already finishing.
                if (isFinishing())
                    return;

                loadingDialog.dismiss();
                String errorString = DispatchErrorDecoder.getMessageFromErrorJson(errorMessage);

                // Falls back to the generic finalize error when the decoder yields null or an
                // empty string.
                if (errorString == null || errorString.isEmpty())
                    errorString = getString(R.string.finalize_garrison_error);

                DialogUtils.showDialog(
                        FinalizeGarrisonActivity.this,
                        getString(R.string.finalize_garrison_error_title),
                        errorString
                );
            }
        }));
    }

    private void updateStatusToFinish() {

        LoadingDialog loading = new LoadingDialog(this, 1, getString(R.string.all_loading_status));
        StatusUpdater.getStatus(response -> {

            if (response) {
                loading.addLoadedRequest();
                finish();
            } else {
                loading.dismiss();
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.all_loading_garrison_error_title))
                        .setPositiveButton(R.string.all_retry, (dialog, which) -> updateStatusToFinish())
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });
    }

    /**
     * Works in two passes: the first keeps only compositions of type WITH_VEHICLE whose vehicle
     * has km control, and the second inflates a row per kept composition, showing its plate and a
     * final-mileage input.
     */
    private void setCompositions() {

        List<CompositionModel> validCompositions = new ArrayList<>();
        LinearLayout customVehicleList = findViewById(R.id.finalize_garrison_compositions_linear_layout);

        for (int i = 0; i < garrison.getComposition().size(); i++) {

            CompositionModel item = garrison.getComposition().get(i);
            if (!CompositionTypes.WITH_VEHICLE.equals(item.getType()) || !item.getVehicle().isKmControl())
                continue;

            validCompositions.add(item);
        }

        for (int i = 0; i < validCompositions.size(); i++) {

            CompositionModel item = validCompositions.get(i);
            View compositionView = LayoutInflater
                    .from(this)
                    .inflate(R.layout.finalize_garrison_composition_layout, customVehicleList, false);

            ((TextView) compositionView.findViewById(R.id.finalize_garrison_composition_vehicle)).setText(item.getVehiclePlate());

            // Entry i of vehicleList belongs to row i, which the watcher below relies on through
            // finalI; this holds because the list is empty when the loop starts.
            finalizeGarrisonObject.getVehicleList().add(new FinalizeGarrisonVehicleModel(item.getVehicleId()));

            final int finalI = i;
            TextInputEditText finalMileageInput = compositionView.findViewById(R.id.finalize_garrison_input_finalmileage);
            finalMileageInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field sets the mileage back to null so finalizeConfirm reports
                    // it as missing; otherwise the text is parsed as an int, so "45210" stores
                    // 45210.
                    if (s == null || s.toString().isEmpty())
                        finalizeGarrisonObject.getVehicleList().get(finalI).setFinalMileage(null);
                    else
                        finalizeGarrisonObject.getVehicleList().get(finalI).setFinalMileage(Integer.parseInt(s.toString()));
                }
            });

            customVehicleList.addView(compositionView);
        }
    }
}
