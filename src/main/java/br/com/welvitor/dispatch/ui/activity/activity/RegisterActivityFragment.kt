/*
 * A registration form screen that collects a place, an address and a reason, and pushes every
 * choice into a view model shared with the host activity. A place can come from a searchable place
 * dialog, from generated near-place radio buttons, from a reverse-geocoding map screen, or from
 * street and neighborhood fields. Two view model streams control the near places:
 * filteredNearPlaces rebuilds the radio buttons, and nearPlaceEvent swaps the place list and locks
 * or unlocks the manual inputs. Whenever the fragment writes into numberInput itself, it detaches
 * the number watcher first and reattaches it afterwards. Checking "other city" unbinds the street,
 * neighborhood and crossroads dialogs and feeds those fields through plain text watchers instead.
 */
package br.com.welvitor.dispatch.ui.activity.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import br.com.kamarugosan.selectiondialog.SelectionDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.databinding.FragmentRegisterActivityBinding
import br.com.welvitor.dispatch.model.PlaceModel
import br.com.welvitor.dispatch.model.occurrence.cache.CityModel
import br.com.welvitor.dispatch.model.occurrence.cache.NeighborhoodModel
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel
import br.com.welvitor.dispatch.model.occurrence.cache.StreetModel
import br.com.welvitor.dispatch.ui.activity.activity.enums.PlaceType
import br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding.ReverseGeocodingResult
import br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding.contract.ReverseGeocode
import com.google.android.material.radiobutton.MaterialRadioButton

class RegisterActivityFragment : Fragment(R.layout.fragment_register_activity) {

    /**
     * Assigned in onViewCreated before any listener or watcher is attached, so every callback
     * below can read it.
     */
    private lateinit var binding: FragmentRegisterActivityBinding
    /**
     * The dialogs start as null and are built in onViewCreated; the reason dialog is built only
     * when the reasons stream emits. Calls use ?. so they do nothing before a dialog exists. The
     * place dialog is replaced each time the place list changes.
     */
    private var placeSelectionDialog: SelectionDialog<PlaceModel>? = null
    private var streetSelectionDialog: SelectionDialog<StreetModel>? = null
    private var crossroadsSelectionDialog: SelectionDialog<StreetModel>? = null
    private var reasonSelectionDialog: SelectionDialog<ReasonModel>? = null
    private var neighborhoodSelectionDialog: SelectionDialog<NeighborhoodModel>? = null
    private var citySelectionDialog: SelectionDialog<CityModel>? = null
    /**
     * Scoped to the activity, so the fragment's state outlives fragment recreation and is shared
     * with anything else using the same activity.
     */
    private val viewModel: RegisterActivityViewModel by activityViewModels()

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
            inflater.inflate(R.menu.actionbar_register_activity_menu, menu)
        }

        // Returns false even after dispatching the confirm action, so the item is reported as not
        // consumed.
        override fun onMenuItemSelected(item: MenuItem): Boolean = when (item.itemId) {
            R.id.register_activity_confirm -> {
                viewModel.registerConfirm()
                false
            }
            else -> false
        }
    }

    /**
     * Attached only while "other city" is checked, when the address field is plain text and not
     * bound to the street dialog.
     */
    private val addressInputTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            val address = binding.addressInput.text.toString()

            viewModel.setAddress(address)
        }
    }

    private val numberInputTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // Outside other-city mode, any edit of the number checks Other and clears the place
        // selection before the number is stored. For this reason every programmatic setText on
        // numberInput removes this watcher first.
        override fun afterTextChanged(s: Editable) {
            val number = binding.numberInput.text.toString()

            if (!viewModel.otherCity) {
                clearInfo()
            }

            viewModel.setNumber(number)
        }
    }

    /**
     * Like the address watcher, this is attached only in other-city mode.
     */
    private val neighborhoodInputTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            val neighborhood = binding.neighborhoodInput.text.toString()

            viewModel.setNeighborhood(neighborhood)
        }
    }

    /**
     * Like the address watcher, this is attached only in other-city mode.
     */
    private val crossroadsInputTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            val crossroads = binding.crossroadsInput.text.toString()

            viewModel.setCrossroads(crossroads)
        }
    }

    /**
     * Maps each generated near-place radio button id to its PlaceDistance. It is used to find the
     * button for a given place and to remove the generated buttons again.
     */
    private val nearPlacesOptions = HashMap<Int, PlaceDistance>()

    /**
     * Registered as a property initializer so registration happens before the fragment is created,
     * as the Activity Result API requires. A null result is ignored and leaves the form unchanged.
     */
    private val reverseGeocodingLauncher = registerForActivityResult(ReverseGeocode()) { result ->
        result?.let { applyReverseGeocodeResult(it) }
    }

    /**
     * The dialogs are built before the LiveData observers are registered. The observer handlers
     * use those dialogs, and an observer can fire right away if its stream already holds a value.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentRegisterActivityBinding.bind(view)

        // The menu is shown only while the view is at least RESUMED, and it is removed when the
        // view lifecycle ends.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Only starts the loading; the reason dialog is built later in the reasons observer.
        viewModel.loadReasons()
        val places = AppCache.getPlaceList()

        setPlacesOnPlaceInput(places)
        setStreetsOnAddressInput()
        setNeighborhoodsOnNeighborhoodInput()
        setNumberInputBehavior()
        setStreetsOnCrossroadsInput()
        setKmInputBehavior()
        setCityOnCityInput()
        setInitialObservationBehavior()
        setOtherCityBehavior()

        binding.radioButtonMap.setOnClickListener {
            reverseGeocodingLauncher.launch(Unit)
        }

        viewModel.reasons.observe(viewLifecycleOwner) {
            setReasonsOnReasonInput(it)
        }

        viewModel.nearPlaceEvent.observe(viewLifecycleOwner) {
            onNearPlaceEvent(it)
        }

        viewModel.filteredNearPlaces.observe(viewLifecycleOwner) {
            setPlaceRadioGroup(it)
        }

        if (!viewModel.showKm) {
            binding.kmLayout.visibility = View.GONE
        }

        // If the activity or the extra is missing, the value falls back to false and the
        // near-places job is started.
        val hideNearPlaces = activity?.intent?.getBooleanExtra(
            "EXTRA_HIDE_NEAR_PLACES",
            false
        ) ?: false

        if (!hideNearPlaces) {
            viewModel.startNearPlacesJob()
        }
    }

    /**
     * Dismisses any dialog still showing. The null-safe calls skip dialogs that were never built,
     * such as the reason dialog when no reasons arrived.
     */
    override fun onDestroy() {
        placeSelectionDialog?.dismiss()
        streetSelectionDialog?.dismiss()
        crossroadsSelectionDialog?.dismiss()
        neighborhoodSelectionDialog?.dismiss()
        reasonSelectionDialog?.dismiss()
        citySelectionDialog?.dismiss()

        super.onDestroy()
    }

    private fun onNearPlaceEvent(it: NearPlaceEvent) {
        when (it) {
            is NearPlaceEvent.FilterPlaces -> addNearPlaceFilter(it.places)
            is NearPlaceEvent.RemoveFilter -> removeNearPlaceFilter(it.places)
        }
    }

    /**
     * Restores the unfiltered list, keeping the current selection. A selected item that matches a
     * near-place button checks that button. Otherwise Other is checked if the view model still has
     * place info, or the group is cleared. The manual inputs are then unlocked again.
     */
    private fun removeNearPlaceFilter(places: List<PlaceModel>) {
        setPlacesOnPlaceInput(places)

        val nearPlaceToCheck = placeSelectionDialog?.selectedItem?.let { getNearPlaceToCheck(it) }

        if (nearPlaceToCheck != null || viewModel.hasPlaceInfo()) {
            binding.placeRadioGroup.check(nearPlaceToCheck ?: binding.radioButtonOther.id)
        } else {
            binding.placeRadioGroup.clearCheck()
        }

        enableStaticRadioButtons(true)
    }

    /**
     * Narrows the place list to near places. If the view model still holds a selected place, it is
     * reselected and its button checked. Otherwise the number, all selections and the stored
     * number are wiped. The manual inputs are then locked, so only near places can be picked.
     */
    private fun addNearPlaceFilter(places: List<PlaceModel>) {
        setPlacesOnPlaceInput(places)

        val selectedPlace = viewModel.getSelectedPlaceOrClear()

        if (selectedPlace != null) {
            placeSelectionDialog?.selectItem(selectedPlace)

            getNearPlaceToCheck(selectedPlace)?.let { placeToCheck ->
                binding.placeRadioGroup.check(placeToCheck)
            }
        } else {
            // Detached so that clearing the text does not run clearInfo through the number
            // watcher.
            binding.numberInput.removeTextChangedListener(numberInputTextWatcher)
            binding.numberInput.setText(null)

            clearAllPlaceSelection()
            viewModel.setNumber(null)

            binding.numberInput.addTextChangedListener(numberInputTextWatcher)
        }

        enableStaticRadioButtons(false)
    }

    /**
     * Matches by toString() rather than equals(), so a place object from another list still
     * matches a button whose place prints the same text. Returns the first matching button id, or
     * null when no near-place button holds the place.
     */
    private fun getNearPlaceToCheck(place: PlaceModel): Int? {
        nearPlacesOptions.forEach { (key, value) ->
            if (value.place != null && place.toString() == value.place.toString()) {
                return key
            }
        }

        return null
    }

    /**
     * Besides the three fixed radio buttons, this also toggles the four manual address inputs.
     */
    private fun enableStaticRadioButtons(isEnabled: Boolean) {
        binding.radioButtonOther.isEnabled = isEnabled
        binding.radioButtonMap.isEnabled = isEnabled
        binding.radioButtonOtherCity.isEnabled = isEnabled
        binding.addressInput.isEnabled = isEnabled
        binding.numberInput.isEnabled = isEnabled
        binding.neighborhoodInput.isEnabled = isEnabled
        binding.crossroadsInput.isEnabled = isEnabled
    }

    private fun clearInfo() {
        // Checking Other fires the group's change listener. Its non-other-city branch acts only
        // when other-city mode is on, and this method is reached from the number watcher only when
        // that mode is off.
        binding.placeRadioGroup.check(binding.radioButtonOther.id)
        placeSelectionDialog?.clearSelection(false)
        viewModel.clearInvisibleInfo()
    }

    private fun setNumberInputBehavior() {
        binding.numberInput.addTextChangedListener(numberInputTextWatcher)
    }

    /**
     * Reads the old dialog's selected item before replacing the dialog, so swapping between the
     * filtered and full lists keeps the current choice.
     */
    private fun setPlacesOnPlaceInput(places: List<PlaceModel>) {
        val place = placeSelectionDialog?.selectedItem

        placeSelectionDialog = SelectionDialog.Builder(
            requireContext(),
            places,
            { item, _ ->
                selectPlace(item)
            }
        ).bindToEditText(binding.placeInput) {
            // The clear action unchecks the group, stores a null place, and then selectPlace(null)
            // checks Other. The result is that Other ends up checked.
            binding.placeRadioGroup.clearCheck()
            viewModel.setPlace(null)
            selectPlace(null)
        }.allowSearch(true)
            .setSelectedItem(place)
            .setShowCancelButton(true)
            .setTitle(getString(R.string.register_activity_place))
            .build()
    }

    /**
     * The view model receives the place first. The form fields are then filled with the number
     * watcher detached, because setPlace writes numberInput.
     */
    private fun selectPlace(place: PlaceModel?) {
        viewModel.setPlace(place)

        // Filling the number programmatically must not trigger the watcher, which would clear the selection
        binding.numberInput.removeTextChangedListener(numberInputTextWatcher)

        if (place != null) {
            setPlace(place)

            // Only in activity mode, and only for typed places: a mechanic sets the MAINTENANCE
            // reason and a gas station sets REFUELLING, both in the view model and in the reason
            // dialog. Other types leave the reason as it is.
            if (viewModel.isActivity) {
                if (place.type != null && place.type == PlaceType.MECHANIC.place) {
                    viewModel.setReason(ReasonModel.MAINTENANCE)
                    reasonSelectionDialog?.selectItem(ReasonModel.MAINTENANCE)
                }

                if (place.type != null && place.type == PlaceType.GAS_STATION.place) {
                    viewModel.setReason(ReasonModel.REFUELLING)
                    reasonSelectionDialog?.selectItem(ReasonModel.REFUELLING)
                }
            }
        } else {
            binding.radioButtonOther.isChecked = true
        }

        binding.numberInput.addTextChangedListener(numberInputTextWatcher)
    }

    /**
     * Copies the place's street and number into the view model and resets crossroads to null. It
     * then syncs the radio group, the place dialog, the street and neighborhood dialogs and the
     * number field to match. A street or neighborhood that is null clears that dialog's selection.
     */
    private fun setPlace(place: PlaceModel) {
        viewModel.setAddress(place.street)
        viewModel.setNumber(place.number)
        viewModel.setNeighborhood(place.neighborhood)
        viewModel.setCrossroads(null)

        if (place.street == null) {
            streetSelectionDialog?.clearSelection(false)
        }

        if (place.neighborhood == null) {
            neighborhoodSelectionDialog?.clearSelection(false)
        }

        // let returns the Unit from check(), which is never null, so the elvis branch runs only
        // when no near-place button matches. For example, a place outside the near list checks
        // Other.
        getNearPlaceToCheck(place)?.let {
            binding.placeRadioGroup.check(it)
        } ?: binding.placeRadioGroup.check(binding.radioButtonOther.id)

        placeSelectionDialog?.selectItem(place)

        streetSelectionDialog?.selectItem(StreetModel(place.street))
        neighborhoodSelectionDialog?.selectItem(NeighborhoodModel(place.neighborhood))

        // Called only from selectPlace, where the number watcher is already detached, so this does
        // not trigger clearInfo.
        binding.numberInput.setText(place.number)

        crossroadsSelectionDialog?.clearSelection(false)
    }

    /**
     * The two builds differ only in allowSearchTextAsSelection, which lets typed search text count
     * as an address when AppCache allows unregistered addresses. Each path calls clearInfo, so
     * picking or clearing a street drops any previously selected place.
     */
    private fun setStreetsOnAddressInput() {
        val allowUnregisteredAddress = AppCache.getAllowUnregisteredAddress()

        if (allowUnregisteredAddress) {
            streetSelectionDialog = SelectionDialog.Builder(
                requireContext(),
                AppCache.getStreetList(),
                { item, _ ->
                    clearInfo()
                    viewModel.setAddress(item.toString())
                }
            ).bindToEditText(binding.addressInput) {
                clearInfo()
                viewModel.setAddress(null)
            }.allowSearch(true)
                .allowSearchTextAsSelection {
                    clearInfo()
                    viewModel.setAddress(it)
                }.setShowCancelButton(true)
                .setTitle(getString(R.string.all_address))
                .build()

            return
        }

        streetSelectionDialog = SelectionDialog.Builder(
            requireContext(),
            AppCache.getStreetList(),
            { item, _ ->
                clearInfo()
                viewModel.setAddress(item.toString())
            }
        ).bindToEditText(binding.addressInput) {
            clearInfo()
            viewModel.setAddress(null)
        }.allowSearch(true)
            .setShowCancelButton(true)
            .setTitle(getString(R.string.all_address))
            .build()
    }

    /**
     * Same structure as the street setup. Picking, typing or clearing a neighborhood also calls
     * clearInfo and drops the selected place.
     */
    private fun setNeighborhoodsOnNeighborhoodInput() {
        val allowUnregisteredAddress = AppCache.getAllowUnregisteredAddress()

        if (allowUnregisteredAddress) {
            neighborhoodSelectionDialog = SelectionDialog.Builder(
                requireContext(),
                AppCache.getNeighborhoodList(),
                { item, _ ->
                    clearInfo()
                    viewModel.setNeighborhood(item.toString())
                }
            ).bindToEditText(binding.neighborhoodInput) {
                clearInfo()
                viewModel.setNeighborhood(null)
            }.allowSearch(true)
                .allowSearchTextAsSelection {
                    clearInfo()
                    viewModel.setNeighborhood(it)
                }
                .setShowCancelButton(true)
                .setTitle(getString(R.string.all_neighborhood))
                .build()

            return
        }

        neighborhoodSelectionDialog = SelectionDialog.Builder(
            requireContext(),
            AppCache.getNeighborhoodList(),
            { item, _ ->
                clearInfo()
                viewModel.setNeighborhood(item.toString())
            }
        ).bindToEditText(binding.neighborhoodInput) {
            clearInfo()
            viewModel.setNeighborhood(null)
        }.allowSearch(true)
            .setShowCancelButton(true)
            .setTitle(getString(R.string.all_neighborhood))
            .build()
    }

    /**
     * Rebuilt on each emission of the reasons stream. It preselects viewModel.defaultReason and
     * does not carry over the previous dialog's choice.
     */
    private fun setReasonsOnReasonInput(reason: List<ReasonModel>) {
        reasonSelectionDialog = SelectionDialog.Builder(
            requireContext(),
            reason,
            { item, _ ->
                viewModel.setReason(item)
            }
        ).bindToEditText(binding.reasonInput) {
            viewModel.setReason(null)
        }.allowSearch(true)
            .setSelectedItem(viewModel.defaultReason)
            .setShowCancelButton(true)
            .setTitle(getString(R.string.register_activity_reason))
            .build()
    }

    /**
     * Uses the same street list as the address dialog. As there, any change calls clearInfo, and
     * typed text is accepted only when unregistered addresses are allowed.
     */
    private fun setStreetsOnCrossroadsInput() {
        val allowUnregisteredAddress = AppCache.getAllowUnregisteredAddress()

        if (allowUnregisteredAddress) {
            crossroadsSelectionDialog = SelectionDialog.Builder(
                requireContext(),
                AppCache.getStreetList(),
                { item, _ ->
                    clearInfo()
                    viewModel.setCrossroads(item.toString())
                }
            ).bindToEditText(binding.crossroadsInput) {
                clearInfo()
                viewModel.setCrossroads(null)
            }.allowSearch(true)
                .allowSearchTextAsSelection {
                    clearInfo()
                    viewModel.setCrossroads(it)
                }
                .setShowCancelButton(true)
                .setTitle(getString(R.string.all_crossroads))
                .build()

            return
        }

        crossroadsSelectionDialog = SelectionDialog.Builder(
            requireContext(),
            AppCache.getStreetList(),
            { item, _ ->
                clearInfo()
                viewModel.setCrossroads(item.toString())
            }
        ).bindToEditText(binding.crossroadsInput) {
            clearInfo()
            viewModel.setCrossroads(null)
        }.allowSearch(true)
            .setShowCancelButton(true)
            .setTitle(getString(R.string.all_crossroads))
            .build()
    }

    private fun setKmInputBehavior() {
        binding.kmInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Text that is not a valid Int gives null through toIntOrNull: for example "12a"
                // or a value past Int.MAX_VALUE. Blank text also stores null.
                if (!s.isNullOrBlank()) {
                    viewModel.setKm(s.toString().toIntOrNull())
                } else {
                    viewModel.setKm(null)
                }
            }
        })
    }

    private fun setInitialObservationBehavior() {
        binding.initialObservationInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Blank or whitespace-only text is stored as an empty string, not as null as the
                // km field does.
                if (!s.isNullOrBlank()) {
                    viewModel.setInitialObservation(s.toString())
                } else {
                    viewModel.setInitialObservation("")
                }
            }
        })
    }

    /**
     * The watcher is detached so that writing the number does not run clearInfo. Selections are
     * cleared and the result stored before the fields are filled from it, so the visible text
     * matches the stored result.
     */
    private fun applyReverseGeocodeResult(result: ReverseGeocodingResult) {
        binding.numberInput.removeTextChangedListener(numberInputTextWatcher)

        clearAllPlaceSelection()
        viewModel.setReverseGeocodeResult(result)

        binding.placeInput.setText(null)
        binding.addressInput.setText(result.street)
        binding.neighborhoodInput.setText(result.neighborhood)
        binding.numberInput.setText(result.number)

        binding.numberInput.addTextChangedListener(numberInputTextWatcher)
    }

    /**
     * Clears the dialogs and the matching view model fields. The number and the city are left
     * untouched.
     */
    private fun clearAllPlaceSelection() {
        placeSelectionDialog?.clearSelection(false)
        streetSelectionDialog?.clearSelection(false)
        neighborhoodSelectionDialog?.clearSelection(false)
        crossroadsSelectionDialog?.clearSelection(false)

        viewModel.setPlace(null)
        viewModel.setAddress(null)
        viewModel.setNeighborhood(null)
        viewModel.setCrossroads(null)
    }

    /**
     * The city field is visible only in other-city mode. Leaving that mode clears this dialog and
     * sets the city to null.
     */
    private fun setCityOnCityInput() {
        citySelectionDialog = SelectionDialog.Builder(
            requireContext(),
            AppCache.getCityList(),
            { item, _ ->
                viewModel.setCity(item.toString())
            }
        ).bindToEditText(binding.cityInput) {
            viewModel.setCity(null)
        }.allowSearch(true)
            .setShowCancelButton(true)
            .setTitle(getString(R.string.all_city))
            .build()
    }

    /**
     * Replaces the previous generated buttons and adds at most MAX_NEAR_PLACES, at positions 0 to
     * n-1 of the group, ahead of any children already there. For example, six near places produce
     * four buttons at indexes 0 to 3. The checked state of each button comes from the view model.
     */
    private fun setPlaceRadioGroup(nearPlaces: List<PlaceDistance>) {
        if (nearPlacesOptions.isNotEmpty()) {
            clearPlaceOptions()
        }

        for (i in 0 until minOf(nearPlaces.size, MAX_NEAR_PLACES)) {
            val nearPlace = nearPlaces[i]

            val radioButton = MaterialRadioButton(requireContext())
            radioButton.id = View.generateViewId()
            radioButton.text = nearPlace.place.name
            radioButton.isChecked = viewModel.radioNearsPlaceIsChecked(nearPlace)
            radioButton.setOnClickListener {
                // The place is selected only if the button is checked and its id is still mapped.
                // This guards against a click on a button whose entry was cleared.
                if (radioButton.isChecked && nearPlacesOptions.containsKey(radioButton.id)) {
                    nearPlacesOptions[radioButton.id]?.let { distance ->
                        selectPlace(distance.place)
                    }
                }
            }

            binding.placeRadioGroup.addView(radioButton, i)
            nearPlacesOptions[radioButton.id] = nearPlace
        }
    }

    /**
     * Looks up each generated button through the activity by its id, then empties the map so that
     * later lookups find none of the old ids.
     */
    private fun clearPlaceOptions() {
        nearPlacesOptions.forEach { (key, _) ->
            binding.placeRadioGroup.removeView(requireActivity().findViewById(key))
        }

        nearPlacesOptions.clear()
    }

    /**
     * Checking other city shows the city field, clears the place, and turns the three address
     * inputs into free text fed by watchers. Any other checked id, including -1 from clearCheck,
     * undoes all of that, but only if other-city mode was on.
     */
    private fun setOtherCityBehavior() {
        binding.placeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                binding.radioButtonOtherCity.id -> {
                    viewModel.setOtherCity(true)
                    binding.cityLayout.visibility = View.VISIBLE

                    placeSelectionDialog?.clearSelection(false)
                    viewModel.clearInvisibleInfo()

                    // Unbound so the fields accept free typing without opening the selection
                    // dialogs.
                    streetSelectionDialog?.unbindToEditText()
                    neighborhoodSelectionDialog?.unbindToEditText()
                    crossroadsSelectionDialog?.unbindToEditText()

                    binding.addressInput.addTextChangedListener(addressInputTextWatcher)
                    binding.neighborhoodInput.addTextChangedListener(neighborhoodInputTextWatcher)
                    binding.crossroadsInput.addTextChangedListener(crossroadsInputTextWatcher)
                }
                else -> {
                    if (viewModel.otherCity) {
                        binding.cityLayout.visibility = View.GONE
                        citySelectionDialog?.clearSelection(false)

                        streetSelectionDialog?.bindToEditText()
                        neighborhoodSelectionDialog?.bindToEditText()
                        crossroadsSelectionDialog?.bindToEditText()

                        // Removing the watchers and clearing focus before the values are nulled
                        // stops leftover typed text from being pushed back into the view model.
                        binding.addressInput.removeTextChangedListener(addressInputTextWatcher)
                        binding.addressInput.clearFocus()
                        binding.neighborhoodInput.removeTextChangedListener(neighborhoodInputTextWatcher)
                        binding.neighborhoodInput.clearFocus()
                        binding.crossroadsInput.removeTextChangedListener(crossroadsInputTextWatcher)
                        binding.crossroadsInput.clearFocus()

                        viewModel.setAddress(null)
                        viewModel.setNeighborhood(null)
                        viewModel.setCrossroads(null)
                        viewModel.setCity(null)
                        viewModel.setOtherCity(false)
                        viewModel.clearInvisibleInfo()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The cap on generated near-place radio buttons per update of the near-places list.
         */
        const val MAX_NEAR_PLACES = 4
    }
}
