/*
 * Finalize screen for a dispatch with or without attendance. Startup builds the layout, creates
 * the FinalizeDispatchObject for the current dispatch, wires the checkbox rules and the providence
 * picker, and shows the dispatch reason. Providence is written into the object as soon as it is
 * picked or cleared. The observation and the seven checkboxes are copied only when
 * updateFinalizeDispatchObject runs.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.withorwithoutattendance;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import br.com.kamarugosan.selectiondialog.SelectionDialog;
import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppCache;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.model.ProvidenceModel;
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.FinalizeDispatchActivity;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.FinalizeDispatchObject;

import com.google.android.material.textfield.TextInputEditText;

public class FinalizeDispatchWithOrWithoutAttendanceActivity extends FinalizeDispatchActivity {

    private TextInputEditText finalObservationInput;
    private AppCompatCheckBox notFoundCb;
    private AppCompatCheckBox publicPatrimonyCb;
    private AppCompatCheckBox policeAuthorityCb;

    private AppCompatCheckBox flagrantCb;
    private AppCompatCheckBox infracionalActCb;
    private AppCompatCheckBox indictedCb;
    private AppCompatCheckBox notCriminalCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runOnUiThread(this::startupConfig);
    }

    private void startupConfig() {
        setTitle(getResources().getString(R.string.finalize_dispatch_title));
        setContentView(R.layout.activity_finalize_dispatch);
        setGarrisonNameOnHeader();
        setComponents();
        bindOnClicks();
        setProvidencesOnProvidenceInput();

        // The reason field shows the cached ReasonModel matching the dispatch nature when one
        // exists, and falls back to the raw nature string otherwise.
        TextView reasonInput = findViewById(R.id.finalize_dispatch_input_reason);
        ReasonModel reasonModel = AppCache.getReasonByStringToSave(AppState.getDispatch().getNature());
        if (reasonModel != null) {
            reasonInput.setText(reasonModel.toString());
        } else {
            reasonInput.setText(AppState.getDispatch().getNature());
        }
    }

    private void setComponents() {
        // Created before any listener or update can write into it; it carries only the dispatch id
        // until then.
        this.finalizeDispatchObject = new FinalizeDispatchObject(AppState.getDispatch().getId());

        finalObservationInput = findViewById(R.id.finalize_dispatch_input_finalobservation);
        notFoundCb = findViewById(R.id.finalize_dispatch_checkbox_notfound);
        publicPatrimonyCb = findViewById(R.id.finalize_dispatch_checkbox_publicpatrimony);
        policeAuthorityCb = findViewById(R.id.finalize_dispatch_checkbox_policeAuthority);

        flagrantCb = findViewById(R.id.finalize_dispatch_checkbox_flagrant);
        infracionalActCb = findViewById(R.id.finalize_dispatch_checkbox_infracionalact);
        indictedCb = findViewById(R.id.finalize_dispatch_checkbox_indicted);
        notCriminalCb = findViewById(R.id.finalize_dispatch_checkbox_notcriminal);
    }

    @Override
    protected void updateFinalizeDispatchObject() {
        super.updateFinalizeDispatchObject();
        // Reads the current state of each view on every call, so the object reflects the form as
        // it stands at the moment of the update.
        finalizeDispatchObject.setFinalObservation(nullIfEmpty(finalObservationInput.getText().toString()));
        finalizeDispatchObject.setNotFound(notFoundCb.isChecked());
        finalizeDispatchObject.setPublicPatrimony(publicPatrimonyCb.isChecked());
        finalizeDispatchObject.setPoliceAuthority(policeAuthorityCb.isChecked());

        finalizeDispatchObject.setFlagrant(flagrantCb.isChecked());
        finalizeDispatchObject.setInfracionalAct(infracionalActCb.isChecked());
        finalizeDispatchObject.setIndicted(indictedCb.isChecked());
        finalizeDispatchObject.setNotCriminal(notCriminalCb.isChecked());
    }

    private void setProvidencesOnProvidenceInput() {
        TextInputEditText search = findViewById(R.id.finalize_dispatch_input_providence);
        // Picking an item stores its name as the providence, and the second callback, given to
        // bindToEditText, resets it to null. Because these callbacks write straight into the
        // object, updateFinalizeDispatchObject never touches providence.
        new SelectionDialog.Builder<ProvidenceModel>(this, AppCache.getProvidenceList(),
                (item, position) -> finalizeDispatchObject.setProvidence(item.getName()))
                .bindToEditText(search, () -> {
                    finalizeDispatchObject.setProvidence(null);
                })
                .allowSearch(true)
                .setTitle(getString(R.string.finalize_dispatch_providence))
                .setShowCancelButton(true)
                .build();
    }

    // "Not found" excludes the other outcomes; the police authority children require their parent checked
    private void bindOnClicks() {
        // setChecked notifies listeners only when the state actually changes, so the rules below
        // cascade and then stop. Checking not found unchecks police authority, whose listener then
        // unchecks all four children, and their listeners do nothing on false.
        notFoundCb.setOnCheckedChangeListener((buttonView, isChecked) -> runOnUiThread(() -> {
            if (isChecked) {
                publicPatrimonyCb.setChecked(false);
                policeAuthorityCb.setChecked(false);
            }
        }));

        // Example: with nothing checked, checking flagrant checks police authority through
        // onPoliceAuthorityChildClick, and this listener then unchecks not found.
        policeAuthorityCb.setOnCheckedChangeListener((buttonView, isChecked) -> runOnUiThread(() -> {
            if (isChecked) {
                notFoundCb.setChecked(false);
            } else {
                uncheckAllPoliceAuthorityChildren();
            }
        }));

        // This listener calls setChecked directly rather than through runOnUiThread; on the UI
        // thread the effect is the same.
        publicPatrimonyCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                notFoundCb.setChecked(false);
            }
        });

        flagrantCb.setOnCheckedChangeListener((buttonView, isChecked) -> onPoliceAuthorityChildClick(isChecked));

        infracionalActCb.setOnCheckedChangeListener((buttonView, isChecked) -> onPoliceAuthorityChildClick(isChecked));

        indictedCb.setOnCheckedChangeListener((buttonView, isChecked) -> onPoliceAuthorityChildClick(isChecked));

        notCriminalCb.setOnCheckedChangeListener((buttonView, isChecked) -> onPoliceAuthorityChildClick(isChecked));
    }

    /**
     * Only a check forces the parent on; unchecking a child leaves police authority and the other
     * children as they are.
     */
    private void onPoliceAuthorityChildClick(boolean isChecked) {
        runOnUiThread(() -> {
            if (isChecked) {
                policeAuthorityCb.setChecked(true);
            }
        });
    }

    /**
     * Clearing a child here re-enters onPoliceAuthorityChildClick with false, which does nothing,
     * so the parent stays unchecked.
     */
    private void uncheckAllPoliceAuthorityChildren() {
        runOnUiThread(() -> {
            flagrantCb.setChecked(false);
            infracionalActCb.setChecked(false);
            indictedCb.setChecked(false);
            notCriminalCb.setChecked(false);
        });
    }
}
