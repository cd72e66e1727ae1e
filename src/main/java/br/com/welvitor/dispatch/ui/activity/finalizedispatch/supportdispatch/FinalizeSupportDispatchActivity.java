/*
 * Finalize screen for a support dispatch: it shows the support layout and creates the shared
 * FinalizeDispatchObject for the current dispatch. On update it copies the final observation and
 * the cancel-support choice into that object, after the parent activity's own update has run.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.supportdispatch;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatCheckBox;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.FinalizeDispatchActivity;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.FinalizeDispatchObject;

import com.google.android.material.textfield.TextInputEditText;

public class FinalizeSupportDispatchActivity extends FinalizeDispatchActivity {

    private TextInputEditText finalObservationInput;
    private AppCompatCheckBox cancelSupportCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate already runs on the UI thread, so runOnUiThread executes startupConfig at once,
        // right after the parent's onCreate.
        runOnUiThread(this::startupConfig);
    }

    private void startupConfig() {
        setTitle(getResources().getString(R.string.finalize_dispatch_title));
        setContentView(R.layout.activity_support_dispatch_finalize);
        setGarrisonNameOnHeader();
        setComponents();
    }

    private void setComponents() {
        // The object must exist before updateFinalizeDispatchObject runs, since that method writes
        // into it; a new one replaces any earlier object each time startup runs.
        this.finalizeDispatchObject = new FinalizeDispatchObject(AppState.getDispatch().getId());

        finalObservationInput = findViewById(R.id.finalize_dispatch_input_finalobservation);
        cancelSupportCb = findViewById(R.id.finalize_dispatch_checkbox_cancel_support);
    }

    @Override
    protected void updateFinalizeDispatchObject() {
        super.updateFinalizeDispatchObject();
        finalizeDispatchObject.setFinalObservation(nullIfEmpty(finalObservationInput.getText().toString()));
        finalizeDispatchObject.setCancelSupport(cancelSupportCb.isChecked());
    }
}
