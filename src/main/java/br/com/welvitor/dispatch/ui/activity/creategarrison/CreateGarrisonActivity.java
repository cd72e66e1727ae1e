/*
 * Builds a new garrison from a form and sends it to the server. Setup fetches the available
 * compositions, splits them into with-vehicle and without-vehicle pools, and wires selection
 * dialogs whose callbacks write straight into the draft DTO owned by the GarrisonHolder.
 * Composition rows are added at runtime, each tagged with a counter-based index. That index
 * locates the row's entry in the DTO and identifies the dialogs it registered in the shared
 * selection helpers, so a selection made in one row is released when the row changes or goes away.
 * Submitting validates the holder, asks for confirmation, optionally checks mileage on the server,
 * and then posts the final DTO.
 */
package br.com.welvitor.dispatch.ui.activity.creategarrison;

import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.kamarugosan.selectiondialog.SelectionDialog;
import br.com.kamarugosan.selectiondialog.multiple.MultipleSelectionDialog;
import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppCache;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.appdata.StatusUpdater;
import br.com.welvitor.dispatch.databinding.CreateGarrisonCompositionLayoutBinding;
import br.com.welvitor.dispatch.databinding.SelectionInputLayoutBinding;
import br.com.welvitor.dispatch.dto.CompositionDto;
import br.com.welvitor.dispatch.dto.GarrisonCompositionDto;
import br.com.welvitor.dispatch.dto.GarrisonDto;
import br.com.welvitor.dispatch.dto.PositionDto;
import br.com.welvitor.dispatch.model.SectorModel;
import br.com.welvitor.dispatch.model.composition.CompositionTypes;
import br.com.welvitor.dispatch.model.garrison.enums.GARRISON_INTENDED_FUNCTIONS;
import br.com.welvitor.dispatch.model.user.UserModel;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.retrofit.service.GarrisonService;
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity;
import br.com.welvitor.dispatch.ui.activity.creategarrison.enums.Warning;
import br.com.welvitor.dispatch.ui.helper.SharedDataSetSelectionHelper;
import br.com.welvitor.dispatch.ui.utils.AfterTextChangedWatcher;
import br.com.welvitor.dispatch.ui.utils.error.DispatchErrorDecoder;
import br.com.welvitor.lib.loadingdialog.LoadingDialog;
import br.com.welvitor.lib.retrofit.CallbackWithReturn;
import br.com.welvitor.lib.utils.DialogUtils;
import br.com.welvitor.lib.utils.ToastUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;

public class CreateGarrisonActivity extends BlockScreenshotActivity {
    /**
     * Both add buttons are enabled by loadVehicles once the composition pools exist, because
     * addComposition reads those pools.
     */
    private MaterialButton addCompositionVehicle;
    private MaterialButton addCompositionWithoutVehicle;
    private TextInputEditText localInput;
    private TextInputEditText initialObservationInput;
    private LinearLayout compositionsLayout;
    /**
     * A single user pool is shared by every position input of every composition row, keyed by the
     * row index.
     */
    private SharedDataSetSelectionHelper<UserModel> userSharedDataSetSelectionHelper;
    private SharedDataSetSelectionHelper<CompositionDto> compositionWithVehicleSharedSelection;
    private SharedDataSetSelectionHelper<CompositionDto> compositionWithoutVehicleSharedSelection;
    private TextInputLayout placeLayout;
    /**
     * Holds the full server list, including types outside the two pools; validation and the
     * mileage check read it.
     */
    private List<CompositionDto> availableCompositions;
    /**
     * This counter only grows, so a deleted row's index is never reused: after adding rows 0 and 1
     * and deleting row 0, the next row still gets index 2.
     */
    private int numberOfCompositions = 0;
    private GarrisonService service;
    /**
     * Owns the draft DTO; every selection callback writes into it, and isNotEmpty decides whether
     * leaving needs confirmation.
     */
    private final GarrisonHolder holder = new GarrisonHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate already runs on the UI thread, so startupConfig runs right away instead of
        // being queued.
        runOnUiThread(this::startupConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actionbar_create_garrison_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow and the back button share exitBehavior, so both ask before unsaved input is
        // lost.
        if(item.getItemId() == android.R.id.home) {
            exitBehavior();
            return true;
        }
        if(item.getItemId() == R.id.actionbar_done) {
            // The done action starts the validate, confirm and submit chain.
            runOnUiThread(this::submitGarrisonConfirm);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        exitBehavior();
    }

    private void exitBehavior() {
        // The discard prompt appears only when the holder has some data; an untouched form closes
        // at once.
        if(holder.isNotEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.create_garrison_cancel_question)
                    .setMessage(R.string.all_dialog_message_changes_will_be_lost_message)
                    .setPositiveButton(R.string.all_yes, (dialogInterface, which) -> this.finish())
                    .setNegativeButton(R.string.all_no, null)
                    .create()
                    .show();
        } else {
            this.finish();
        }
    }

    /**
     * Sets the content view before any findViewById call. setComponents must run before the
     * listeners and dialogs below are attached, since those use the fields it assigns.
     */
    private void startupConfig() {
        setTitle(R.string.create_garrison_title);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_create_garrison);
        // The request is asynchronous; its success callback enables the buttons that setComponents
        // assigns further down, so it relies on the callback arriving after setup finishes.
        loadVehicles();
        setService();
        setComponents();

        addCompositionVehicle.setOnClickListener(v -> addComposition(CompositionTypes.WITH_VEHICLE));
        addCompositionWithoutVehicle.setOnClickListener(v -> addComposition(CompositionTypes.WITHOUT_VEHICLE));
        setLeadersOnLeaderInput();
        setTeamsOnTeamInput();
        setSectorsOnSectorInput();
        setPlacesOnPlaceInput();
        setIntendedFunctionsOnIntendedFunctionInput();
    }

    private void loadVehicles() {
        // waits for one request
        final LoadingDialog dialog = new LoadingDialog(this, 1);
        SentryConnectionRetrofit connection = new SentryConnectionRetrofit("despacho/app");
        // On success the list is split by type, and the pools and the full list are stored on the
        // activity.
        connection.getCompositionService().getAvailableCompositions().enqueue(new CallbackWithReturn<>(new CallbackWithReturn.CallbackResponse<List<CompositionDto>>() {
            @Override
            public void onSuccess(List<CompositionDto> returnValue) {
                final List<CompositionDto> compositionsWithVehicle = new ArrayList<>();
                final List<CompositionDto> compositionsWithoutVehicle = new ArrayList<>();

                for(CompositionDto composition : returnValue) {
                    // Compositions whose type is neither of the two are left out of both pools, so
                    // they cannot be picked, but they stay in availableCompositions.
                    if(CompositionTypes.WITH_VEHICLE == composition.getType()) {
                        compositionsWithVehicle.add(composition);
                    } else if(CompositionTypes.WITHOUT_VEHICLE == composition.getType()) {
                        compositionsWithoutVehicle.add(composition);
                    }
                }

                CreateGarrisonActivity.this.availableCompositions = returnValue;
                CreateGarrisonActivity.this.compositionWithVehicleSharedSelection = new SharedDataSetSelectionHelper<>(
                        CreateGarrisonActivity.this, compositionsWithVehicle);
                CreateGarrisonActivity.this.compositionWithoutVehicleSharedSelection = new SharedDataSetSelectionHelper<>(
                        CreateGarrisonActivity.this, compositionsWithoutVehicle);
                enableCompositionButtons();
                dialog.addLoadedRequest();
            }

            @Override
            public void onFail(String errorMessage) {
                // If the activity is already closing, no dialog is shown, because it would attach
                // to a finishing window.
                if(isFinishing()) {
                    return;
                }
                dialog.dismiss();
                // Retry calls loadVehicles again, which opens a new loading dialog and repeats the
                // whole request.
                DialogUtils.showCriticalErrorDialog(CreateGarrisonActivity.this, "Erro de carregamento",
                        "Houve um erro ao carregar as composições. Tente novamente."
                        , getString(R.string.all_retry), (dialog, which) -> loadVehicles());
            }
        }));
    }

    private void enableCompositionButtons() {
        addCompositionVehicle.setEnabled(true);
        addCompositionWithoutVehicle.setEnabled(true);
    }

    private void setService() {
        // Uses the same base path as the composition request; the service is used for mileage
        // verification and submission.
        SentryConnectionRetrofit connection = new SentryConnectionRetrofit("despacho/app");
        service = connection.getGarrisonService();
    }

    private void setComponents() {
        // The user pool is built from the cached user list at setup time, so it does not see later
        // cache changes.
        this.userSharedDataSetSelectionHelper = new SharedDataSetSelectionHelper<>(this, AppCache.getUserList());
        this.placeLayout = findViewById(R.id.create_garrison_inputlayout_local);
        this.addCompositionVehicle = findViewById(R.id.create_garrison_add_vehicle);
        this.addCompositionWithoutVehicle = findViewById(R.id.create_garrison_add_without_vehicle);
        this.localInput = findViewById(R.id.create_garrison_input_local);
        this.initialObservationInput = findViewById(R.id.create_garrison_input_initialobservation);
        this.compositionsLayout = findViewById(R.id.compositions_layout);
    }

    private void setLeadersOnLeaderInput() {
        TextInputEditText leaderInput = findViewById(R.id.create_garrison_input_leader);

        // Stores the leader's id; clearing the input sets it back to null so validation sees the
        // field as empty.
        new SelectionDialog.Builder<>(this, AppCache.getLeaderList(), (item, position) -> {
            holder.getDto().setLeaderId(item.getId());
        }).bindToEditText(leaderInput, () -> {
            holder.getDto().setLeaderId(null);
        })
        .allowSearch(true)
        .setTitle(getResources().getString(R.string.garrison_leader))
        .setShowCancelButton(true)
        .build();
    }

    private void setTeamsOnTeamInput() {
        TextInputEditText teamInput = findViewById(R.id.create_garrison_input_team);

        // The team is stored by name, not by id.
        new SelectionDialog.Builder<>(this, AppCache.getTeamList(), (item, position) -> {
            holder.getDto().setTeam(item.getName());
        }).bindToEditText(teamInput, () -> {
                holder.getDto().setTeam(null);
        })
        .allowSearch(true)
        .setTitle(getResources().getString(R.string.create_garrison_team))
        .setShowCancelButton(true)
        .build();
    }

    private void setIntendedFunctionsOnIntendedFunctionInput() {
        TextInputEditText functionInput = findViewById(R.id.create_garrison_input_intendedfunction);
        GARRISON_INTENDED_FUNCTIONS[] allFunctions = GARRISON_INTENDED_FUNCTIONS.values();

        // Choosing FIXED_LOCATION shows the place field. Any other function hides it, empties the
        // text, rebuilds the place dialog on that input and nulls the place, so a hidden place is
        // never submitted.
        new SelectionDialog.Builder<>(this, Arrays.asList(allFunctions), (item, position) -> {
            holder.getDto().setIntendedFunction(item);
            if(GARRISON_INTENDED_FUNCTIONS.FIXED_LOCATION == item) {
                togglePlaceSpinner(true);
            } else {
                togglePlaceSpinner(false);
                localInput.setText("");
                setPlacesOnPlaceInput();
                holder.getDto().setPlace(null);
            }
        }).bindToEditText(functionInput, () -> {
                holder.getDto().setIntendedFunction(null);
            })
            .setTitle(getResources().getString(R.string.create_garrison_intendedfunction))
            .setShowCancelButton(true)
            .build();
    }

    private void setSectorsOnSectorInput() {
        TextInputEditText sectorInput = findViewById(R.id.create_garrison_input_sector);

        // An empty selection stores null rather than an empty list; otherwise each sector is
        // stored as its toString() text.
        new MultipleSelectionDialog.Builder<>(this, AppCache.getSectorList(), selectedItems -> {
            if(selectedItems.isEmpty()) {
                holder.getDto().setSectors(null);
            } else {
                List<String> sectors = new ArrayList<>();
                for(SectorModel sector : selectedItems) {
                    sectors.add(sector.toString());
                }
                holder.getDto().setSectors(sectors);
            }
        }).bindToEditText(sectorInput, () -> {
                holder.getDto().setSectors(null);
            })
            .setTitle(getString(R.string.create_garrison_sector))
            .allowSearch(true)
            .build();
    }

    private void setPlacesOnPlaceInput() {
        // Binds to localInput, which the intended-function handler empties and rebinds whenever
        // the place no longer applies.
        new SelectionDialog.Builder<>(this, AppCache.getPlaceList(), (item, index) -> {
            holder.getDto().setPlace(item.getName());
        }).bindToEditText(localInput, () -> {
                holder.getDto().setPlace(null);
            })
            .allowSearch(true)
            .setShowCancelButton(true)
            .setTitle(getString(R.string.create_garrison_local))
            .build();
    }

    /**
     * Adds one composition row. The row takes its index from the counter, gets a delete handler
     * and a mileage watcher, and registers its composition input in the pool for its type.
     */
    private void addComposition(CompositionTypes type) {
        SharedDataSetSelectionHelper<CompositionDto> sharedDataSetSelectionHelper;
        if(CompositionTypes.WITH_VEHICLE == type) {
            sharedDataSetSelectionHelper = this.compositionWithVehicleSharedSelection;
        } else if(CompositionTypes.WITHOUT_VEHICLE == type) {
            sharedDataSetSelectionHelper = this.compositionWithoutVehicleSharedSelection;
        } else {
            // A type other than the two known ones adds nothing and leaves the counter unchanged.
            return;
        }

        CreateGarrisonCompositionLayoutBinding binding = CreateGarrisonCompositionLayoutBinding
                .inflate(getLayoutInflater());
        // Captured as a local so every listener of this row keeps its own index, even after the
        // counter moves on.
        int currentCompositionIndex = numberOfCompositions;
        binding.compositionDeleteBtn.setOnClickListener(view -> new AlertDialog.Builder(CreateGarrisonActivity.this)
                .setMessage(R.string.create_garrison_remove_composition)
                .setPositiveButton(R.string.all_yes, (dialogInterface, which) ->{
                    deleteComposition(view, currentCompositionIndex, sharedDataSetSelectionHelper);
                    Snackbar.make(compositionsLayout, R.string.create_garrison_remove_composition_snackbar_message, Snackbar.LENGTH_LONG).show();
                })
                .setNegativeButton(R.string.all_no, null)
                .create()
                .show());

        // Writes the typed mileage into the holder for this row; empty text stores null.
        // Integer.parseInt accepts only whole numbers within int range, and any other text throws.
        AfterTextChangedWatcher textWatcher = new AfterTextChangedWatcher(s -> {
            Editable editable = binding.initialMileage.getText();
            if(editable == null || editable.toString().isEmpty()) {
                holder.setCompositionInitialKm(currentCompositionIndex, null);
            } else {
                Integer initialKm = Integer.parseInt(editable.toString());
                holder.setCompositionInitialKm(currentCompositionIndex, initialKm);
            }
            return null;
        });

        // The row index is the identifier for this dialog in the shared pool, and
        // deleteComposition later uses it to release the chosen composition.
        sharedDataSetSelectionHelper.addInput(binding.composition, getString(R.string.create_garrison_composition), (item, position) -> {
            if(item.getKmControl()){
                binding.initialMileageLayout.setVisibility(View.VISIBLE);
                binding.initialMileage.setText(null);
                // The watcher is attached only for compositions with km control, so mileage is
                // recorded only where it applies.
                binding.initialMileage.addTextChangedListener(textWatcher);
                // The watcher is already attached, so the suggested value also reaches the holder.
                // For example, actual km 15230 fills the field and stores 15230 as initial km.
                if(AppState.getConfiguration().getSuggestKm() && item.getActualKm() != null){
                    String itemActualKmToString = item.getActualKm().toString();
                    binding.initialMileage.setText(itemActualKmToString);
                }
            } else{
                binding.initialMileageLayout.setVisibility(View.GONE);
                // The text is cleared before the watcher is removed, so an attached watcher fires
                // once more and resets the stored mileage to null.
                binding.initialMileage.setText(null);
                binding.initialMileage.removeTextChangedListener(textWatcher);
            }

            if(item.getCompositionWarning() == null || item.getCompositionWarning().getWarning() == null){
                binding.messageText.setVisibility(View.GONE);
            }else{
                // The color is set only for the DANGER or WARNING values; any other value keeps
                // the text's previous color but still shows it.
                if(item.getCompositionWarning().getWarning().equals(Warning.DANGER.getValue())){
                    binding.messageText.setTextColor(getColor(R.color.color_danger));
                }
                if(item.getCompositionWarning().getWarning().equals(Warning.WARNING.getValue())){
                    binding.messageText.setTextColor(getColor(R.color.color_warning));
                }
                binding.messageText.setVisibility(View.VISIBLE);
                binding.messageText.setText(item.getCompositionWarning().getWarningText());
            }
             // Releases users chosen in this row's old position inputs before they are rebuilt for
             // the new composition.
             clearUsedUsers(currentCompositionIndex);
             // The entry at this index exists, because it is inserted below before the row is
             // shown and can be used.
             holder.getDto().getCompositions().get(currentCompositionIndex).setId(item.getId());
             setPositionsOnLayout(binding.compositionPositions, item, currentCompositionIndex);
        }, null, currentCompositionIndex, null);

        // The DTO entry is inserted at the row index so the selection callbacks, which use
        // get(index), find it.
        holder.getDto().getCompositions().add(currentCompositionIndex, new GarrisonCompositionDto());
        compositionsLayout.addView(binding.getRoot());
        numberOfCompositions++;
    }

    /**
     * Rebuilds the position inputs for a row. It clears both the views and the holder's positions,
     * then adds one input per position of the chosen composition, registered in the shared user
     * pool under the row index.
     */
    private void setPositionsOnLayout(LinearLayout compositionPositions, CompositionDto composition, int currentCompositionIndex) {
        compositionPositions.removeAllViews();
        holder.clearCompositionPositions(currentCompositionIndex);
        for(int i = 0; i < composition.getPositions().size(); i++) {
            PositionDto position = composition.getPositions().get(i);
            holder.addPositionToComposition(currentCompositionIndex, position);
            Integer indexOfLoggedInUser = null;
            UserModel loggedUser = null;
            // Only the row with index 0 gets the autofill. If that first row is deleted and
            // another is added, the new row has index 1 and is not autofilled.
            if(currentCompositionIndex == 0 && position.getDisplay()) { // Autopreencher com o responsável pelo app apenas se for a primeira composição e for mostrado ao participante.
                for(int j = 0; j < AppCache.getUserList().size(); j++) {
                    // The first cache entry matching the logged user is used; its cache position
                    // becomes the preselection for this input, and its id is stored in the holder.
                    if(AppCache.getUserList().get(j).getId() == AppState.getLoggedUser().getId()) {
                        indexOfLoggedInUser = j;
                        loggedUser = AppCache.getUserList().get(j);
                        holder.setUserIdInComposition(currentCompositionIndex, i, AppState.getLoggedUser().getId());
                        break;
                    }
                }
            }

            String hintText = position.getName();
            if(position.getMandatory()) {
                // A mandatory position named "Driver" gets the hint "Driver *".
                hintText+=" *";
            }
            int currentPositionIndex = i;
            SelectionInputLayoutBinding selectionInputLayoutBinding = SelectionInputLayoutBinding
                    .inflate(getLayoutInflater());
            selectionInputLayoutBinding.selectionInputForm.setHint(hintText);

            // For conductor positions the logged user's license warning is shown up front, because
            // the autofill selects that user without the selection callback running.
            if(position.getConductor() && loggedUser != null && loggedUser.getCnhWarning() != null){
                if(loggedUser.getCnhWarning().equals(Warning.DANGER.getValue())){
                    selectionInputLayoutBinding.messageText.setTextColor(getColor(R.color.color_danger));
                }
                if(loggedUser.getCnhWarning().equals(Warning.WARNING.getValue())){
                    selectionInputLayoutBinding.messageText.setTextColor(getColor(R.color.color_warning));
                }
                selectionInputLayoutBinding.messageText.setVisibility(View.VISIBLE);
                selectionInputLayoutBinding.messageText.setText(loggedUser.getCnhWarningText());
            } else {
                selectionInputLayoutBinding.messageText.setVisibility(View.GONE);
            }

            compositionPositions.addView(selectionInputLayoutBinding.getRoot());
            userSharedDataSetSelectionHelper.addInput(selectionInputLayoutBinding.selectionInput, position.getName(), (item, pos) -> {
                if(position.getConductor() && item.getCnhWarning() != null){
                    if(item.getCnhWarning().equals(Warning.DANGER.getValue())){
                        selectionInputLayoutBinding.messageText.setTextColor(getColor(R.color.color_danger));
                    }
                    if(item.getCnhWarning().equals(Warning.WARNING.getValue())){
                        selectionInputLayoutBinding.messageText.setTextColor(getColor(R.color.color_warning));
                    }
                    selectionInputLayoutBinding.messageText.setVisibility(View.VISIBLE);
                    selectionInputLayoutBinding.messageText.setText(item.getCnhWarningText());
                } else {
                    selectionInputLayoutBinding.messageText.setVisibility(View.GONE);
                }
                // The stored user id is keyed by row and position index, so each input updates
                // only its own slot.
                holder.setUserIdInComposition(currentCompositionIndex, currentPositionIndex, item.getId());
            }, () -> {
                selectionInputLayoutBinding.messageText.setVisibility(View.GONE);
                holder.setUserIdInComposition(currentCompositionIndex, currentPositionIndex, null);
            }, currentCompositionIndex, indexOfLoggedInUser);
        }
    }

    private void clearUsedUsers(int currentCompositionIndex) {
        // Removes every user-pool dialog registered under this row index, releasing the users they
        // held.
        userSharedDataSetSelectionHelper.removeDialogByIdentifier(currentCompositionIndex);
    }

    private void deleteComposition(View view, int currentCompositionIndex,
                                   SharedDataSetSelectionHelper<CompositionDto> sharedDataSetSelectionHelper) {
        // Releases the row in order: holder data, then its view, its composition pick in the type
        // pool, and its user picks.
        holder.deleteComposition(currentCompositionIndex);
        // Goes two parents up from the delete button to reach the row root that was added to
        // compositionsLayout.
        View objectToRemove = (View) view.getParent().getParent();
        compositionsLayout.removeView(objectToRemove);
        sharedDataSetSelectionHelper.removeDialogByIdentifier(currentCompositionIndex);
        clearUsedUsers(currentCompositionIndex);
    }

    private void submitGarrisonConfirm() {
        // A user already in a garrison cannot create another; the screen closes without
        // submitting.
        if(AppState.getGarrison() != null) {
            ToastUtils.showToast(this, getString(R.string.create_garrison_already_in_garrison), Toast.LENGTH_SHORT);
            finish();
            return;
        }

        GarrisonDto dto = holder.getDto();
        // The observation is read only here, at submit time, not through a text listener.
        dto.setInitialObservation(initialObservationInput.getText() != null
                ? initialObservationInput.getText().toString()
                : null);

        // Validation compares the draft with the full composition list and returns a validity flag
        // plus an optional message resource.
        GarrisonValidation garrisonValidation = holder.isValid(availableCompositions);

        if(garrisonValidation.getValid()) {
            new AlertDialog.Builder(CreateGarrisonActivity.this)
                    .setTitle(R.string.create_garrison_question)
                    .setMessage(R.string.create_garrison_changes_explanation)
                    .setPositiveButton(R.string.all_yes, (dialog, which) -> {
                        // getFinalDto is taken only after the user confirms, and that same object
                        // is used for the mileage check and the submission.
                        GarrisonDto finalDto = holder.getFinalDto();
                        if(shouldVerifyMileage(finalDto)) {
                                verifyMileageBeforeSubmitting(finalDto);
                        } else{
                            submitGarrison(finalDto);
                        }
                    })
                    .setNegativeButton(R.string.all_no, null)
                    .create()
                    .show();
        } else {
            DialogUtils.showDialog(this, getResources().getString(R.string.all_warning_fillerror),
                    garrisonValidation.getMessage() != null ? getString(garrisonValidation.getMessage()) : null);
        }
    }

    /**
     * Returns true when any chosen composition matches, by id, an available composition with km
     * control. For example, ids [4, 7], where only 7 has km control, return true at the first
     * match.
     */
    private boolean shouldVerifyMileage(GarrisonDto garrisonDto) {
        for (GarrisonCompositionDto composition: garrisonDto.getCompositions()) {
            for (CompositionDto avaCom: availableCompositions) {
                if (Objects.equals(avaCom.getId(), composition.getId()) && avaCom.getKmControl()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Asks the server to check mileage first. Both a reported problem and a failed request show a
     * confirmation dialog that still lets the user submit.
     */
    private void verifyMileageBeforeSubmitting(GarrisonDto dto) {
        LoadingDialog loadingDialog = new LoadingDialog(this, 1,
                getString(R.string.all_validating_mileage));

            service.verifyMileageBeforeUpsert(dto).enqueue(new CallbackWithReturn<>(new CallbackWithReturn.CallbackResponse<JsonObject>() {
                @Override
                public void onSuccess(JsonObject returnValue) {
                    loadingDialog.addLoadedRequest();

                    // The server reports a mileage problem through an "error" key; its <br/>
                    // breaks become newlines for the dialog text.
                    if (returnValue.has("error")) {
                        String errorMsg = returnValue.get("error").getAsString()
                                .replace("<br/>", "\n");
                        DialogUtils.showConfirmationDialog(CreateGarrisonActivity.this, getString(R.string.all_warning),
                                errorMsg, (dialog, which) -> submitGarrison(dto));
                    } else {
                        submitGarrison(dto);
                    }
                }

                @Override
                public void onFail(String errorMessage) {
                    // On failure the dialog is dismissed instead of marked loaded, because no
                    // result arrived.
                    loadingDialog.dismiss();
                    DialogUtils.showConfirmationDialog(CreateGarrisonActivity.this, getString(R.string.all_warning),
                            getString(R.string.create_garrison_mileage_error), (dialog, which) -> submitGarrison(dto));
                }
            }));
    }

    private void submitGarrison(GarrisonDto dto) {
        // The call is created before the loading dialog and enqueued right after it.
        Call<Void> call = service.submitGarrison(dto);
        LoadingDialog loadingDialog = new LoadingDialog(this, 1, getResources().getString(R.string.create_garrison_loading_dialog_title));
        call.enqueue(new CallbackWithReturn<>(new CallbackWithReturn.CallbackResponse<Void>() {
            @Override
            public void onSuccess(Void returnValue) {
                loadingDialog.addLoadedRequest();
                // Refreshes the app status so the new garrison shows up before this screen closes.
                StatusUpdater.getStatus();
                ToastUtils.showToast(CreateGarrisonActivity.this,
                        getString(R.string.create_garrison_success),
                        Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onFail(String errorMessage) {
                loadingDialog.dismiss();
                // A generic failure shows the error text as the message, with no title.
                DialogUtils.showDialog(CreateGarrisonActivity.this, null,
                        getString(R.string.create_garrison_error_title));
            }
        }, errorToShow -> {
            loadingDialog.addLoadedRequest();
            String errorMessage = DispatchErrorDecoder.getMessageFromErrorJson(errorToShow);
            DialogUtils.showDialog(CreateGarrisonActivity.this, getString(R.string.create_garrison_error_title),
                    errorMessage);
        }));
    }

    /**
     * Shows the place field only for a fixed-location function; GONE also removes it from the
     * layout.
     */
    private void togglePlaceSpinner(boolean toShow) {
        if(toShow) {
            placeLayout.setVisibility(View.VISIBLE);
        } else {
            placeLayout.setVisibility(View.GONE);
        }
    }
}
