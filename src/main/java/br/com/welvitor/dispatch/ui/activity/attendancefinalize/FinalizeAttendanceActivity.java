/*
 * Screen for closing an attendance: the user picks a status, edits the final observation and sends
 * both to the server. Startup reads the intent extras, finds the views and binds a searchable
 * status picker that writes into the shared status field. The finalize action and the exit check
 * both read that field. Finalizing needs a status and a confirmation, then calls the attendance
 * service; success shows a toast and closes the screen, failure shows an error dialog. Leaving
 * with a chosen status or an edited final observation asks before discarding.
 */
package br.com.welvitor.dispatch.ui.activity.attendancefinalize;

import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.kamarugosan.selectiondialog.SelectionDialog;
import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppCache;
import br.com.welvitor.dispatch.model.AttendanceStatus;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.retrofit.service.AttendanceService;
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity;
import br.com.welvitor.lib.loadingdialog.LoadingDialog;
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn;
import br.com.welvitor.lib.utils.DialogUtils;
import br.com.welvitor.lib.utils.ToastUtils;

import com.google.android.material.textfield.TextInputEditText;

public class FinalizeAttendanceActivity extends BlockScreenshotActivity {

    // Intent Params
    public static final String ATTENDANCE_ID = "attendanceId";
    public static final String ATTENDANCE_OBSERVATION = "attendanceObservation";
    /**
     * Optional extra; when absent the original final observation stays null.
     */
    public static final String ATTENDANCE_FINAL_OBSERVATION = "attendanceFinalObservation";
    public static final String DISPATCH_NATURE = "dispatchNature";

    // Local variables
    private String dispatchNature;
    private AttendanceService service;
    /**
     * Sentinel for no id received; startupConfig finishes the screen when the id is still -1 after
     * reading the extras.
     */
    private long attendanceId = -1;
    /**
     * Null until a status is picked; the picker's second callback sets it back to null.
     */
    private AttendanceStatus status = null;
    /**
     * Kept so finalObservationChanged can compare it with the current text.
     */
    private String originalFinalObservation;

    // UI Components
    private TextInputEditText statusInput;
    private TextInputEditText observationInput;
    private TextInputEditText finalObservationInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate already runs on the UI thread, so runOnUiThread runs startupConfig right away
        // rather than later.
        runOnUiThread(this::startupConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_finalize_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the same unsaved-changes check as the back button.
        if (item.getItemId() == android.R.id.home) {
            exitBehavior();
            return true;
        }

        if (item.getItemId() == R.id.actionbar_finalize) {
            runOnUiThread(this::finalizeConfirm);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        exitBehavior();
    }

    private void exitBehavior() {

        // Closes without asking only when no status is chosen and the final observation text is
        // unchanged.
        if (status == null && !finalObservationChanged()) {
            finish();

        } else {
            new AlertDialog.Builder(FinalizeAttendanceActivity.this)
                    .setTitle(R.string.finalize_attendance_cancel_question)
                    .setMessage(R.string.all_dialog_message_changes_will_be_lost_message)
                    .setPositiveButton(R.string.all_yes, (dialog, which) -> finish())
                    .setNegativeButton(R.string.all_no, null)
                    .create().show();
        }
    }

    private boolean finalObservationChanged() {

        // With no extra the field shows empty text, so empty text against a null original counts
        // as unchanged; for example, the user types nothing, which compares "" with null and
        // returns false.
        if (getFinalObservation().isEmpty() && originalFinalObservation == null) {
            return false;
        }

        return !getFinalObservation().equals(originalFinalObservation);
    }

    private void startupConfig() {
        setTitle(R.string.finalize_attendance_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_finalize_attendance);

        // Required extras from Intent
        if (!this.getIntent().hasExtra(ATTENDANCE_ID) || !this.getIntent().hasExtra(ATTENDANCE_OBSERVATION)
                || !this.getIntent().hasExtra(DISPATCH_NATURE)) {
            // finish() does not end this method, so the code below still runs with whatever the
            // extras held.
            finish();
        }

        // The -1 default matches the field's sentinel, so a missing id is caught by the check
        // below.
        attendanceId = getIntent().getLongExtra(ATTENDANCE_ID, -1);
        String observation = getIntent().getStringExtra(ATTENDANCE_OBSERVATION);
        dispatchNature = getIntent().getStringExtra(DISPATCH_NATURE);
        originalFinalObservation = getIntent().getStringExtra(ATTENDANCE_FINAL_OBSERVATION);

        if (attendanceId == -1) {
            finish();
        }

        setService();
        setComponents();

        observationInput.setText(observation);
        finalObservationInput.setText(originalFinalObservation);
        // Bound last, because the picker needs statusInput from setComponents.
        setStatusesOnStatusInput();
    }

    private void setStatusesOnStatusInput() {
        // Choices come from the cached status list; picking one stores it in status.
        new SelectionDialog.Builder<>(this, AppCache.getAttendanceStatusList(), (attendanceStatus, position) -> {
            this.status = attendanceStatus;
        }).bindToEditText(statusInput, () -> {
            status = null;
        })
                .allowSearch(true)
                .setShowCancelButton(true)
                .setTitle(getString(R.string.finalize_attendance_status))
                .build();
    }

    private void setService() {
        // Path segment handed to the Retrofit wrapper when it builds the service.
        String targetApp = "despacho/app";
        service = new SentryConnectionRetrofit(targetApp).getAttendanceService();
    }

    private void setComponents() {
        statusInput = findViewById(R.id.finalize_attendance_input_status);
        observationInput = findViewById(R.id.finalize_attendance_input_observation);
        finalObservationInput = findViewById(R.id.finalize_attendance_input_finalobservation);

    }

    private void finalizeConfirm() {

        // Without this guard, finalizeAttendance would fail on status.getName().
        if (status == null) {
            DialogUtils.showDialog(this, getString(R.string.all_warning_fillerror),
                    getString(R.string.finalize_attendance_no_status_selected));
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage(R.string.finalize_attendance)
                .setPositiveButton(R.string.all_yes, (dialog, which) -> finalizeAttendance())
                .setNegativeButton(R.string.all_no, null)
                .create().show();
    }

    private void finalizeAttendance() {

        // Created with 1; success reports its request with addLoadedRequest, while failure
        // dismisses it directly.
        final LoadingDialog loadingDialog = new LoadingDialog(this, 1,
                getResources().getString(R.string.finalize_attendance_finalizing));

        // Sends the status name, dispatch nature and current final observation text; enqueue runs
        // the call asynchronously and reports through the callback.
        service.finalize(attendanceId, status.getName(), dispatchNature, getFinalObservation())
                .enqueue(new CallbackWithoutReturn(new CallbackWithoutReturn.CallbackResponse() {
            @Override
            public void onSuccess() {
                loadingDialog.addLoadedRequest();
                ToastUtils.showToast(FinalizeAttendanceActivity.this, getString(R.string.finalize_attendance_success),
                        Toast.LENGTH_LONG);
                // The screen closes only after the server accepts the finalization.
                FinalizeAttendanceActivity.this.finish();
            }

            @Override
            public void onFail(String errorBody) {
                // The screen stays open after a failure so the user can retry.
                loadingDialog.dismiss();
                DialogUtils.showDialog(FinalizeAttendanceActivity.this,
                        getString(R.string.finalize_attendance_error_title),
                        getString(R.string.finalize_attendance_default_error_message));
            }
        }));
    }

    /**
     * Returns "" instead of null, so comparisons and the request never get a null text.
     */
    private String getFinalObservation() {
        Editable editable = finalObservationInput.getText();

        if (editable != null) {
            return editable.toString();
        }

        return "";
    }
}
