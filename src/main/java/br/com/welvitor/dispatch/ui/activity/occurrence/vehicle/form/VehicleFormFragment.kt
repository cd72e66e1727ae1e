/*
 * Edits one vehicle of a loaded occurrence, either a new entry or a copy of an existing one, and
 * hands the result to the shared view model on save. When the view model's load data arrives, the
 * form is filled once, read-only users get locked inputs, and the plate mask, selection dialogs,
 * picture button and apprehension checkbox are wired up. A complete plate starts two separate
 * network calls: one fetches reference data for that plate and offers to merge it into the form,
 * the other looks up related occurrences and shows or hides a button that opens their list. Each
 * in-flight call is kept in a field so it can be canceled when the plate changes or the user
 * leaves. Leaving with unsaved differences first asks for confirmation.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.vehicle.form

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import br.com.kamarugosan.selectiondialog.SelectionDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.occurrence.Apprehension
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.Vehicle
import br.com.welvitor.dispatch.model.occurrence.cache.BrandModelModel
import br.com.welvitor.dispatch.model.occurrence.cache.CityModel
import br.com.welvitor.dispatch.model.occurrence.cache.VehicleColorModel
import br.com.welvitor.dispatch.model.occurrence.cache.VehicleTypeModel
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceObjectUnits
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.retrofit.service.OccurrenceService
import br.com.welvitor.dispatch.retrofit.service.ReferenceApiService
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.activity.occurrence.MultipleAttachFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListItem
import br.com.welvitor.dispatch.ui.utils.EditTextMaskUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.CallbackWithReturn
import br.com.welvitor.lib.utils.SerialUtils

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson

import java.util.Locale

import retrofit2.Call

class VehicleFormFragment :
    MultipleAttachFormFragment<Vehicle>(R.layout.fragment_vehicleform) {
    //region Services

    private val referenceApiService: ReferenceApiService by lazy {
        SentryConnectionRetrofit().referenceApiService
    }
    /**
     * Like referenceApiService, this is created on first access from its own new
     * SentryConnectionRetrofit instance, so no client is built unless a plate lookup or
     * related-occurrence query runs.
     */
    private val occurrenceService: OccurrenceService by lazy {
        SentryConnectionRetrofit().occurrenceService
    }
    //endregion

    //region Private Variables

    private var hasSetValues = false
    /**
     * Set only after the plate text watcher is attached. Until then updateSearchByPlate does
     * nothing, so text written while the form is being filled cannot start a plate lookup.
     */
    private var masksSet = false

    /**
     * The plate lookup now in flight, or null. The callbacks null it when they finish, and
     * cancelSearchByPlate cancels it.
     */
    private var searchByPlateCall: Call<Vehicle>? = null
    /**
     * The plate of the last lookup that was started. It stays set after the call completes and is
     * cleared only when an in-flight call is canceled, so retyping the same plate does not query
     * again.
     */
    private var plateBeingSearched: String? = null

    /**
     * Field for the related-occurrences call in flight. getRelatedOccurrences declares a local of
     * the same name, which is why its callbacks clear the field through this@VehicleFormFragment.
     */
    private var relatedOccurrencesCall: Call<List<OccurrenceListItem>>? = null
    /**
     * The plate whose related occurrences were last requested. updateRelatedOccurrences compares
     * it with the typed plate to decide whether to reuse the cached result or ask again.
     */
    private var plateBeingSearchedForRelated: String? = null

    //endregion

    //region Fragment Lifecycle

    private val args by navArgs<VehicleFormFragmentArgs>()

    /**
     * The order of steps below matters: views must be bound before any observer code touches the
     * lateinit fields, and values are filled before listeners are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds every lateinit view field. Any later access to those fields before this call
        // throws UninitializedPropertyAccessException.
        setComponents(view)

        // The observer may receive the load data more than once. Only the first value fills the
        // form, so a later emission cannot overwrite what the user has typed.
        viewModel.bogcmLoadDto.observe(viewLifecycleOwner) { bogcmLoadDto: BogcmLoadDto ->
            if (hasSetValues) {
                return@observe
            }

            hasSetValues = true

            // Only users who can edit get the menu. It is tied to the view lifecycle and shown
            // only while RESUMED, so it is removed automatically with the view.
            if (userCanEditTheOccurrence()) {
                requireActivity().addMenuProvider(
                    menuProvider,
                    viewLifecycleOwner,
                    Lifecycle.State.RESUMED
                )
            }

            // This has to run before setPlateFilter. Filling the plate input here happens before
            // the text watcher exists, so it cannot start a lookup for the plate that was already
            // saved.
            setCurrentValues(bogcmLoadDto)
            setVisualizationModeIfNotEditing()

            setPlateFilter()

            // The selection dialogs are built after currentItem exists, because each one
            // preselects from the value currentItem already holds.
            setIndividualsOnIndividualInput(bogcmLoadDto)
            setCitiesOnCityInput()
            setBrandModelsOnBrandModelInput()
            setTypesOnTypeInput()
            setColorsOnColorInput()

            setEventOnAddPictureBtn()
            // The checked-change listener is attached after setCurrentValues has already checked
            // the box and shown the card directly. The initial check therefore does not go through
            // this listener.
            setApprehendedBehavior()
        }
    }

    private fun setComponents(view: View) {
        // An index of -1 means a new vehicle. Any other value is the position of the edited entry
        // in the occurrence's vehicleList.
        updateIndex = args.vehicleIndex

        logPrefix = "VehicleFormFragment"
        addPictureTitle = getString(R.string.vehicle_picture_header)

        individualInput = view.findViewById(R.id.vehicle_input_individual)
        plateInput = view.findViewById(R.id.vehicle_input_plate)
        renavamInput = view.findViewById(R.id.vehicle_input_renavam)
        cityInput = view.findViewById(R.id.vehicle_input_city)
        chassisInput = view.findViewById(R.id.vehicle_input_chassis)
        brandModelInput = view.findViewById(R.id.vehicle_input_brandmodel)
        fabricationYearInput = view.findViewById(R.id.vehicle_input_fabricationyear)
        modelYearInput = view.findViewById(R.id.vehicle_input_modelyear)
        typeInput = view.findViewById(R.id.vehicle_input_type)
        colorInput = view.findViewById(R.id.vehicle_input_color)

        apprehendedVehicleCb = view.findViewById(R.id.apprehended_vehicle_checkbox)
        apprehendedVehicleCardView = view.findViewById(R.id.vehicle_apprehended_cardview)
        apprehensionDestinationInput = view.findViewById(R.id.vehicle_apprehended_input_destination)
        apprehensionReceiverInput = view.findViewById(R.id.vehicle_apprehended_input_receiver)
        apprehensionDescriptionInput =
            view.findViewById(R.id.vehicle_apprehended_input_description)

        pictureListLinearLayout = view.findViewById(R.id.vehicle_picture_linearlayout)
        addPictureBtn = view.findViewById(R.id.vehicle_addpicture_btn)
        relatedOccurrencesBtn = view.findViewById(R.id.vehicle_related_occurrences_btn)

        // The button label embeds the occurrence name. The !! throws if boName has no value yet
        // when the view is created.
        relatedOccurrencesBtn.text =
            getString(R.string.occurrence_related_btn, viewModel.boName.value!!)
    }

    /**
     * Fills currentItem and the form from the load data. A new vehicle starts empty, with no
     * related-occurrence lookup and no apprehension.
     */
    override fun setCurrentValues(bogcmLoadDto: BogcmLoadDto) {
        if (updateIndex == -1) {
            currentItem = Vehicle()
        } else {
            // Edits happen on a deep clone, so the view model's list keeps the original until
            // updateOccurrence saves. onCancelEditing relies on this when it compares the two as
            // JSON.
            currentItem = SerialUtils.cloneObject(
                bogcmLoadDto.bogcm.data.vehicleList[updateIndex]
            ) as Vehicle

            originalAttachList = currentItem.attachs

            updateFormValues()
            // Only a complete plate, 7 characters with no hyphen, triggers the related-occurrence
            // query. Shorter or missing plates leave the button untouched.
            if (currentItem.plate != null && currentItem.plate!!.length == PLATE_LENGTH) {
                getRelatedOccurrences(currentItem.plate!!)
            }

            // An apprehension belongs to this vehicle when relatedVehicle equals its itemId. If
            // several match, each one overwrites the inputs and the last one in the list wins.
            for (apprehension in bogcmLoadDto.bogcm.data.apprehensionList) {
                if (apprehension.relatedVehicle != null &&
                    apprehension.relatedVehicle == currentItem.itemId
                ) {
                    // The card is shown directly because the checked-change listener is not
                    // attached yet.
                    apprehendedVehicleCardView.visibility = View.VISIBLE

                    apprehendedVehicleCb.isChecked = true
                    apprehensionDestinationInput.setText(apprehension.destination)
                    apprehensionReceiverInput.setText(apprehension.receiver)
                    apprehensionDescriptionInput.setText(apprehension.description)
                }
            }

            attachList = currentItem.attachs
            // Runs after attachList is assigned so the pictures shown come from the cloned item's
            // attachments.
            setAttachesOnViewAndRemoveNotFoundInTheList()

            (requireActivity() as AppCompatActivity)
                .supportActionBar?.title = currentItem.toString()
        }
    }

    /**
     * For read-only users every text input is locked, and the checkbox and picture button are
     * disabled. Editors keep the defaults.
     */
    override fun setVisualizationModeIfNotEditing() {
        if (!userCanEditTheOccurrence()) {
            val editTexts = arrayOf(
                individualInput, plateInput, renavamInput, cityInput, chassisInput, brandModelInput,
                fabricationYearInput, modelYearInput, typeInput, colorInput,
                apprehensionDestinationInput, apprehensionReceiverInput,
                apprehensionDescriptionInput
            )
            lockTextInputEditText(*editTexts)

            apprehendedVehicleCb.isEnabled = false

            addPictureBtn.isEnabled = false
        }
    }
    //endregion

    //region Option Menu

    override fun updateOccurrence() {
        // Copies the inputs into currentItem first, so validate() checks what is on screen and not
        // the values loaded earlier.
        updateCurrentItemValues()

        val status: Vehicle.Status = currentItem.validate()

        if (status == Vehicle.Status.VALID) {
            // The apprehension inputs are read even when the box is unchecked, but an Apprehension
            // is built only when it is checked. Otherwise null is passed to the view model.
            var apprehension: Apprehension? = null
            val destination = valueFromInput(apprehensionDestinationInput)
            val receiver = valueFromInput(apprehensionReceiverInput)
            val description = valueFromInput(apprehensionDescriptionInput)

            if (apprehendedVehicleCb.isChecked) {
                apprehension = Apprehension()
                apprehension.destination = destination
                apprehension.receiver = receiver
                apprehension.description = description
                // A vehicle apprehension always counts as one unit, and its subtype is the
                // vehicle's type text, which may be null if no type was chosen.
                apprehension.quantity = 1.0
                apprehension.type = "Veículo"
                apprehension.subtype = currentItem.type
                apprehension.unit = OccurrenceObjectUnits.UNITY
            }

            // The same -1 convention as setCurrentValues: replace the entry at updateIndex, or
            // append a new vehicle.
            if (updateIndex != -1) {
                viewModel.updateVehicle(currentItem, apprehension, updateIndex)
            } else {
                viewModel.addVehicle(currentItem, apprehension)
            }

            // These steps run only after the view model holds the saved item. On an invalid status
            // the user stays on the form and sees the message for that status.
            deleteDeletedAttachsFiles()
            hideSoftKeyboard()
            findNavController().popBackStack()
        } else {
            showFillErrorDialog(status.stringRes)
        }
    }
    //endregion

    //region OnBack Pressed Handlers

    /**
     * Closes the fragment if nothing was changed; otherwise asks the user whether to leave
     * without saving.
     */
    override fun onCancelEditing() {
        // Gson is used only for comparison here: two objects count as equal when their JSON output
        // matches.
        val gson = Gson()
        updateCurrentItemValues()
        var hasChangedValues = false

        if (updateIndex != -1) {
            // Compares the edited clone with the view model's untouched entry. Any field or
            // attachment that serializes differently marks the form as changed.
            hasChangedValues = gson.toJson(currentItem) != gson.toJson(
                viewModel.bogcmLoadDto.value!!.bogcm.data.vehicleList[updateIndex]
            )

            // Vehicle fields match, so apprehension state is checked as well, because it is stored
            // outside the Vehicle object.
            if (!hasChangedValues) {
                val destination = valueFromInput(apprehensionDestinationInput)
                val receiver = valueFromInput(apprehensionReceiverInput)
                val description = valueFromInput(apprehensionDescriptionInput)

                for (apprehension in viewModel.bogcmLoadDto.value!!.bogcm.data.apprehensionList) {
                    if (apprehension.relatedVehicle != null &&
                        apprehension.relatedVehicle == currentItem.itemId
                    ) {
                        // For a linked apprehension: if the box is still checked, a change in
                        // destination, receiver or description counts as a change; if the box was
                        // unchecked, the removal itself is a change.
                        when (true) {
                            apprehendedVehicleCb.isChecked -> {
                                if (apprehension.destination != destination ||
                                    apprehension.receiver != receiver ||
                                    apprehension.description != description
                                ) {
                                    hasChangedValues = true
                                    break
                                }
                            }
                            else -> {
                                hasChangedValues = true
                                break
                            }
                        }
                    }
                }

                // Covers the opposite case: the box is checked but no apprehension links to this
                // vehicle yet, so checking it added one.
                if (apprehendedVehicleCb.isChecked &&
                    viewModel.bogcmLoadDto.value!!.bogcm.data.apprehensionList.none {
                        it.relatedVehicle != null && it.relatedVehicle == currentItem.itemId
                    }
                ) {
                    hasChangedValues = true
                }
            }
        } else {
            // For a new vehicle, any filled field or a checked apprehension box counts as a
            // change.
            hasChangedValues = !currentItem.isEmpty(gson)

            if (!hasChangedValues) {
                hasChangedValues = apprehendedVehicleCb.isChecked
            }
        }

        when {
            // Both branches cancel the plate lookup and the related-occurrence call before
            // leaving, so neither callback runs against a form that is closing.
            hasChangedValues -> {
                showExitWithoutSavingDialog { _, _ ->
                    cancelRelatedOccurrences()
                    cancelSearchByPlate()
                    super.onCancelEditing()
                }
            }
            else -> {
                cancelRelatedOccurrences()
                cancelSearchByPlate()
                super.onCancelEditing()
            }
        }
    }

    /**
     * A getter, so each read builds a new callback object. Read-only users skip the
     * unsaved-changes check and simply pop the back stack.
     */
    override val onBackPressedCallback: OnBackPressedCallback get() =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (userCanEditTheOccurrence()) {
                    onCancelEditing()
                } else {
                    cancelRelatedOccurrences()
                    cancelSearchByPlate()
                    findNavController().popBackStack()
                }
            }
        }
    //endregion

    //region Fill / Update Form

    private fun updateCurrentItemValues() {
        // Besides copying text, this also prunes attachments marked as deleted. Every caller that
        // only wants to read the inputs triggers that pruning too.
        removeDeletedAttachsFromAttachList()

        // Stores the plate without the mask hyphen and uppercased. For example, typed "abc-1234"
        // is stored as "ABC1234".
        currentItem.plate = valueFromInput(plateInput)?.let {
            it.replace("-","").uppercase(Locale.getDefault())
        }
        currentItem.renavam = valueFromInput(renavamInput)
        currentItem.chassis = valueFromInput(chassisInput)
        // toInt() throws NumberFormatException when the year text is not a valid integer, so the
        // year inputs must hold only digits.
        currentItem.modelYear = valueFromInput(modelYearInput)?.toInt()
        currentItem.fabricationYear = valueFromInput(fabricationYearInput)?.toInt()

        currentItem.attachs = attachList
    }

    /**
     * Writes only the free-text fields. City, brand/model, type and color are shown through their
     * selection dialogs instead. Null years leave whatever text their input already has.
     */
    private fun updateFormValues() {
        // Writing the plate here fires the plate text watcher once it is attached. After
        // overwriteVehicleInfo the plate is unchanged, so updateSearchByPlate sees the same
        // plateBeingSearched and does not query again.
        plateInput.setText(currentItem.getFormattedPlate())
        renavamInput.setText(currentItem.renavam)
        chassisInput.setText(currentItem.chassis)
        if (currentItem.fabricationYear != null) {
            fabricationYearInput.setText(currentItem.fabricationYear.toString())
        }
        if (currentItem.modelYear != null) {
            modelYearInput.setText(currentItem.modelYear.toString())
        }
    }
    //endregion

    //region Related Occurrences

    private fun getRelatedOccurrences(plate: String) {
        // Cancels any earlier query and clears the shared cached result, so a slow reply for an
        // older plate cannot set the button for this one.
        cancelRelatedOccurrences()
        relatedOccurrences = null
        plateBeingSearchedForRelated = plate

        // While the occurrence is in EDITING mode the query is by plate only. In other modes the
        // occurrence id is sent as well.
        val relatedOccurrencesCall: Call<List<OccurrenceListItem>> =
            if (viewModel.bogcmLoadDto.value!!.mode == BogcmMode.EDITING) {
                occurrenceService.getVehicleRelatedOccurrences(plate)
            } else {
                occurrenceService.getVehicleRelatedOccurrences(
                    plate,
                    viewModel.bogcmLoadDto.value!!.bogcm.id
                )
            }

        this.relatedOccurrencesCall = relatedOccurrencesCall

        relatedOccurrencesCall.enqueue(
            CallbackWithReturn(
                object : CallbackWithReturn.CallbackResponse<List<OccurrenceListItem>> {
                    // onSuccess does not check whether the call was canceled. An empty or null
                    // list hides the button, and any items show it for this plate.
                    override fun onSuccess(result: List<OccurrenceListItem>?) {
                        relatedOccurrences = result

                        if (result.isNullOrEmpty()) {
                            hideRelatedOccurrencesBtn()
                        } else {
                            showRelatedOccurrencesBtn(plate)
                        }

                        this@VehicleFormFragment.relatedOccurrencesCall = null
                    }

                    override fun onFail(error: String?) {
                        // A canceled call that reaches onFail is not logged and does not change
                        // the button. cancelRelatedOccurrences has already cleared the field.
                        if (relatedOccurrencesCall.isCanceled) {
                            return
                        }
                        Logger.e(
                            TAG,
                            "Failed to get occurrences by plate. Plate $plate Error: $error"
                        )

                        hideRelatedOccurrencesBtn()
                        this@VehicleFormFragment.relatedOccurrencesCall = null
                    }
                })
        )
    }

    /**
     * The button opens the occurrence list with the hyphen-free plate as the "plate" extra. The
     * click listener is replaced each time it is shown.
     */
    private fun showRelatedOccurrencesBtn(plate: String) {
        relatedOccurrencesBtn.visibility = View.VISIBLE
        relatedOccurrencesBtn.setOnClickListener {
            startActivity(
                Intent(requireContext(), OccurrenceListActivity::class.java)
                    .putExtra("plate", plate)
            )
        }
    }

    private fun hideRelatedOccurrencesBtn() {
        relatedOccurrencesBtn.visibility = View.GONE
        // The listener is removed together with hiding, so a hidden button keeps no reference to
        // an older plate.
        relatedOccurrencesBtn.setOnClickListener(null)
    }

    /**
     * Does nothing when no call is in flight. In that case plateBeingSearchedForRelated keeps its
     * value, and updateRelatedOccurrences can still reuse the cached result.
     */
    private fun cancelRelatedOccurrences() {
        relatedOccurrencesCall?.let {
            it.cancel()
            relatedOccurrencesCall = null
            plateBeingSearchedForRelated = null
        }
    }

    //endregion

    //region Search By Plate

    private fun setPlateFilter() {
        // The mask has seven placeholder positions plus a hyphen. The callback strips the hyphen
        // and uppercases before comparing the length with PLATE_LENGTH.
        plateInput.addTextChangedListener(
            EditTextMaskUtils.insert("###-####", plateInput) { s ->
                val plate =
                    s.toString()
                        .replace("-", "")
                        .uppercase(Locale.getDefault())

                updateSearchByPlate(plate)
                updateRelatedOccurrences(plate)
            }
        )
        // Set only after the watcher is attached, which opens updateSearchByPlate to real typing.
        masksSet = true
    }

    private fun updateSearchByPlate(plate: String) {
        // Only editors get automatic lookups, since the result is written into the form.
        if (userCanEditTheOccurrence() && masksSet) {
            if (plate.length == PLATE_LENGTH) {
                // Starts a lookup only for a new complete plate. Any shorter text cancels a lookup
                // still in flight.
                if (plateBeingSearched == null || plateBeingSearched != plate) {
                    cancelSearchByPlate()
                    getVehicleByPlate(plate)
                }
            } else {
                cancelSearchByPlate()
            }
        }
    }

    /**
     * Unlike the plate lookup, this runs for read-only users too.
     */
    private fun updateRelatedOccurrences(plate: String) {
        if (plate.length == PLATE_LENGTH) {
            // For a complete plate: a different plate than last requested starts a new query; the
            // same plate with an empty cached result leaves the button as it is; the same plate
            // with cached items shows the button again.
            when {
                plateBeingSearchedForRelated == null ||
                    plate != plateBeingSearchedForRelated ->
                    getRelatedOccurrences(plate)
                relatedOccurrences.isNullOrEmpty() ->
                    Unit
                else ->
                    showRelatedOccurrencesBtn(plate)
            }
        } else {
            // An incomplete plate cancels any pending query and hides the button.
            cancelRelatedOccurrences()
            hideRelatedOccurrencesBtn()
        }
    }

    private fun getVehicleByPlate(plate: String) {
        plateBeingSearched = plate
        val call = referenceApiService.getVehicleByPlate(plate)
        searchByPlateCall = call

        call.enqueue(
            CallbackWithReturn(
                object : CallbackWithReturn.CallbackResponse<Vehicle> {
                    override fun onSuccess(result: Vehicle?) {
                        if (result != null) {
                            // Reads the inputs into currentItem first, so the overlap check below
                            // compares the reference data with what the user has typed so far.
                            updateCurrentItemValues()

                            // A merge prompt is needed only when some field is set both in the
                            // form and in the result. For example, if both have a chassis the user
                            // is asked; if the form is empty the result is applied without asking.
                            val needsMerge = currentItem.city != null && result.city != null ||
                                currentItem.brandModel != null && result.brandModel != null ||
                                currentItem.type != null && result.type != null ||
                                currentItem.color != null && result.color != null ||
                                currentItem.chassis != null && result.chassis != null ||
                                currentItem.renavam != null && result.renavam != null ||
                                currentItem.fabricationYear != null && result.fabricationYear != null ||
                                currentItem.modelYear != null && result.modelYear != null

                            // Choosing cancel leaves the form as it is. The dialog cannot be
                            // dismissed any other way.
                            if (needsMerge) {
                                AlertDialog.Builder(requireContext())
                                    .setMessage(
                                        R.string.vehicle_search_success_overwrite_current_info_question
                                    )
                                    .setPositiveButton(R.string.all_substitute) { _,_ ->
                                        overwriteVehicleInfo(result)
                                    }
                                    .setNegativeButton(R.string.all_cancel, null)
                                    .setCancelable(false)
                                    .create()
                                    .show()
                            } else {
                                overwriteVehicleInfo(result)
                            }
                        }
                        // Cleared after a successful reply, whether or not a vehicle came back.
                        // plateBeingSearched keeps its value.
                        searchByPlateCall = null
                    }

                    override fun onFail(error: String?) {
                        Logger.e(
                            TAG,
                            "Failed to get vehicle by plate. Plate: $plate Error: $error"
                        )
                        searchByPlateCall = null
                    }
                }
            )
        )
    }

    /**
     * Copies only the non-null fields from the result, so data the lookup lacks never erases what
     * the user entered.
     */
    private fun overwriteVehicleInfo(vehicle: Vehicle) {
        if (vehicle.city != null) {
            currentItem.city = vehicle.city
        }
        if (vehicle.brandModel != null) {
            currentItem.brandModel = vehicle.brandModel
        }
        if (vehicle.type != null) {
            currentItem.type = vehicle.type
        }
        if (vehicle.color != null) {
            currentItem.color = vehicle.color
        }
        if (vehicle.chassis != null) {
            currentItem.chassis = vehicle.chassis
        }
        if (vehicle.renavam != null) {
            currentItem.renavam = vehicle.renavam
        }
        if (vehicle.fabricationYear != null) {
            currentItem.fabricationYear = vehicle.fabricationYear
        }
        if (vehicle.modelYear != null) {
            currentItem.modelYear = vehicle.modelYear
        }

        updateFormValues()
        // The selection dialogs are rebuilt so each input shows and preselects the value that was
        // just copied in.
        setCitiesOnCityInput()
        setBrandModelsOnBrandModelInput()
        setTypesOnTypeInput()
        setColorsOnColorInput()
    }

    /**
     * Only an in-flight call is canceled. After a finished lookup this does nothing, and
     * plateBeingSearched stays set.
     */
    private fun cancelSearchByPlate() {
        searchByPlateCall?.let {
            it.cancel()
            searchByPlateCall = null
            plateBeingSearched = null
        }
    }

    //endregion

    //region Selection Dialogs

    private fun setIndividualsOnIndividualInput(bogcmLoadDto: BogcmLoadDto) {
        // Choosing an individual stores its itemId as relatedPerson. The clear action on the bound
        // input sets it back to null.
        SelectionDialog.Builder(
            requireContext(),
            bogcmLoadDto.bogcm.data.individualList,
            { individual: Individual?, _: Int ->
                currentItem.relatedPerson = individual!!.itemId
            })
            .bindToEditText(individualInput) {
                currentItem.relatedPerson = null
            }
            .setTitle(getString(R.string.individual))
            .setShowCancelButton(true)
            .setSelectedItem(
                if ((currentItem.relatedPerson ?: 0) <= 0) {
                    null
                } else {
                    // This assumes an individual with itemId k sits at index k - 1 of
                    // individualList. For example, relatedPerson 3 selects individualList[2]. A
                    // null or 0 relatedPerson means nothing is preselected.
                    bogcmLoadDto.bogcm.data.individualList[currentItem.relatedPerson!! - 1]
                }
            )
            .allowSearch(true)
            .build()
    }

    /**
     * The choice is stored as the city model's toString() text. Preselection rebuilds a CityModel
     * from that stored text, so the two must round-trip.
     */
    private fun setCitiesOnCityInput() {
        SelectionDialog.Builder(
            requireContext(),
            AppCache.getCityList(),
            { city: CityModel?, _: Int -> currentItem.city = city.toString() })
            .bindToEditText(cityInput) { currentItem.city = null }
            .setTitle(getString(R.string.all_city))
            .setShowCancelButton(true)
            .setSelectedItem(if (currentItem.city == null) null else CityModel(currentItem.city!!))
            .allowSearch(true)
            .build()
    }

    /**
     * Stored and preselected in the same way as the city: as text, and rebuilt into a
     * BrandModelModel when the dialog is built.
     */
    private fun setBrandModelsOnBrandModelInput() {
        SelectionDialog.Builder(
            requireContext(),
            AppCache.getBrandModelList(),
            { brandModel: BrandModelModel?, _: Int
              -> currentItem.brandModel = brandModel.toString()
            })
            .bindToEditText(brandModelInput) { currentItem.brandModel = null }
            .setTitle(getString(R.string.vehicle_brandmodel))
            .setShowCancelButton(true)
            .setSelectedItem(
                if (currentItem.brandModel == null) {
                    null
                } else {
                    BrandModelModel(currentItem.brandModel!!)
                }
            )
            .allowSearch(true)
            .build()
    }

    /**
     * The type text chosen here also becomes the apprehension's subtype when the vehicle is saved
     * as apprehended.
     */
    private fun setTypesOnTypeInput() {
        SelectionDialog.Builder(
            requireContext(),
            AppCache.getVehicleTypeList(),
            { type: VehicleTypeModel?, _: Int -> currentItem.type = type.toString() })
            .bindToEditText(typeInput) { currentItem.type = null }
            .setTitle(getString(R.string.vehicle_type))
            .setShowCancelButton(true)
            .setSelectedItem(if (currentItem.type == null) null else VehicleTypeModel(currentItem.type!!))
            .allowSearch(true)
            .build()
    }

    /**
     * Same text round-trip as the other dialogs: the color is stored as the model's toString() and
     * preselected by wrapping that text again.
     */
    private fun setColorsOnColorInput() {
        SelectionDialog.Builder(requireContext(), AppCache.getVehicleColorList(),
            { color: VehicleColorModel?, _: Int -> currentItem.color = color.toString() })
            .bindToEditText(colorInput) { currentItem.color = null }
            .setTitle(getString(R.string.vehicle_color))
            .setShowCancelButton(true)
            .setSelectedItem(
                if (currentItem.color == null) null else VehicleColorModel(currentItem.color!!)
            )
            .allowSearch(true)
            .build()
    }
    //endregion

    //region Apprehension Behavior

    private fun setApprehendedBehavior() {
        // Only shows or hides the detail card. The typed apprehension text stays in its inputs
        // whether the box is checked or not.
        apprehendedVehicleCb.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                apprehendedVehicleCardView.visibility = View.VISIBLE
            } else {
                apprehendedVehicleCardView.visibility = View.GONE
            }
        }
    }

    //endregion

    companion object {
        private const val TAG = "VehicleFormFragment"

        /**
         * Length of a plate after the mask hyphen is removed. Both the plate lookup and the
         * related-occurrence query start only at exactly this length.
         */
        private const val PLATE_LENGTH = 7

        /**
         * A companion property, so one value is shared by every instance of this fragment and
         * outlives the view. getRelatedOccurrences resets it before each new query.
         */
        var relatedOccurrences: List<OccurrenceListItem>? = null
    }

    //region Components
    private lateinit var individualInput: TextInputEditText

    /**
     * The plate input carries the mask text watcher added in setPlateFilter, and updateFormValues
     * writes the formatted plate into it.
     */
    private lateinit var plateInput: TextInputEditText
    private lateinit var renavamInput: TextInputEditText
    private lateinit var cityInput: TextInputEditText
    private lateinit var chassisInput: TextInputEditText

    private lateinit var brandModelInput: TextInputEditText
    private lateinit var fabricationYearInput: TextInputEditText
    private lateinit var modelYearInput: TextInputEditText
    private lateinit var typeInput: TextInputEditText
    private lateinit var colorInput: TextInputEditText

    /**
     * The checkbox, rather than any stored value, decides whether saving creates an apprehension.
     */
    private lateinit var apprehendedVehicleCb: AppCompatCheckBox
    private lateinit var apprehendedVehicleCardView: CardView
    private lateinit var apprehensionDestinationInput: TextInputEditText
    private lateinit var apprehensionReceiverInput: TextInputEditText
    private lateinit var apprehensionDescriptionInput: TextInputEditText

    /**
     * Shown only while a complete plate has related occurrences. Its label is set once, in
     * setComponents.
     */
    private lateinit var relatedOccurrencesBtn: MaterialButton
    //endregion
}
