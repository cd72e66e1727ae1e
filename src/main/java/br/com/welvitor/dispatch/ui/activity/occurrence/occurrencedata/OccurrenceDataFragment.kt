/*
 * Edits the occurrence-data section of a loaded record. On the first value of the view model's
 * load DTO it deep-copies the stored OccurrenceData, fills the inputs from that copy, and wires
 * selection dialogs and date pickers that write back into the copy. It also builds one inflated
 * row per reason. Typed text reaches the copy only when updateValues runs, on save or on cancel.
 * Reason rows, their selection inputs in the shared helper and their list entries are all linked
 * by the reason's itemId.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.occurrencedata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import br.com.kamarugosan.selectiondialog.SelectionDialog
import br.com.kamarugosan.selectiondialog.SelectionItemClearedListener
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.databinding.FragmentOccurrencedataBinding
import br.com.welvitor.dispatch.model.occurrence.OccurrenceData
import br.com.welvitor.dispatch.model.occurrence.OccurrenceReason
import br.com.welvitor.dispatch.model.occurrence.cache.CityModel
import br.com.welvitor.dispatch.model.occurrence.cache.NeighborhoodModel
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel
import br.com.welvitor.dispatch.model.occurrence.cache.StreetModel
import br.com.welvitor.dispatch.model.occurrence.enums.AdminImposedPenalties
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceAreas
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceItemFormFragment
import br.com.welvitor.dispatch.ui.helper.DatePickerHelper
import br.com.welvitor.dispatch.ui.helper.DateTimePickerHelper
import br.com.welvitor.dispatch.ui.helper.SharedDataSetSelectionHelper
import br.com.welvitor.dispatch.ui.utils.EditTextMaskUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.DialogUtils
import br.com.welvitor.lib.utils.SerialUtils
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson

/**
 * Form fragment for the occurrence data; viewModel, menuProvider and the dialog and lock helpers
 * come from OccurrenceItemFormFragment.
 */
class OccurrenceDataFragment : OccurrenceItemFormFragment(R.layout.fragment_occurrencedata) {

    companion object {
        /**
         * Returned by getReasonIndex when no reason in the working copy has the requested itemId;
         * updateReason then logs and does nothing.
         */
        private const val REASON_INDEX_NOT_FOUND = -1
        private const val TAG = "FragmentOccurrenceData"
    }

    /**
     * Holds one reason-selection input per reason row, keyed by the reason's itemId, all drawing
     * on the cached reason list.
     */
    private lateinit var sharedDataSetHelper: SharedDataSetSelectionHelper<ReasonModel>

    /**
     * Working copy that every input and dialog writes into; it is assigned in setCurrentValues, so
     * any method reading it before the first DTO arrives fails.
     */
    private lateinit var occurrenceData: OccurrenceData
    private lateinit var binding: FragmentOccurrencedataBinding

    /**
     * Ensures the observer body runs once per fragment instance, so later DTO emissions do not
     * reset edits or add duplicate rows, listeners and menu providers.
     */
    private var hasSetValues = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentOccurrencedataBinding.bind(view)

        // Must run before any reason row is added, because addReason registers inputs with
        // sharedDataSetHelper.
        setComponents()

        viewModel.bogcmLoadDto.observe(viewLifecycleOwner) { bogCmDto ->
            if (hasSetValues) return@observe
            hasSetValues = true

            if (userCanEditTheOccurrence()) {
                // Tied to the view lifecycle, so the menu is removed with the view and shown only
                // while RESUMED; read-only users never get it.
                requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
            }

            // Runs first because the dialog setups below read occurrenceData for their selected
            // items and setDtFactBehavior reads isDtFactUncertain.
            setCurrentValues(bogCmDto)
            setVisualizationModeIfNotEditing()
            setStreetsOnAddressInput()
            setStreetsOnCrossroadsInput()
            setNeighborhoodsOnNeighborhoodInput()
            setCitiesOnCityInput()
            setAreasOnAreaInput()
            setAdminPenaltyOnAdminPenaltyInput()
            // The toggle group may already be checked by setCurrentValues before this listener
            // exists, so the initial picker mode is applied explicitly inside.
            setDtFactBehavior()

            DateTimePickerHelper(requireActivity(), binding.occurrencedataInputDtplace)
            DateTimePickerHelper(requireActivity(), binding.occurrencedataInputDtend)

            // The mask formats the zip code as five digits, a hyphen and three digits while the
            // user types.
            binding.occurrencedataInputZipcode.addTextChangedListener(
                EditTextMaskUtils.insert("#####-###", binding.occurrencedataInputZipcode)
            )

            binding.occurrencedataAddReasonBtn.setOnClickListener {
                val occurrenceReason = OccurrenceReason()
                // A new reason gets an itemId above every existing one, then is added to the list
                // before its row is built so updateReason can find it by that id.
                occurrenceReason.itemId = getNextItemId()
                occurrenceData.reason.add(occurrenceReason)
                addReason(occurrenceReason)
            }
        }
    }

    override fun setCurrentValues(bogcmLoadDto: BogcmLoadDto) {
        // A deep copy, so edits do not touch the view model's stored data until saving;
        // onCancelEditing relies on this to detect changes.
        occurrenceData = SerialUtils.cloneObject(bogcmLoadDto.bogcm.data.occurrenceData) as OccurrenceData
        // Posted, so reason rows appear after the other fields are filled. The rows are added on
        // the main thread, where the list also changes.
        binding.root.post {
            occurrenceData.reason.forEach { addReason(it) }
        }

        // Address, crossroads, neighborhood and city are not set here; they are handed to their
        // selection dialogs as selected items instead.
        binding.occurrencedataInputNumber.setText(occurrenceData.address.number)
        binding.referencePoint.setText(occurrenceData.address.referencePoint)
        binding.occurrencedataInputComplement.setText(occurrenceData.address.complement)
        binding.occurrencedataInputZipcode.setText(occurrenceData.address.zipCode)
        binding.occurrencedataInputDtfact.setText(occurrenceData.dtFact)
        if (occurrenceData.isDtFactUncertain) {
            binding.occurrencedataUncertainToggleGroup.check(R.id.occurrencedata_uncertain)
        }
        binding.occurrencedataInputDtplace.setText(occurrenceData.dtPlace)
        binding.occurrencedataInputDtend.setText(occurrenceData.dtEnd)
    }

    override fun onCancelEditing() {
        val gson = Gson()
        // Pulls pending typed text into the copy first, so unsaved typing counts as a change in
        // the comparison below.
        updateValues()

        // Compares by Gson serialization, so the copy counts as unchanged only when every
        // serialized field matches the stored data; the value is assumed to be loaded.
        if (gson.toJson(occurrenceData) != gson.toJson(viewModel.bogcmLoadDto.value!!.bogcm.data.occurrenceData)) {
            showExitWithoutSavingDialog { _, _ ->
                super.onCancelEditing()
            }
        } else {
            super.onCancelEditing()
        }
    }

    /**
     * Locks the fixed inputs only; each reason row disables itself in addReason.
     */
    override fun setVisualizationModeIfNotEditing() {
        if (!userCanEditTheOccurrence()) {
            lockTextInputEditText(
                binding.occurrencedataInputAddress,
                binding.occurrencedataInputNumber,
                binding.occurrencedataInputNeighborhood,
                binding.crossroads,
                binding.referencePoint,
                binding.occurrencedataInputCity,
                binding.occurrencedataInputComplement,
                binding.occurrencedataInputZipcode,
                binding.createGarrisonInputArea,
                binding.createGarrisonInputAdminpenalty,
                binding.occurrencedataInputDtfact,
                binding.occurrencedataInputDtplace,
                binding.occurrencedataInputDtend,
            )
            binding.occurrencedataAddReasonBtn.isEnabled = false
            binding.occurrencedataUncertainToggleGroup.isEnabled = false
            // Disabling the group alone does not disable its child buttons, so each child is
            // disabled too.
            binding.occurrencedataUncertainToggleGroup.children.forEach { it.isEnabled = false }
        }
    }

    override fun updateOccurrence() {
        updateValues()
        // Only VALID is saved and closes the screen; any other status supplies the string resource
        // for the error dialog.
        with (occurrenceData.validate()) {
            if (this == OccurrenceData.Status.VALID) {
                viewModel.updateOccurrenceData(occurrenceData)
                findNavController().popBackStack()
            } else {
                showFillErrorDialog(stringRes)
            }
        }
    }

    private fun updateValues() {
        // Re-reading the address field here means text the user typed over a dialog selection
        // wins; neighborhood, crossroads and city are not re-read and come only from their dialog
        // callbacks.
        occurrenceData.address.address = valueFromInput(binding.occurrencedataInputAddress)
        occurrenceData.address.number = valueFromInput(binding.occurrencedataInputNumber)
        occurrenceData.address.referencePoint = valueFromInput(binding.referencePoint)
        occurrenceData.address.complement = valueFromInput(binding.occurrencedataInputComplement)
        occurrenceData.address.zipCode = valueFromInput(binding.occurrencedataInputZipcode)
        occurrenceData.dtFact = valueFromInput(binding.occurrencedataInputDtfact)
        occurrenceData.dtPlace = valueFromInput(binding.occurrencedataInputDtplace)
        occurrenceData.dtEnd = valueFromInput(binding.occurrencedataInputDtend)
    }

    private fun setComponents() {
        // The same cached list is searched in addReason, so the index found there matches the
        // helper's list positions.
        sharedDataSetHelper = SharedDataSetSelectionHelper(requireContext(), AppCache.getReasonList())
    }

    private fun addReason(occurrenceReason: OccurrenceReason) {
        val layout = LayoutInflater.from(requireContext())
            .inflate(R.layout.occurrence_reason_layout, binding.occurrencedataLinearlayout, false)

        val reasonName: TextInputEditText = layout.findViewById(R.id.occurrence_reason_input_name)
        val reasonGroupInput: TextInputEditText = layout.findViewById(R.id.occurrence_reason_input_group)
        val occurrenceRemoveReason: ImageButton = layout.findViewById(R.id.occurrence_reason_remove)
        // Index in the cached reason list whose stringToSave equals the reason's name; if several
        // match, the last one wins because the loop keeps overwriting.
        var selectedIndex: Int? = null

        AppCache.getReasonList().forEachIndexed { i, reasonModel ->
            if (reasonModel.stringToSave != null && reasonModel.stringToSave == occurrenceReason.name) {
                selectedIndex = i
            }
        }

        // Views may only be touched on the main thread.
        requireActivity().runOnUiThread {
            reasonGroupInput.setText(occurrenceReason.group)
            if (userCanEditTheOccurrence()) {
                occurrenceRemoveReason.visibility = View.VISIBLE
                occurrenceRemoveReason.setOnClickListener {
                    // On confirmation, the row's helper input, its list entry and its view are
                    // removed in that order.
                    DialogUtils.showConfirmationDialog(
                        requireContext(),
                        null,
                        getString(R.string.occurrencedata_remove_reason)
                    ) { _, _ ->
                        sharedDataSetHelper.removeDialogByIdentifier(occurrenceReason.itemId)
                        // The index is looked up at click time by itemId, since positions shift as
                        // other rows are removed.
                        occurrenceData.reason.removeAt(getReasonIndex(occurrenceReason.itemId))
                        binding.occurrencedataLinearlayout.removeView(layout)

                        Snackbar.make(
                            binding.occurrencedataLinearlayout,
                            R.string.occurrencedata_reason_removed,
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
            } else {
                reasonName.isEnabled = false
            }

            // A null value leaves the input without a preselected reason; the itemId identifier
            // lets the input be removed later by removeDialogByIdentifier.
            sharedDataSetHelper.addInput(
                reasonName,
                getString(R.string.occurrencedata_reason),
                identifier = occurrenceReason.itemId,
                value = selectedIndex,
                listener = object : SelectionDialog.SelectionListener<ReasonModel> {
                    override fun onSelected(item: ReasonModel, progress: Int) {
                        updateReason(item, occurrenceReason.itemId, reasonGroupInput)
                    }
                },
                clearedListener = object: SelectionItemClearedListener {
                    override fun onCleared() {
                        updateReason(null, occurrenceReason.itemId, reasonGroupInput)
                    }

                }
            )

            // A name that matches no known reason is shown as plain text.
            if (selectedIndex == null) {
                reasonName.setText(occurrenceReason.name)
            }

            binding.occurrencedataLinearlayout.addView(layout)
        }
    }

    /**
     * Finds the reason by itemId, applies the chosen reason model (null when the selection is
     * cleared), stores it back and shows its group in the row's group field.
     */
    internal fun updateReason(newReason: ReasonModel?, reasonItemId: Int, reasonGroup: TextInputEditText) {
        val reasonIndex = getReasonIndex(reasonItemId)
        if (reasonIndex == REASON_INDEX_NOT_FOUND) {
            Logger.e(TAG, "Reason index was not found. ItemId: $reasonItemId")
            return
        }

        val reason = occurrenceData.reason[reasonIndex]
        reason.setReason(newReason)
        occurrenceData.reason[reasonIndex] = reason
        reasonGroup.setText(reason.group)
    }

    private fun getReasonIndex(itemId: Int): Int {
        // Linear search; the first reason with a matching itemId wins.
        occurrenceData.reason.forEachIndexed { index, occurrenceReason ->
            if (occurrenceReason.itemId == itemId) return index
        }
        return REASON_INDEX_NOT_FOUND
    }

    /**
     * Example: with itemIds 1, 4 and 2 the result is 5; with no reasons it is 1. Because of the
     * max, an id below the highest is never reused.
     */
    private fun getNextItemId(): Int {
        var nextId = 0
        occurrenceData.reason.forEach {
            if (it.itemId > nextId) nextId = it.itemId
        }
        return nextId + 1
    }

    /**
     * A picked street, or any search text accepted as a selection, is stored as a string, and
     * clearing the field stores null. The current string is wrapped in a StreetModel to mark the
     * selection.
     */
    private fun setStreetsOnAddressInput() {
        SelectionDialog.Builder(
            requireContext(),
            AppCache.getStreetList()
        ) { item: StreetModel, _ ->
            occurrenceData.address.address = item.toString()
        }.bindToEditText(binding.occurrencedataInputAddress) {
            occurrenceData.address.address = null
        }.setSelectedItem(occurrenceData.address.address?.let {
            StreetModel(occurrenceData.address.address)
        }).setShowCancelButton(true).setTitle(getString(R.string.all_address)).allowSearch(true)
            .allowSearchTextAsSelection {
                occurrenceData.address.address = it
            }.build()
    }

    /**
     * Same wiring as the address input, but it writes the crossroads field.
     */
    private fun setStreetsOnCrossroadsInput() {
        SelectionDialog.Builder(
            requireContext(),
            AppCache.getStreetList()
        ) { item: StreetModel, _ ->
            occurrenceData.address.crossroads = item.toString()
        }.bindToEditText(binding.crossroads) {
            occurrenceData.address.crossroads = null
        }.setSelectedItem(occurrenceData.address.crossroads?.let {
            StreetModel(occurrenceData.address.crossroads)
        }).setShowCancelButton(true).setTitle(getString(R.string.all_crossroads)).allowSearch(true)
            .allowSearchTextAsSelection {
                occurrenceData.address.crossroads = it
            }.build()
    }

    /**
     * Same wiring as the street inputs, for the neighborhood field, free search text included.
     */
    private fun setNeighborhoodsOnNeighborhoodInput() {
        SelectionDialog.Builder(
            requireContext(),
            AppCache.getNeighborhoodList()
        ) { item: NeighborhoodModel, _ ->
            occurrenceData.address.neighborhood = item.toString()
        }.bindToEditText(binding.occurrencedataInputNeighborhood) {
            occurrenceData.address.neighborhood = null
        }.setSelectedItem(occurrenceData.address.neighborhood?.let {
            NeighborhoodModel(occurrenceData.address.neighborhood)
        }).setTitle(getString(R.string.all_neighborhood))
            .setShowCancelButton(true).allowSearch(true).allowSearchTextAsSelection {
                occurrenceData.address.neighborhood = it
            }.build()
    }

    /**
     * Unlike the street and neighborhood inputs, search text is not accepted as a selection, so
     * only a city from the cached list can be stored.
     */
    private fun setCitiesOnCityInput() {
        SelectionDialog.Builder(
            requireContext(),
            AppCache.getCityList()
        ) { item: CityModel, _ ->
            occurrenceData.address.city = item.toString()
        }.bindToEditText(binding.occurrencedataInputCity) {
            occurrenceData.address.city = null
        }.setSelectedItem(occurrenceData.address.city?.let {
            CityModel(occurrenceData.address.city)
        }).setTitle(getString(R.string.all_city))
            .setShowCancelButton(true).allowSearch(true).build()
    }

    /**
     * Offers every OccurrenceAreas constant and stores the enum value itself rather than a string;
     * clearing stores null.
     */
    private fun setAreasOnAreaInput() {
        SelectionDialog.Builder(
            requireContext(),
            OccurrenceAreas.values().toList()
        ) { item: OccurrenceAreas, _ ->
            occurrenceData.area = item
        }.bindToEditText(binding.createGarrisonInputArea) {
            occurrenceData.area = null
        }.setSelectedItem(occurrenceData.area)
            .setTitle(getString(R.string.occurrencedata_area))
            .setShowCancelButton(true).allowSearch(true).build()
    }

    /**
     * Offers every AdminImposedPenalties constant and stores the chosen value itself; clearing
     * stores null.
     */
    private fun setAdminPenaltyOnAdminPenaltyInput() {
        SelectionDialog.Builder(
            requireContext(),
            AdminImposedPenalties.values().toList()
        ) { item: AdminImposedPenalties, _ ->
            occurrenceData.adminPenalty = item
        }.bindToEditText(binding.createGarrisonInputAdminpenalty) {
            occurrenceData.adminPenalty = null
        }.setSelectedItem(occurrenceData.adminPenalty)
            .setTitle(getString(R.string.occurrencedata_adminpenalty))
            .setShowCancelButton(true).allowSearch(true).build()
    }

    private fun setDtFactBehavior() {
        // Reacts only to the uncertain button, keeping the flag and the picker mode in step with
        // its checked state.
        binding.occurrencedataUncertainToggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (checkedId == R.id.occurrencedata_uncertain) {
                occurrenceData.isDtFactUncertain = isChecked
                toggleDtFactPicker(isChecked)
            }
        }
        // Applies the picker mode for the stored flag, since the listener only fires on later
        // changes.
        toggleDtFactPicker(occurrenceData.isDtFactUncertain)
    }

    /**
     * An uncertain fact date gets a date-only picker, a certain one a date-and-time picker; the
     * helper is built for its effect on the field and no reference is kept.
     */
    private fun toggleDtFactPicker(isUncertain: Boolean) {
        if (isUncertain) {
            DatePickerHelper(requireActivity(), binding.occurrencedataInputDtfact)
        } else {
            DateTimePickerHelper(requireActivity(), binding.occurrencedataInputDtfact)
        }
    }
}
