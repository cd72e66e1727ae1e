/*
 * Screen that closes a dispatch, or starts its movement when launched with the start-moving extra,
 * collecting a final observation plus refuelling or maintenance data for each vehicle composition
 * of the current garrison, chosen by the dispatch nature. setComponents builds one row object per
 * vehicle composition into the refuelling or maintenance list and hands that list to a
 * RecyclerView adapter. The adapter's attach callbacks launch camera-permission, camera and
 * file-picker contracts that carry the row index. Their results copy or compress the file on a
 * worker thread, check its size, then store it on that row and in a per-kind file list on the UI
 * thread. finalizeConfirm validates the rows and converts them into request models on the
 * inherited finalizeDispatchObject before deferring to the parent, while getFiles turns the file
 * lists into multipart parts.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.kamarugosan.selectiondialog.SelectionDialog;
import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppCache;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.model.composition.CompositionTypes;
import br.com.welvitor.dispatch.model.garrison.CompositionModel;
import br.com.welvitor.dispatch.model.garrison.IntegrantModel;
import br.com.welvitor.dispatch.model.maintenance.MaintenanceItemModel;
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.FinalizeDispatchActivity;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.FinalizeDispatchObject;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.MaintenanceDto;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.MaintenanceItemDto;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.MaintenanceModel;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.MoreRefuellingModel;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.RefuellingDto;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.RefuellingObject;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.camerapermission.RefuellingMaintenanceCameraPermission;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.camerapermission.RefuellingMaintenanceCameraPermissionRequest;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.camerapermission.RefuellingMaintenanceCameraPermissionResult;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.file.RefuellingMaintenanceFile;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.file.RefuellingMaintenanceFileRequest;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.file.RefuellingMaintenanceFileResult;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.picture.RefuellingMaintenancePicture;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.picture.RefuellingMaintenancePictureRequest;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.picture.RefuellingMaintenancePictureResult;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.enums.FuelType;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.list.FinalizeStopDispatchMaintenanceAdapter;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.list.FinalizeStopDispatchRefuellingAdapter;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.list.MoreRefuellingCallback;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.list.RefuellingMaintenanceAttachCallback;
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes;
import br.com.welvitor.dispatch.ui.utils.AttachUtils;
import br.com.welvitor.dispatch.ui.utils.FileCopy;
import br.com.welvitor.dispatch.ui.utils.FileCopyUtils;
import br.com.welvitor.dispatch.ui.utils.ImageCompressor;
import br.com.welvitor.dispatch.ui.utils.PictureUtils;
import br.com.welvitor.lib.loadingdialog.LoadingDialog;
import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.utils.DialogUtils;
import br.com.welvitor.lib.utils.FileUtils;

import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FinalizeStopDispatchActivity extends FinalizeDispatchActivity {

    /**
     * Intent extra read in startupConfig; when it is true the screen switches every title and
     * message to the start-moving variants.
     */
    public static final String EXTRA_IS_ACTIVITY = "is_start_moving";
    public static final String TAG = "FinalizeStopDispatchActivity";

    /**
     * Set once from the intent in startupConfig and read by onPrepareOptionsMenu to retitle the
     * finalize action.
     */
    private boolean isActivity = false;
    private TextInputEditText finalObservationInput;
    private FinalizeStopDispatchMaintenanceAdapter maintenanceAdapter;
    private FinalizeStopDispatchRefuellingAdapter refuellingAdapter;
    /**
     * Rebuilt by each showMoreRefuellingDialog call; the confirm handler reads its selected item,
     * and onDestroy dismisses the latest one.
     */
    private SelectionDialog<FuelType> fuelTypeSelectionDialog;
    /**
     * Single slot for whichever AlertDialog is showing: extra-refuelling form, validation error or
     * too-big attachment. Each builder dismisses the previous one first, so at most one is held,
     * and onDestroy dismisses it.
     */
    private AlertDialog dialog;


    /**
     * One row per vehicle composition, filled only when the dispatch nature is maintenance;
     * attachment results index into it by adapter position.
     */
    private final List<MaintenanceDto> maintenances = new ArrayList<>();

    /**
     * Every maintenance attachment accepted after the size check; getFiles uploads the entries
     * still on disk and onDestroy deletes them.
     */
    private final List<File> maintenanceFiles = new ArrayList<>();

    /**
     * One row per vehicle composition, filled only when the dispatch nature is refuelling; the
     * extra-refuelling callbacks and attachment results index into it.
     */
    private final List<RefuellingDto> refuelling = new ArrayList<>();

    /**
     * Every refuelling attachment accepted after the size check; it is uploaded after the
     * maintenance files and deleted in onDestroy.
     */
    private final List<File> refuellingFiles = new ArrayList<>();

    /**
     * MIME filter handed to both file-picker requests, limiting choices to images and PDFs.
     */
    private final String[] supportedMimeTypes = {SupportedMimeTypes.IMAGE.getMime(), SupportedMimeTypes.PDF.getMime()};

    /**
     * The launchers are registered in field initializers, so registration happens while the
     * activity is constructed, before it reaches STARTED as registerForActivityResult requires.
     * Each contract carries the row index from request to result.
     */
    ActivityResultLauncher<RefuellingMaintenanceCameraPermissionRequest> maintenanceCameraPermissionLauncher =
            registerForActivityResult(new RefuellingMaintenanceCameraPermission(),
                    this::onMaintenanceCameraPermissionResult);

    ActivityResultLauncher<RefuellingMaintenancePictureRequest> maintenanceTakePictureLauncher =
            registerForActivityResult(new RefuellingMaintenancePicture(),
                    this::onMaintenancePictureResult);


    ActivityResultLauncher<RefuellingMaintenanceFileRequest> maintenanceFilePickerLauncher =
            registerForActivityResult(new RefuellingMaintenanceFile(), this::onMaintenanceFileResult);

    ActivityResultLauncher<RefuellingMaintenanceCameraPermissionRequest> refuellingCameraPermissionLauncher =
            registerForActivityResult(new RefuellingMaintenanceCameraPermission(),
                    this::onRefuellingCameraPermissionResult);

    ActivityResultLauncher<RefuellingMaintenancePictureRequest> refuellingTakePictureLauncher =
            registerForActivityResult(new RefuellingMaintenancePicture(),
                    this::onRefuellingPictureResult);


    ActivityResultLauncher<RefuellingMaintenanceFileRequest> refuellingFilePickerLauncher =
            registerForActivityResult(new RefuellingMaintenanceFile(), this::onRefuellingFileResult);


    // overrides
    @Override
    protected List<MultipartBody.Part> getFiles() {
        // Maintenance parts are added first, then refuelling parts, all under the same form field
        // name.
        List<MultipartBody.Part> dispatchFiles = new ArrayList<>();
        if (!maintenanceFiles.isEmpty()) {
            for (File file : maintenanceFiles) {
                // Entries whose file no longer exists on disk are skipped rather than failing the
                // request.
                if (!file.exists()) {
                    continue;
                }

                // The media type comes from the file name's extension: a case-insensitive "pdf"
                // maps to application/pdf, anything else becomes "image/" plus the extension as
                // written, so "photo.JPG" yields "image/JPG".
                String extension = FileUtils.getFileExtensionFromFileName(file.getName());
                RequestBody requestFile = RequestBody.create(
                        file,
                        MediaType.parse("pdf".equalsIgnoreCase(extension) ? "application/pdf" : "image/" + extension));
                MultipartBody.Part formItem = MultipartBody.Part.createFormData(
                        "uploadFiles",
                        file.getName(),
                        requestFile
                );
                dispatchFiles.add(formItem);
            }
        }
        // Same conversion as the maintenance loop, applied to refuelling attachments.
        if (!refuellingFiles.isEmpty()) {
            for (File file : refuellingFiles) {
                if (!file.exists()) {
                    continue;
                }

                String extension = FileUtils.getFileExtensionFromFileName(file.getName());
                RequestBody requestFile = RequestBody.create(
                        file,
                        MediaType.parse("pdf".equalsIgnoreCase(extension) ? "application/pdf" : "image/" + extension));
                MultipartBody.Part formItem = MultipartBody.Part.createFormData(
                        "uploadFiles",
                        file.getName(),
                        requestFile
                );
                dispatchFiles.add(formItem);
            }
        }
        return dispatchFiles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called from onCreate, which runs on the main thread, so runOnUiThread executes
        // startupConfig immediately rather than queuing it.
        runOnUiThread(this::startupConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after startupConfig calls invalidateOptionsMenu, so the retitle applies once
        // isActivity has been read from the intent.
        if (isActivity) menu.findItem(R.id.actionbar_finalize).setTitle(R.string.dispatch_start_moving_menu_title);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Deletes every attachment this screen collected, including accepted ones, so local copies
        // do not outlive the activity; files already gone are skipped by deleteWrongFile.
        for (File file : maintenanceFiles) {
            deleteWrongFile(file);
        }
        for (File file : refuellingFiles) {
            deleteWrongFile(file);
        }

        // Dismissing the open dialogs here keeps them from outliving the destroyed window.
        if (fuelTypeSelectionDialog != null) fuelTypeSelectionDialog.dismiss();
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    // end overrides

    private void startupConfig() {
        Intent intent = getIntent();
        // Without the extra, isActivity keeps its false default and the screen stays in finalize
        // mode.
        if (intent.hasExtra(EXTRA_IS_ACTIVITY)) {
            isActivity = intent.getBooleanExtra(EXTRA_IS_ACTIVITY, false);
        }

        if (isActivity) {
            setTitle(R.string.dispatch_start_moving);
            invalidateOptionsMenu();
            // These inherited resource ids are overwritten so that the parent's confirmation,
            // loading, error and success texts read as start-moving instead of finalize.
            confirmPositiveBtnText = R.string.dispatch_start_moving_positive;
            finalizeDispatchText = R.string.dispatch_start_moving;
            dispatchAlreadyFinalizedText = R.string.dispatch_start_moving_already_started;
            finalizeDispatchLoadingDialogTitle = R.string.dispatch_start_moving_loading_dialog_title;
            finalizeDispatchErrorText = R.string.dispatch_start_moving_failed;
            successToastMessage = R.string.dispatch_start_moving_success;
        } else {
            setTitle(getString(R.string.finalize_dispatch_title));
        }
        // The layout must be set before setComponents, because that method looks up its views by
        // id.
        setContentView(R.layout.activity_stop_dispatch_finalize);
        setGarrisonNameOnHeader();
        setComponents();
    }

    private void setComponents() {
        // A fresh request object keyed by the current dispatch id; finalizeConfirm and
        // updateFinalizeDispatchObject fill it later.
        this.finalizeDispatchObject = new FinalizeDispatchObject(AppState.getDispatch().getId());
        this.finalObservationInput = findViewById(R.id.finalize_dispatch_input_finalobservation);

        // The card, title and list are shared: whichever of the two nature branches below finds
        // vehicle rows shows the card and installs its own adapter.
        TextView title = findViewById(R.id.finalize_dispatch_refuelling_maintenance_title);
        CardView card = findViewById(R.id.finalize_dispatch_refuelling_maintenance_card);
        RecyclerView refuellingMaintenanceRvw = findViewById(R.id.finalize_dispatch_list_refuelling_maintenance);

        //refuelling
        if (AppState.getDispatch().getNature().equals(ReasonModel.REFUELLING.getName())) {
            // Records whether any composition lacks a vehicle; it is used only to decide whether
            // the list shows per-vehicle headers.
            boolean othersCompositions = false;
            for (CompositionModel compositionModel : AppState.getGarrison().getComposition()) {
                // Only compositions with a vehicle get a refuelling row; the rest just set
                // othersCompositions.
                if (CompositionTypes.WITH_VEHICLE.equals(compositionModel.getType())) {
                    RefuellingDto refuellingDto = new RefuellingDto();
                    refuellingDto.setName(compositionModel.getName());
                    refuellingDto.setVehicleId(compositionModel.getVehicle().getId());

                    // If several integrants are flagged as conductor, the last one in the list
                    // wins, since each match overwrites the previous value.
                    for (IntegrantModel integrantModel : compositionModel.getIntegrants()) {
                        if (integrantModel.isConductor()) {
                            refuellingDto.setConductor(integrantModel.getContingent().getId());
                        }
                    }

                    refuelling.add(refuellingDto);
                } else {
                    othersCompositions = true;
                }
            }

            // When no composition has a vehicle, the card stays hidden and refuellingAdapter stays
            // null, which makes finalizeConfirm skip refuelling entirely.
            if (!refuelling.isEmpty()) {
                boolean showHeader = refuelling.size() > 1;
                // Equivalent to size > 1 OR othersCompositions. Example: one vehicle row plus one
                // non-vehicle composition gives size 1, so false, then true from the OR, and the
                // header is shown to name the single vehicle.
                showHeader = (othersCompositions && !showHeader) || showHeader;
                card.setVisibility(View.VISIBLE);
                title.setText(R.string.refuelling_title);
                // Row index from the adapter is forwarded through the permission request so the
                // eventual picture lands on the same row.
                RefuellingMaintenanceAttachCallback refuellingMaintenancePictureAttachCallback = index -> {
                    RefuellingMaintenanceCameraPermissionRequest cameraPermissionRequest = new RefuellingMaintenanceCameraPermissionRequest(
                            index, Manifest.permission.CAMERA);
                    refuellingCameraPermissionLauncher.launch(cameraPermissionRequest);
                };

                RefuellingMaintenanceAttachCallback refuellingMaintenanceFileAttachCallback = index -> {
                    RefuellingMaintenanceFileRequest fileRequest = new RefuellingMaintenanceFileRequest(index, supportedMimeTypes);
                    refuellingFilePickerLauncher.launch(fileRequest);
                };

                // All three handlers receive refuellingModelIndex as the position of the vehicle
                // row in the refuelling list, and index as the position inside that row's
                // extra-refuelling list.
                MoreRefuellingCallback moreRefuellingCallback = new MoreRefuellingCallback() {
                    @Override
                    public void onMoreRefuellingClickListener(MoreRefuellingModel moreRefuellingModel, int index, int refuellingModelIndex) {
                        showMoreRefuellingDialog(moreRefuellingModel, index, refuellingModelIndex);
                    }

                    @Override
                    public void onMoreRefuellingDeleteClickListener(int index, int refuellingModelIndex) {
                        RefuellingDto refuellingDto = refuelling.get(refuellingModelIndex);
                        // remove(int) removes by position, so index must be an in-range position
                        // of the extra-refuelling list.
                        refuellingDto.getMoreRefuelling().remove(index);
                        refuellingAdapter.updateRefuellingItem(refuellingModelIndex, refuelling.get(refuellingModelIndex));
                    }

                    @Override
                    public void onMoreRefuellingAddClickListener(int refuellingModelIndex) {
                        RefuellingDto refuellingDto = refuelling.get(refuellingModelIndex);
                        // A blank entry is appended before the form opens, so the form edits the
                        // last position. If the user cancels, the blank entry stays and later
                        // fails validation with the empty-field alert.
                        refuellingDto.getMoreRefuelling().add(new MoreRefuellingModel());
                        refuellingAdapter.updateRefuellingItem(refuellingModelIndex, refuelling.get(refuellingModelIndex));
                        // The form is seeded with a separate new model, so it opens empty, while
                        // all writes go to the entry just appended at size minus one.
                        showMoreRefuellingDialog(new MoreRefuellingModel(), refuelling.get(refuellingModelIndex).getMoreRefuelling().size() - 1, refuellingModelIndex);
                    }
                };

                refuellingAdapter = new FinalizeStopDispatchRefuellingAdapter(refuelling,
                        showHeader,
                        this,
                        refuellingMaintenancePictureAttachCallback,
                        refuellingMaintenanceFileAttachCallback,
                        moreRefuellingCallback);
                // Nested scrolling is turned off so the list scrolls with its enclosing layout
                // instead of on its own.
                refuellingMaintenanceRvw.setLayoutManager(new LinearLayoutManager(this));
                refuellingMaintenanceRvw.setNestedScrollingEnabled(false);
                refuellingMaintenanceRvw.setAdapter(refuellingAdapter);
            }
        }

        // maintenance
        if (AppState.getDispatch().getNature().equals(ReasonModel.MAINTENANCE.getName())) {
            // Same role as othersCompositions above: true when any composition has no vehicle.
            boolean composition = false;
            for (CompositionModel compositionModel : AppState.getGarrison().getComposition()) {
                if (CompositionTypes.WITH_VEHICLE.equals(compositionModel.getType())) {
                    MaintenanceDto maintenanceDto = new MaintenanceDto();
                    maintenanceDto.setVehicleName(compositionModel.getName());
                    maintenanceDto.setVehicleId(compositionModel.getVehicle().getId());

                    for (IntegrantModel integrantModel : compositionModel.getIntegrants()) {

                        if (integrantModel.isConductor()) {
                            maintenanceDto.setConductor(integrantModel.getContingent().getId());
                        }
                    }

                    // Each maintenance row gets its own item entry for every cached maintenance
                    // item, all starting unchecked with no value, so every vehicle has an
                    // independent checklist.
                    for (MaintenanceItemModel maintenanceItem : AppCache.getMaintenanceItemList()) {
                        MaintenanceItemDto maintenanceItemDto = new MaintenanceItemDto(maintenanceItem.getDescription(), maintenanceItem.getId(), false, null);
                        maintenanceDto.getMaintenanceItems().add(maintenanceItemDto);
                    }
                    maintenances.add(maintenanceDto);
                } else {
                    composition = true;
                }
            }

            if (!maintenances.isEmpty()) {
                boolean showHeader = maintenances.size() > 1;
                // Same header rule as refuelling: shown when there is more than one vehicle row or
                // any non-vehicle composition.
                showHeader = (composition && !showHeader) || showHeader;

                RefuellingMaintenanceAttachCallback refuellingMaintenancePictureAttachCallback = index -> {
                    RefuellingMaintenanceCameraPermissionRequest cameraPermissionRequest = new RefuellingMaintenanceCameraPermissionRequest(
                            index, Manifest.permission.CAMERA);
                    maintenanceCameraPermissionLauncher.launch(cameraPermissionRequest);
                };

                RefuellingMaintenanceAttachCallback refuellingMaintenanceFileAttachCallback = index -> {
                    RefuellingMaintenanceFileRequest fileRequest = new RefuellingMaintenanceFileRequest(index, supportedMimeTypes);
                    maintenanceFilePickerLauncher.launch(fileRequest);
                };

                maintenanceAdapter = new FinalizeStopDispatchMaintenanceAdapter(
                        maintenances,
                        showHeader,
                        this,
                        refuellingMaintenancePictureAttachCallback,
                        refuellingMaintenanceFileAttachCallback
                );

                card.setVisibility(View.VISIBLE);
                title.setText(R.string.maintenance_title);
                refuellingMaintenanceRvw.setLayoutManager(new LinearLayoutManager(this));
                refuellingMaintenanceRvw.setNestedScrollingEnabled(false);
                refuellingMaintenanceRvw.setAdapter(maintenanceAdapter);
            }
        }
    }

    /**
     * Opens a form for one extra-refuelling entry of one vehicle row. refuellingIndex selects the
     * row in refuelling and index the entry in its extra list. The model argument only seeds the
     * numeric fields and the preselected fuel type, while every write goes to the stored entry.
     */
    private void showMoreRefuellingDialog(MoreRefuellingModel moreRefuellingModel, final int index, final int refuellingIndex) {
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View view = LayoutInflater.from(this).inflate(R.layout.more_refuelling_dialog, null);

        TextInputEditText fuelType = view.findViewById(R.id.fuel_type);
        TextInputEditText valuePay = view.findViewById(R.id.value_pay);
        TextInputEditText fuelQuant = view.findViewById(R.id.fuel_quantity);

        // The fuel-type text comes from the stored entry, not from moreRefuellingModel; for a
        // newly added entry both are blank.
        fuelType.setText(refuelling.get(refuellingIndex).getMoreRefuelling().get(index).getFuelType());

        // Picking an item writes its type straight into the stored entry, and clearing the bound
        // field sets it to null, so these changes apply even if the form is later cancelled.
        fuelTypeSelectionDialog = new SelectionDialog.Builder<>(
                this,
                Arrays.asList(FuelType.values()),
                (item, position) ->
                        refuelling.get(refuellingIndex).getMoreRefuelling().get(index).setFuelType(item.getType())
        )
                .bindToEditText(
                        fuelType,
                        () -> refuelling.get(refuellingIndex).getMoreRefuelling().get(index).setFuelType(null)
                )
                .allowSearch(true)
                .setShowCancelButton(true)
                .setTitle(getString(R.string.refuelling_fuel_type))
                .build();

        if (moreRefuellingModel.getFuelType() != null) {
            // valueOf needs the stored string to be the exact name of a FuelType constant, which
            // is what the confirm handler writes with name(); any other string throws
            // IllegalArgumentException.
            fuelTypeSelectionDialog.selectItem(FuelType.valueOf(moreRefuellingModel.getFuelType()));
        }

        if (moreRefuellingModel.getValuePay() != null) {
            // Locale.US keeps a dot decimal separator whatever the device locale, so 12.5 shows as
            // "12.50" and Double.valueOf can parse it back on confirm.
            valuePay.setText(String.format(Locale.US,"%.2f", moreRefuellingModel.getValuePay()));
        }

        if (moreRefuellingModel.getFuelQuant() != null) {
            fuelQuant.setText(String.format(Locale.US,"%.2f", moreRefuellingModel.getFuelQuant()));
        }

        // Replacing rather than stacking dialogs keeps the dialog field pointing at the only
        // visible one.
        if (dialog != null) dialog.dismiss();
        dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.all_confirm), (dialogInterface, i) -> {
                    // Only overwrites the fuel type when a selection exists; otherwise the value
                    // left by the selection callbacks stands.
                    if (fuelTypeSelectionDialog.getSelectedItem() != null) {
                        refuelling.get(refuellingIndex).getMoreRefuelling().get(index).setFuelType(fuelTypeSelectionDialog.getSelectedItem().name());
                    }

                    // An empty field stores null, which validateRefuellingObject later reports
                    // with the empty-field alert; non-empty text must be a number that
                    // Double.valueOf accepts.
                    if (valuePay.getText() != null && !valuePay.getText().toString().equals("")) {
                        refuelling.get(refuellingIndex).getMoreRefuelling().get(index).setValuePay(Double.valueOf(valuePay.getText().toString()));
                    } else {
                        refuelling.get(refuellingIndex).getMoreRefuelling().get(index).setValuePay(null);
                    }

                    if (fuelQuant.getText() != null && !fuelQuant.getText().toString().equals("")) {
                        refuelling.get(refuellingIndex).getMoreRefuelling().get(index).setFuelQuant(Double.valueOf(fuelQuant.getText().toString()));
                    } else {
                        refuelling.get(refuellingIndex).getMoreRefuelling().get(index).setFuelQuant(null);
                    }
                    // The adapter is refreshed only for the edited vehicle row, after all three
                    // fields are written.
                    refuellingAdapter.updateRefuellingItem(refuellingIndex, refuelling.get(refuellingIndex));

                })
                .setNegativeButton(getString(R.string.all_cancel), null)
                .show();

    }

    @Override
    protected void updateFinalizeDispatchObject() {
        // The parent fills its own fields first; this override then adds only the final
        // observation.
        super.updateFinalizeDispatchObject();
        Editable finalObservationText = finalObservationInput.getText();
        String finalObservation = null;
        if (finalObservationText != null) {
            // Blank text goes through nullIfEmpty so an empty observation can be sent as null
            // instead of an empty string.
            finalObservation = nullIfEmpty(finalObservationText.toString());
        }
        finalizeDispatchObject.setFinalObservation(finalObservation);
    }

    @Override
    protected void finalizeConfirm() {

        // refuellingAdapter is non-null only when setComponents found vehicle rows for a
        // refuelling dispatch, so this block doubles as the "refuelling applies" check.
        if (refuellingAdapter != null) {
            List<RefuellingObject> refuellingObjects = new ArrayList<>();
            // Empty string means valid; any other value is the message of the first row that
            // failed.
            String validator = "";

            for (RefuellingDto refuellingDto : refuelling) {
                // Validation stops at the first failing row, so only that row's message is shown
                // and no later row is converted.
                validator = validateRefuellingObject(refuellingDto);
                if (!validator.equals("")) {
                    break;
                }

                // Rows marked as not refuelled are validated but contribute no request objects.
                if (!refuellingDto.getNotRefuelling()) {
                    RefuellingObject refuellingObject = new RefuellingObject();
                    refuellingObject.setId(refuellingDto.getId());
                    refuellingObject.setVehicleId(refuellingDto.getVehicleId());
                    refuellingObject.setConductor(refuellingDto.getConductor());
                    refuellingObject.setAuthorizationCode(refuellingDto.getAuthorizationCode());
                    refuellingObject.setFuelType(refuellingDto.getFuelType());
                    refuellingObject.setValuePay(refuellingDto.getValuePay());
                    refuellingObject.setCurrentKm(refuellingDto.getCurrentKm());
                    refuellingObject.setFuelQuant(refuellingDto.getFuelQuant());
                    refuellingObject.setFullTank(refuellingDto.getFullTank());
                    refuellingObject.setNotRefuelling(refuellingDto.getNotRefuelling());

                    if (refuellingDto.getFile() != null) {
                        refuellingObject.setFileName(refuellingDto.getFile().getName());
                    }
                    refuellingObjects.add(refuellingObject);

                    // Each extra entry becomes its own request object that copies the row's id,
                    // vehicle, conductor, authorization code, km, full-tank flag and file name,
                    // taking only fuel type, value and quantity from the entry. Example: one
                    // vehicle with two extra entries yields three objects.
                    for (MoreRefuellingModel moreRefuellingModel : refuellingDto.getMoreRefuelling()) {
                        RefuellingObject refuellingObject2 = new RefuellingObject();

                        refuellingObject2.setId(refuellingDto.getId());
                        refuellingObject2.setVehicleId(refuellingDto.getVehicleId());
                        refuellingObject2.setConductor(refuellingDto.getConductor());
                        refuellingObject2.setAuthorizationCode(refuellingDto.getAuthorizationCode());
                        refuellingObject2.setFuelType(moreRefuellingModel.getFuelType());
                        refuellingObject2.setValuePay(moreRefuellingModel.getValuePay());
                        refuellingObject2.setFuelQuant(moreRefuellingModel.getFuelQuant());
                        refuellingObject2.setCurrentKm(refuellingDto.getCurrentKm());
                        refuellingObject2.setFullTank(refuellingDto.getFullTank());
                        refuellingObject2.setNotRefuelling(refuellingDto.getNotRefuelling());

                        if (refuellingDto.getFile() != null) {
                            refuellingObject2.setFileName(refuellingDto.getFile().getName());
                        }
                        refuellingObjects.add(refuellingObject2);
                    }
                }
            }

            // On failure the method returns before the parent's confirm runs, so nothing is
            // submitted.
            if (!validator.equals("")) {
                if (dialog != null) dialog.dismiss();
                dialog = new AlertDialog.Builder(FinalizeStopDispatchActivity.this)
                        .setTitle(getString(finalizeDispatchErrorText))
                        .setMessage(validator)
                        .setPositiveButton(getText(R.string.all_ok), null)
                        .setCancelable(false)
                        .show();
                return;
            }

            // Stored before the maintenance check, so a later maintenance failure leaves these
            // objects on the request even though submission does not proceed.
            finalizeDispatchObject.setRefuellingObjects(refuellingObjects);
        }

        if (maintenanceAdapter != null) {
            // Here the validator is a boolean, so every maintenance failure shares one generic
            // message instead of a per-row text.
            boolean validator = true;
            List<MaintenanceModel> maintenanceModels = new ArrayList<>();

            for (MaintenanceDto maintenanceDto : maintenances) {
                if (!validateMaintenanceObject(maintenanceDto)) {
                    validator = false;
                    break;
                }

                // Rows marked as no maintenance pass validation and are left out of the request.
                if (!maintenanceDto.getNotMaintenance()) {
                    MaintenanceModel maintenanceModel = new MaintenanceModel();
                    maintenanceModel.setId(maintenanceDto.getId());
                    maintenanceModel.setVehicleId(maintenanceDto.getVehicleId());
                    maintenanceModel.setConductor(maintenanceDto.getConductor());
                    maintenanceModel.setValuePay(maintenanceDto.getValuePay());
                    maintenanceModel.setKmStart(maintenanceDto.getKmStart());
                    maintenanceModel.setKmEnd(maintenanceDto.getKmEnd());
                    // The row's item list is handed over as is, so every cached item is sent with
                    // whatever flags and values the user set.
                    maintenanceModel.setMaintenanceItems(maintenanceDto.getMaintenanceItems());
                    maintenanceModel.setNotMaintenance(maintenanceDto.getNotMaintenance());
                    maintenanceModel.setDescription(maintenanceDto.getDescription());
                    if (maintenanceDto.getFile() != null) {
                        maintenanceModel.setFileName(maintenanceDto.getFile().getName());
                    }
                    maintenanceModels.add(maintenanceModel);
                }
            }

            if (!validator) {
                if (dialog != null) dialog.dismiss();
                dialog = new AlertDialog.Builder(FinalizeStopDispatchActivity.this)
                        .setTitle(getString(R.string.dispatch_start_moving_failed))
                        .setMessage(getString(R.string.refuelling_empty_alert))
                        .setPositiveButton(getText(R.string.all_ok), null)
                        .setCancelable(false)
                        .show();
                return;
            }
            this.finalizeDispatchObject.setMaintenanceObjects(maintenanceModels);
        }
        // Reached only when both blocks passed or were skipped; the parent carries on with the
        // actual confirmation.
        super.finalizeConfirm();
    }

    /**
     * Returns "" when the row is valid or marked as not refuelled, otherwise the message to show.
     * Because && binds tighter than ||, the authorization code is required only when the cache
     * flag is on, while fuel type, value, km and quantity are always required.
     */
    private String validateRefuellingObject(RefuellingDto refuellingDto) {
        String refuellingEmpty = getString(R.string.refuelling_empty_alert);
        if (!refuellingDto.getNotRefuelling()) {
            if (
                    AppCache.isAuthorizationCodeRefuelling() && (refuellingDto.getAuthorizationCode() == null || refuellingDto.getAuthorizationCode().trim().isEmpty()) ||
                            refuellingDto.getFuelType() == null || refuellingDto.getFuelType().trim().isEmpty() ||
                            refuellingDto.getValuePay() == null ||
                            refuellingDto.getCurrentKm() == null ||
                            refuellingDto.getFuelQuant() == null
            ) {
                return refuellingEmpty;
            }

            // Worked case: fuel type set, value 50.0, km 1000 and quantity 0.0 pass the null
            // checks but stop here with the quantity alert, since quantity must be strictly
            // positive.
            if (refuellingDto.getFuelQuant() <= 0) {
                return getString(R.string.refuelling_fuel_quantity_alert);
            }

            // Extra entries need fuel type, quantity and value but not km, because they reuse the
            // row's km when converted.
            for (MoreRefuellingModel moreRefuellingModel : refuellingDto.getMoreRefuelling()) {
                if (
                        moreRefuellingModel.getFuelType() == null || moreRefuellingModel.getFuelType().trim().isEmpty() ||
                                moreRefuellingModel.getFuelQuant() == null ||
                                moreRefuellingModel.getValuePay() == null
                ) {
                    return refuellingEmpty;
                }

                if (moreRefuellingModel.getFuelQuant() <= 0) {
                    return getString(R.string.refuelling_fuel_quantity_alert);
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Returns false at the first missing field, true otherwise or when the row is marked as no
     * maintenance. Only null is checked, so an empty description still passes.
     */
    private boolean validateMaintenanceObject(MaintenanceDto maintenances) {
        if (!maintenances.getNotMaintenance()) {
            if (maintenances.getKmStart() == null) {
                return false;
            }

            if (maintenances.getKmEnd() == null) {
                return false;
            }

            if (maintenances.getDescription() == null) {
                return false;
            }

            for (MaintenanceItemDto item : maintenances.getMaintenanceItems()) {
                // An item whose km flag is set must also carry its next km; unflagged items need
                // nothing.
                if (item.getKm() && item.getNextKm() == null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * On a granted permission, creates the target image file and launches the camera with a
     * content URI for it, keeping the row index in the request.
     */
    private void onMaintenanceCameraPermissionResult(RefuellingMaintenanceCameraPermissionResult result) {
        if (result.isSuccessful()) {
            File photoFile = null;

            try {
                photoFile = PictureUtils.createImageFile(this);
            } catch (IOException e) {
                // If the file cannot be created, photoFile stays null and the camera is simply not
                // launched.
                e.printStackTrace();
            }

            if (photoFile != null) {
                // The FileProvider authority used is the package name, so the provider declared
                // for this app must use that same authority.
                Uri pictureUri = FileProvider.getUriForFile(this, getPackageName(), photoFile);
                RefuellingMaintenancePictureRequest pictureRequest = new RefuellingMaintenancePictureRequest(result.getIndex(), pictureUri);
                maintenanceTakePictureLauncher.launch(pictureRequest);
            }
        } else {
            DialogUtils.showDialog(this, getString(R.string.all_no_permission), getString(R.string.all_app_does_not_have_permission_camera));
        }
    }

    /**
     * Handles a finished capture for a maintenance row: compresses the image on a worker thread,
     * then on the UI thread either attaches it to the row at result.getIndex() or deletes it.
     */
    private void onMaintenancePictureResult(RefuellingMaintenancePictureResult result) {
        if (result.isSuccessful()) {
            try {
                String fileName = FileUtils.getFileNameFromUri(FinalizeStopDispatchActivity.this, result.getUri());
                // The path is rebuilt from the URI's file name under the app's external Pictures
                // directory, so it matches the captured file only when that file was created
                // there.
                File photoFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                String mimeType = AttachUtils.createAttach(photoFile, fileName).getExtension();
                SupportedMimeTypes mime = SupportedMimeTypes.getMime(mimeType);

                LoadingDialog dialog = new LoadingDialog(this,
                        1,
                        getString(R.string.attach_image_adding));

                // Compression runs off the UI thread; if it throws, the error is only logged and
                // the size check below still runs on whatever is on disk.
                new Thread(() -> {
                    Logger.d(TAG, "New thread started, starting file compression");
                    try {
                        ImageCompressor.compress(photoFile);
                        Logger.d(TAG, "File compression successful");
                    } catch (Exception e) {
                        Logger.e(TAG, "Error in file compression", e);
                    }

                    runOnUiThread(() -> {
                        boolean fileOk = false;
                        // A zero-length file counts as failed, as does one over the limit.
                        // Example: with a 5,000,000-byte limit, a 6,200,000-byte result shows the
                        // too-big dialog and is deleted, while a 900,000-byte result is attached.
                        if (photoFile.length() > 0) {
                            if (photoFile.length() > AppCache.getMaxSizeFileModel().getMaxSizeBytesFile()) {
                                showAttachTooBigDialog();
                            } else {
                                maintenanceFiles.add(photoFile);
                                maintenances.get(result.getIndex()).setFile(photoFile);
                                maintenances.get(result.getIndex()).setMime(mime);
                                // Only the changed row is redrawn, so the adapter position must
                                // match the maintenance list index passed through the request.
                                maintenanceAdapter.notifyItemChanged(result.getIndex());
                                fileOk = true;
                            }
                        }

                        if (!fileOk) {
                            deleteWrongFile(photoFile);
                        }

                        // Dismissed in every branch of this UI-thread block, so the loading dialog
                        // closes whether the file was kept or deleted.
                        dialog.dismiss();
                    });
                }).start();
            } catch (Exception e) {
                Logger.e(TAG, "Error in getFileNameFromUri", e);
            }
        }
    }

    /**
     * Handles a picked file for a maintenance row. The loading dialog is created before the
     * success check, so a cancelled pick still shows it briefly until the worker thread dismisses
     * it.
     */
    private void onMaintenanceFileResult(RefuellingMaintenanceFileResult result) {
        LoadingDialog loadingDialog = new LoadingDialog(this, 1,
                getString(R.string.attach_image_adding));

        new Thread(() -> {
            try {
                if (result.isSuccessful() && result.getUri() != null) {
                    // The picked content is copied into a local file first, so size checks,
                    // compression and upload all work on a file this screen owns and can delete.
                    FileCopy fileCopy = FileCopyUtils.copyFileFromUri(FinalizeStopDispatchActivity.this, result.getUri());
                    String mimeType = AttachUtils.createAttach(fileCopy.getFile(), fileCopy.getFileName()).getExtension();
                    SupportedMimeTypes mime = SupportedMimeTypes.getMime(mimeType);

                    // Only images are compressed; PDFs are checked at their original size.
                    if (mime == SupportedMimeTypes.IMAGE) {
                        ImageCompressor.compress(fileCopy.getFile());
                    }

                    if (fileCopy.getFile().length() > 0) {
                        if (fileCopy.getFile().length() > AppCache.getMaxSizeFileModel().getMaxSizeBytesFile()) {
                            runOnUiThread(this::showAttachTooBigDialog);
                            // Deletion runs on the worker thread while the dialog is posted to the
                            // UI thread; the file was never recorded, so nothing else references
                            // it.
                            deleteWrongFile(fileCopy.getFile());
                        } else {
                            // List and row updates are posted to the UI thread, since the adapter
                            // must be touched only there.
                            runOnUiThread(() -> {
                                maintenanceFiles.add(fileCopy.getFile());
                                maintenances.get(result.getIndex()).setFile(fileCopy.getFile());
                                maintenances.get(result.getIndex()).setMime(mime);
                                maintenanceAdapter.notifyItemChanged(result.getIndex());
                            });
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "error in open file", e);
            }
            // Outside the try, so the loading dialog is dismissed even when the copy or
            // compression throws.
            runOnUiThread(loadingDialog::dismiss);
        }).start();
    }

    /**
     * Refuelling counterpart of the maintenance permission handler; it differs only in launching
     * the refuelling camera contract.
     */
    private void onRefuellingCameraPermissionResult(RefuellingMaintenanceCameraPermissionResult result) {
        if (result.isSuccessful()) {
            File photoFile = null;

            try {
                photoFile = PictureUtils.createImageFile(this);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (photoFile != null) {
                Uri pictureUri = FileProvider.getUriForFile(this, getPackageName(), photoFile);
                RefuellingMaintenancePictureRequest pictureRequest = new RefuellingMaintenancePictureRequest(result.getIndex(), pictureUri);
                refuellingTakePictureLauncher.launch(pictureRequest);
            }
        } else {
            DialogUtils.showDialog(this, getString(R.string.all_no_permission), getString(R.string.all_app_does_not_have_permission_camera));
        }
    }

    /**
     * Refuelling counterpart of onMaintenancePictureResult, writing to refuellingFiles and the
     * refuelling row at result.getIndex() instead.
     */
    private void onRefuellingPictureResult(RefuellingMaintenancePictureResult result) {
        if (result.isSuccessful()) {
            try {
                String fileName = FileUtils.getFileNameFromUri(FinalizeStopDispatchActivity.this, result.getUri());
                File photoFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);

                String mimeType = AttachUtils.createAttach(photoFile, fileName).getExtension();
                SupportedMimeTypes mime = SupportedMimeTypes.getMime(mimeType);

                LoadingDialog dialog = new LoadingDialog(this,
                        1,
                        getString(R.string.attach_image_adding));

                // Same background compression and UI-thread size check as the maintenance capture
                // path.
                new Thread(() -> {
                    Logger.d(TAG, "New thread started, starting file compression");
                    try {
                        ImageCompressor.compress(photoFile);
                        Logger.d(TAG, "File compression successful");
                    } catch (Exception e) {
                        Logger.e(TAG, "Error in file compression", e);
                    }

                    runOnUiThread(() -> {
                        boolean fileOk = false;
                        if (photoFile.length() > 0) {
                            if (photoFile.length() > AppCache.getMaxSizeFileModel().getMaxSizeBytesFile()) {
                                showAttachTooBigDialog();
                            } else {
                                refuellingFiles.add(photoFile);
                                refuelling.get(result.getIndex()).setFile(photoFile);
                                refuelling.get(result.getIndex()).setMime(mime);
                                refuellingAdapter.notifyItemChanged(result.getIndex());
                                fileOk = true;
                            }
                        }
                        if (!fileOk) {
                            deleteWrongFile(photoFile);
                        }

                        dialog.dismiss();
                    });
                }).start();
            } catch (Exception e) {
                Logger.e(TAG, "Error in getFileNameFromUri", e);
            }
        }
    }

    /**
     * Refuelling counterpart of onMaintenanceFileResult with the same copy, image-only
     * compression, size limit and always-dismissed loading dialog.
     */
    private void onRefuellingFileResult(RefuellingMaintenanceFileResult result) {
        LoadingDialog loadingDialog = new LoadingDialog(this, 1,
                getString(R.string.attach_image_adding));

        new Thread(() -> {
            try {
                if (result.isSuccessful() && result.getUri() != null) {
                    FileCopy fileCopy = FileCopyUtils.copyFileFromUri(FinalizeStopDispatchActivity.this, result.getUri());
                    String mimeType = AttachUtils.createAttach(fileCopy.getFile(), fileCopy.getFileName()).getExtension();
                    SupportedMimeTypes mime = SupportedMimeTypes.getMime(mimeType);

                    if (mime == SupportedMimeTypes.IMAGE) {
                        ImageCompressor.compress(fileCopy.getFile());
                    }

                    if (fileCopy.getFile().length() > 0) {
                        if (fileCopy.getFile().length() > AppCache.getMaxSizeFileModel().getMaxSizeBytesFile()) {
                            runOnUiThread(this::showAttachTooBigDialog);
                            deleteWrongFile(fileCopy.getFile());
                        } else {
                            runOnUiThread(() -> {
                                refuellingFiles.add(fileCopy.getFile());
                                refuelling.get(result.getIndex()).setFile(fileCopy.getFile());
                                refuelling.get(result.getIndex()).setMime(mime);
                                refuellingAdapter.notifyItemChanged(result.getIndex());
                            });
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "error in open file", e);
            }
            runOnUiThread(loadingDialog::dismiss);
        }).start();
    }

    /**
     * Deletes a rejected or leftover attachment; a file already gone is ignored, and a failed
     * delete is only logged with its path, never thrown.
     */
    private void deleteWrongFile(File file) {
        if (!file.exists()) {
            return;
        }
        boolean deleteFile = file.delete();
        if (!deleteFile) {
            Logger.e(TAG, "Failed to delete the file. Path: " + file.getAbsolutePath());
        }
    }

    /**
     * Replaces any open dialog with the size-limit message, formatted with the file value from the
     * cached max-size model; it is used by all four attachment paths.
     */
    private void showAttachTooBigDialog() {
        if (dialog != null) dialog.dismiss();
        dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.attach_over_byte_limit,
                        AppCache.getMaxSizeFileModel().getFile()))
                .setPositiveButton(getText(R.string.all_ok), null)
                .setCancelable(false)
                .show();
    }

}
