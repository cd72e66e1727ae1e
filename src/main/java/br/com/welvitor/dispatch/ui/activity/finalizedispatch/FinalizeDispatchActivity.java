/*
 * Base screen for finalizing the active dispatch. Subclasses supply the layout, the
 * FinalizeDispatchObject, optional files and, if they wish, other string resources; this class
 * wires the mileage field, the warnings and the finalize flow. setContentView must receive a
 * layout containing the warning card and the final mileage input, and it reads AppState to decide
 * which warnings to show. The finalize action runs finalizeConfirm, which may check the mileage
 * with the server before finalizeDispatch posts the dispatch JSON and files. On success the shared
 * dispatch in AppState is cleared, a status broadcast is sent and the screen closes.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppCache;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.appdata.StatusUpdater;
import br.com.welvitor.dispatch.model.AttendanceModel;
import br.com.welvitor.dispatch.model.MileageCheckDto;
import br.com.welvitor.dispatch.model.garrison.cache.GarrisonVehicleModel;
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel;
import br.com.welvitor.dispatch.model.occurrence.enums.ReasonOccurrenceMode;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.retrofit.service.DispatchService;
import br.com.welvitor.dispatch.service.LocationSender;
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity;
import br.com.welvitor.dispatch.ui.activity.attendancefinalize.FinalizeAttendanceActivity;
import br.com.welvitor.lib.loadingdialog.LoadingDialog;
import br.com.welvitor.lib.retrofit.CallbackWithReturn;
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn;
import br.com.welvitor.lib.utils.DialogUtils;
import br.com.welvitor.lib.utils.ToastUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public abstract class FinalizeDispatchActivity extends BlockScreenshotActivity {
    /**
     * Response returned if the dispatch has already been finalized.
     */
    public static final String DISPATCH_ALREADY_FINALIZED = "dispatch_already_finalized";

    /**
     * Failure message meaning support occurrences were not sent. It leads to a prompt that retries
     * with finalizeDispatch(true).
     */
    private static final String SUPPORT_OCCURRENCES_NOT_SENT = "support_occurrences_not_sent";

    /**
     * Created once per activity against the "despacho/app" path, and shared by checkMileage and
     * finalizeDispatch.
     */
    @NonNull
    protected final DispatchService dispatchService =
            new SentryConnectionRetrofit("despacho/app").getDispatchService();
    /**
     * Must be assigned by the subclass before the user can exit or finalize.
     * updateFinalizeDispatchObject and exitBehavior use it without a null check.
     */
    protected FinalizeDispatchObject finalizeDispatchObject;
    /**
     * These string resource ids are protected so subclasses can reuse the whole flow with their
     * own wording.
     */
    protected int confirmPositiveBtnText = R.string.finalize_dispatch_action_finalize;
    protected int finalizeDispatchText = R.string.all_finalize_dispatch;
    protected int dispatchAlreadyFinalizedText = R.string.finalize_dispatch_already_finalized;
    protected int finalizeDispatchLoadingDialogTitle = R.string.finalize_dispatch_loading_dialog_title;
    protected int finalizeDispatchErrorText = R.string.finalize_dispatch_error;
    protected int successToastMessage = R.string.finalize_dispatch_finalized_success;
    /**
     * Assigned in setContentView. Every method that reads it therefore needs setContentView to
     * have run first.
     */
    protected TextInputEditText finalMileageInput;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar can be absent depending on the theme, so the up arrow is enabled only
        // when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Called to initialize the contents of the Activity's standard options menu.
     *
     * @param menu The options menu in which you place your items.
     * @return You must return true for the menu to be displayed;
     * if you return false it will not be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.actionbar_finalize_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     *
     * @param item - The menu item that was selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the back action on the top left is touched.
        if (item.getItemId() == android.R.id.home) {
            exitBehavior();
            return true;
        }
        // When the finalize icon on the top right is touched.
        if (item.getItemId() == R.id.actionbar_finalize) {
            runOnUiThread(this::finalizeConfirm);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when the back button is pressed.
     */
    @Override
    public void onBackPressed() {
        exitBehavior();
    }

    /**
     * Serializes the current object and a fresh one for the same dispatch id with Gson. Any
     * difference in the JSON is treated as unsaved input, so the user is asked before finish
     * discards it.
     */
    private void exitBehavior() {
        Gson gson = new Gson();
        // Pulls the typed mileage into the object first, so a value that is only in the field
        // still counts as a change.
        updateFinalizeDispatchObject();

        String currentFinalizeDispatchModel = gson.toJson(finalizeDispatchObject);
        // Uses the active dispatch's id, or null when there is none, so the id itself does not
        // make the two JSON strings differ.
        String emptyFinalizeDispatchModel = gson.toJson(new FinalizeDispatchObject(
                AppState.getDispatch()
                        != null
                        ? AppState.getDispatch().getId()
                        : null
        ));

        if (!currentFinalizeDispatchModel.equals(emptyFinalizeDispatchModel)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.finalize_dispatch_cancel_question)
                    .setMessage(R.string.all_dialog_message_changes_will_be_lost_message)
                    .setPositiveButton(R.string.all_yes, (dialog, which) -> finish())
                    .setNegativeButton(R.string.all_no, null)
                    .create()
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Returns null if string is empty, otherwise returns it.
     *
     * @param string String that will be tested.
     * @return The string or null if it was empty.
     */
    @Nullable
    protected String nullIfEmpty(String string) {
        return string == null || string.isEmpty() ? null : string;
    }

    protected void updateFinalizeDispatchObject() {
        // An empty field clears any mileage already stored. Text that is not a valid int
        // makes parseInt throw NumberFormatException.
        if (finalMileageInput.getText() != null
                && !finalMileageInput.getText().toString().isEmpty()) {
            finalizeDispatchObject.setFinalMileage(
                    Integer.parseInt(finalMileageInput.getText().toString()));
        } else {
            finalizeDispatchObject.setFinalMileage(null);
        }
    }

    /**
     * Sets on the first position the current garrison name.
     **/
    protected void setGarrisonNameOnHeader() {
        TextView view = findViewById(R.id.finalize_dispatch_header);
        // Relies on AppState holding a garrison when the header is filled.
        view.setText(AppState.getGarrison().getFirstCompositionName());
    }

    protected void finalizeConfirm() {
        // Set when any warning goes into the custom dialog view instead of the plain question.
        boolean confirmationDialogNeeded = false;
        // Set only for a mandatory missing occurrence. That case must block finalizing rather than
        // ask for confirmation.
        boolean isOccurrenceWarning = false;

        // With no active dispatch there is nothing to finalize, so the screen closes with the
        // already-finalized text.
        if (AppState.getDispatch() == null) {
            finishWithToast(getString(dispatchAlreadyFinalizedText));
            return;
        }

        // Refreshes the mileage before building the dialog, so the positive button below sees the
        // current field value.
        updateFinalizeDispatchObject();

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        final View dialogView = View.inflate(this, R.layout.finalize_dispatch_dialog_message, null);

        // Both occurrence checks write to this one message view. They cannot both hold, because
        // one needs a null occurrence id and the other a non-null one.
        TextView warningTxt =
                (TextView) setAlertDialogViewVisible(
                        dialogView,
                        R.id.finalize_dispatch_dialog_occurrence_will_be_lost_item_message);

        if (occurrenceIsMandatory()) {
            // The OK button has no listener, so it only closes the dialog and the dispatch stays
            // open.
            dialogBuilder.setPositiveButton(R.string.all_ok, null);

            setAlertDialogViewVisible(
                    dialogView,
                    R.id.finalize_dispatch_dialog_occurrence_will_be_lost_item);

            warningTxt.setText(getOccurrenceMandatoryMessage());

            confirmationDialogNeeded = true;
            isOccurrenceWarning = true;
        }

        if (occurrenceWillBeLost()) {
            setAlertDialogViewVisible(
                    dialogView,
                    R.id.finalize_dispatch_dialog_occurrence_will_be_lost_item);

            warningTxt.setText(
                    getOccurrenceWillBeLostMessage(AppState.getDispatch().getOccurrenceId())
            );

            confirmationDialogNeeded = true;
        }

        if (supportsWillBeFinalized()) {
            setAlertDialogViewVisible(
                    dialogView,
                    R.id.finalize_dispatch_dialog_supports_will_be_finalized_item);
            setAlertDialogViewVisible(
                    dialogView,
                    R.id.finalize_dispatch_dialog_supports_will_be_finalized_item_message);

            confirmationDialogNeeded = true;
        }

        if (confirmationDialogNeeded) {
            dialogBuilder.setTitle(finalizeDispatchText);
            dialogBuilder.setView(dialogView);
        } else {
            // With no warnings the dialog is a plain question, for example the finalize text
            // followed by "?".
            dialogBuilder.setMessage(getString(finalizeDispatchText) + "?");
        }

        // Skipped for the mandatory-occurrence case, so the bare OK from above remains and no
        // finalize path is offered.
        if (!isOccurrenceWarning) {
            dialogBuilder.setPositiveButton(confirmPositiveBtnText, (dialogInterface, i) -> {
                // Checks again, because the dispatch may have been cleared while the dialog was
                // open.
                if (AppState.getDispatch() != null) {
                    // Mileage is validated only when one was entered. An empty or hidden field
                    // sends the request directly.
                    if (finalizeDispatchObject.getFinalMileage() != null) {
                        checkMileage();
                    } else {
                        finalizeDispatch();
                    }
                } else {
                    finishWithToast(getString(dispatchAlreadyFinalizedText));
                }
            }).setNegativeButton(R.string.all_cancel, null);
        }

        final AlertDialog dialog = dialogBuilder.create();

        dialog.show();
    }

    /**
     * Returns the occurrence mandatory message for the dispatch.
     */
    private String getOccurrenceMandatoryMessage() {
        return getString(
                R.string.finalize_dispatch_occurrence_mandatory,
                AppState.getConfiguration().getBoName());
    }

    /**
     * Returns the occurrence will be lost message for the dispatch.
     *
     * @param occurrenceNumber An occurrence number.
     */
    private String getOccurrenceWillBeLostMessage(final String occurrenceNumber) {
        return getString(
                R.string.finalize_dispatch_occurrence_not_sent,
                AppState.getConfiguration().getBoName(),
                occurrenceNumber);
    }

    /**
     * Tests if the occurrence is mandatory.
     *
     * @return True if the occurrence is mandatory.
     */
    private boolean occurrenceIsMandatory() {
        // Looks up the reason that matches the dispatch nature. An unknown nature gives null and
        // is never treated as mandatory.
        ReasonModel reason = AppCache.getReasonByStringToSave(AppState.getDispatch().getNature());

        return reason != null
                && reason.getOccurrenceMode() == ReasonOccurrenceMode.MANDATORY
                && AppState.getDispatch().getOccurrenceId() == null;
    }

    /**
     * Tests if the occurrence will be lost.
     *
     * @return True if the occurrence will be lost.
     */
    private boolean occurrenceWillBeLost() {
        // True only for an attached occurrence that was neither sent nor invalidated.
        return AppState.getDispatch().getOccurrenceId() != null &&
                AppState.getDispatch().occurrenceHasNotBeenSent() &&
                !AppState.getDispatch().occurrenceIsInvalidated();
    }

    /**
     * Tests if the supports are loaded.
     *
     * @return True if the supports are loaded.
     */
    private boolean supportsWillBeFinalized() {
        // True when the garrison has at least one supporter that would be finalized with this
        // dispatch.
        return AppState.getGarrisonSupporters() != null &&
                AppState.getGarrisonSupporters().getSimplifiedGarrison().size() > 0;
    }

    /**
     * Sets the activity content from a layout resource and initializes the warnings.
     *
     * @param layoutResID Resource ID to be inflated.
     */
    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);

        /* Warnings */
        final View warningCardViewGroup =
                findViewById(R.id.finalize_dispatch_warning_cardview);

        if (warningCardViewGroup == null) {
            throw new RuntimeException("Finalize dispatch warning CardView was not found");
        }

        finalMileageInput = findViewById(R.id.finalize_dispatch_input_finalmileage);

        if (finalMileageInput == null) {
            throw new RuntimeException("Final mileage input was not found");
        }

        // Check if garrison primary vehicle had kmControl
        GarrisonVehicleModel vehicle =
                AppState.getGarrison().getComposition().get(0).getVehicle();
        // Hides the input's parent container. The field then stays empty, the mileage stays null
        // and checkMileage is never reached.
        if (vehicle == null || !vehicle.isKmControl()) {
            ((View) finalMileageInput.getParent()).setVisibility(View.GONE);
        }

        // Counts the occurrence warnings shown so far. It is used only to decide whether a
        // separator goes before the supports warning.
        int warningCounter = 0;
        String message;

        final TextView warningTxt =
                findViewById(R.id.finalize_dispatch_warning_occurrence_item_message);

        // These checks dereference AppState.getDispatch(), so a dispatch must be active when the
        // layout is set.
        if (occurrenceIsMandatory()) {

            ++warningCounter;

            warningCardViewGroup.setVisibility(View.VISIBLE);

            warningTxt.setVisibility(View.VISIBLE);
            warningTxt.setText(getOccurrenceMandatoryMessage());
        }

        if (occurrenceWillBeLost()) {

            ++warningCounter;

            warningCardViewGroup.setVisibility(View.VISIBLE);

            message = getOccurrenceWillBeLostMessage(
                    AppState.getDispatch().getOccurrenceId());

            warningTxt.setVisibility(View.VISIBLE);
            warningTxt.setText(message);
        }

        if (supportsWillBeFinalized()) {

            // The separator appears only when an occurrence warning is already above the supports
            // line.
            if (warningCounter > 0) {

                final View separatorTxt =
                        findViewById(R.id.finalize_dispatch_warning_separator);

                separatorTxt.setVisibility(View.VISIBLE);
            }

            warningCardViewGroup.setVisibility(View.VISIBLE);

            final TextView supports =
                    findViewById(R.id.finalize_dispatch_warning_supports_will_be_finalized);

            supports.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the view visible.
     *
     * @param dialogView Base view.
     * @param viewId     View that will be set as visible.
     * @return The found view, or null if it was not found.
     */
    private View setAlertDialogViewVisible(final View dialogView, int viewId) {
        // Tolerates layouts lacking the id: nothing is changed and null is returned.
        View view = dialogView.findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void finalizeDispatch() {
        finalizeDispatch(false);
    }

    private void checkMileage() {
        // This dialog is closed by addLoadedRequest on success or by dismiss in onFail.
        LoadingDialog loadingDialog = new LoadingDialog(
                this,
                1,
                getString(R.string.all_validating_mileage));

        dispatchService.checkMileageCall(
                AppState.getGarrison().getId(),
                finalizeDispatchObject.getFinalMileage())
                .enqueue(new CallbackWithReturn<>(new CallbackWithReturn.CallbackResponse<MileageCheckDto>() {
                    @Override
                    public void onSuccess(MileageCheckDto mileageCheck) {
                        // A null body is routed to onFail, which offers the same
                        // finalize-without-validation choice as a network failure.
                        if (mileageCheck != null) {
                            if (mileageCheck.getInvalid()) {
                                // Shows the server's current mileage and lets the user finalize
                                // anyway. Declining leaves the screen open.
                                DialogUtils.showConfirmationDialog(
                                        FinalizeDispatchActivity.this,
                                        getString(R.string.all_warning),
                                        getString(R.string.all_mileage_invalid,
                                                mileageCheck.getCurrentMileage()),
                                        (dialog, which) -> {
                                            // The dispatch is checked again when the dialog is
                                            // confirmed, since it can be cleared in the meantime.
                                            if (AppState.getDispatch() != null) {
                                                finalizeDispatch();
                                            } else {
                                                finishWithToast(getString(dispatchAlreadyFinalizedText));
                                            }
                                        }
                                );
                            } else if (AppState.getDispatch() != null) {
                                finalizeDispatch();
                            } else {
                                finishWithToast(getString(dispatchAlreadyFinalizedText));
                            }
                        } else {
                            onFail("Check mileage returned null");
                        }
                        loadingDialog.addLoadedRequest();
                    }

                    @Override
                    public void onFail(String message) {
                        loadingDialog.dismiss();
                        // When validation fails, the user may still finalize without it.
                        DialogUtils.showConfirmationDialog(
                                FinalizeDispatchActivity.this,
                                getString(R.string.all_warning),
                                getString(R.string.all_failed_to_validate_mileage_dialog),
                                (dialog, which) -> {
                                    if (AppState.getDispatch() != null) {
                                        finalizeDispatch();
                                    } else {
                                        finishWithToast(getString(dispatchAlreadyFinalizedText));
                                    }
                                }
                        );
                    }
                }));
    }

    /**
     * List of additional files to upload on the finalize call.
     *
     * @return List of additional files to upload on the finalize call.
     */
    protected List<MultipartBody.Part> getFiles() {
        // By default no files are attached. Subclasses override this to upload extra parts with
        // the finalize call.
        return new ArrayList<>();
    }

    /**
     * forceFinalize is true only on the retry offered after SUPPORT_OCCURRENCES_NOT_SENT. It sets
     * the flag that tells the server to ignore support occurrences.
     */
    private void finalizeDispatch(final boolean forceFinalize) {
        // Runs on the UI thread because it builds a dialog, and it can be reached from dialog and
        // network callbacks.
        runOnUiThread(() -> {
            final LoadingDialog loadingDialog =
                    new LoadingDialog(
                            this,
                            1,
                            getResources().getString(
                                    finalizeDispatchLoadingDialogTitle));

            // Set before serializing, so the flag is part of the JSON sent below.
            finalizeDispatchObject.setIgnoreSupportOccurrences(forceFinalize);

            JsonObject jsonObject = finalizeDispatchObject.getJsonObject();
            final List<MultipartBody.Part> files = getFiles();

            dispatchService.finalizeDispatch(jsonObject, files)
                    .enqueue(new CallbackWithoutReturn(new CallbackWithoutReturn.CallbackResponse() {
                        @Override
                        public void onSuccess() {
                            // The attendance handoff happens only for users with the attendance
                            // permission. It also needs the dispatch to have an attendance and no
                            // supported dispatch id.
                            if (AppState.getLoggedUser().hasPermission("sentry.dispatch.attendance")) {
                                AttendanceModel attendanceModel = AppState.getDispatch().getAttendance();

                                if (attendanceModel != null) {
                                    if (AppState.getDispatch().getSupportedDispatchId() == null) {
                                        Intent intent = new Intent(
                                                FinalizeDispatchActivity.this,
                                                FinalizeAttendanceActivity.class);

                                        intent.putExtra("attendanceId", attendanceModel.getId());
                                        intent.putExtra("attendanceObservation", attendanceModel.getObservation());
                                        intent.putExtra("attendanceFinalObservation", attendanceModel.getFinalObservation());
                                        intent.putExtra("dispatchNature", AppState.getDispatch().getNature());

                                        startActivity(intent);
                                    }
                                }
                            }

                            // Cleared only after the attendance data has been read above, because
                            // later reads of the dispatch return null.
                            AppState.setDispatch(null);

                            //Send location on finalize
                            LocationSender.INSTANCE.forceSendLocation(AppState.getGarrison(), null);

                            // setPackage limits the status broadcast to this app's own receivers.
                            Intent updateHomeIntent = new Intent()
                                    .setAction("br.com.welvitor.dispatch.INFORM_VERIFY_STATUS")
                                    .setPackage(getPackageName());
                            sendBroadcast(updateHomeIntent);

                            loadingDialog.addLoadedRequest();

                            finishWithToast(getString(successToastMessage));
                        }

                        @Override
                        public void onFail(String message) {
                            // If the activity is already closing, no dialog is shown.
                            if (isFinishing()) {
                                return;
                            }

                            loadingDialog.dismiss();

                            // When the server reports the dispatch as already finalized, closing
                            // the notice reloads the status before leaving.
                            if (DISPATCH_ALREADY_FINALIZED.equals(message)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        FinalizeDispatchActivity.this)
                                        .setTitle(finalizeDispatchErrorText)
                                        .setMessage(dispatchAlreadyFinalizedText)
                                        .setPositiveButton(R.string.all_ok, null)
                                        .setOnDismissListener(dialog -> updateStatusToFinish());

                                builder.create().show();
                            } else if (SUPPORT_OCCURRENCES_NOT_SENT.equals(message)) {
                                // The dialog is not cancelable, so the user must choose between
                                // finalizing anyway and cancelling.
                                new AlertDialog.Builder(FinalizeDispatchActivity.this)
                                        .setTitle(R.string.all_warning_exclamation_mark)
                                        .setMessage(getString(R.string.finalize_dispatch_support_occurrences_not_sent, AppState.getConfiguration().getBoName()))
                                        .setPositiveButton(R.string.finalize_dispatch_action_finalize_anyway, (dialog, which) -> {
                                            finalizeDispatch(true);
                                        })
                                        .setNegativeButton(R.string.all_cancel, null)
                                        .setCancelable(false)
                                        .create()
                                        .show();
                            } else {
                                // Any other failure message is shown to the user as the server
                                // sent it.
                                DialogUtils.showDialog(
                                        FinalizeDispatchActivity.this,
                                        getResources().getString(
                                                finalizeDispatchErrorText),
                                        message);
                            }
                        }
                    }));
        });
    }

    /**
     * Retries through a non-cancelable dialog until StatusUpdater reports success, and only then
     * closes the screen.
     */
    private void updateStatusToFinish() {
        LoadingDialog loadingDialog = new LoadingDialog(
                this,
                1,
                getString(R.string.all_loading_status));
        StatusUpdater.getStatus(success -> {
            if (success) {
                loadingDialog.addLoadedRequest();
                finish();
            } else {
                loadingDialog.dismiss();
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
     * Shows a short toast and closes the activity. The toast is created with the activity context
     * just before finish.
     */
    private void finishWithToast(String message) {
        ToastUtils.showToast(this, message, Toast.LENGTH_SHORT);
        finish();
    }
}
