package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import br.com.kamarugosan.selectiondialog.SelectionDialog
import br.com.kamarugosan.selectiondialog.multiple.MultipleSelectionDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.cache.CityModel
import br.com.welvitor.dispatch.model.occurrence.cache.CountryModel
import br.com.welvitor.dispatch.model.occurrence.cache.IndividualColorModel
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualCnhCategories
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualReferrals
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import br.com.welvitor.dispatch.ui.helper.DatePickerHelper
import br.com.welvitor.dispatch.ui.utils.findMatchIndexes
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class IndividualFormFragment : AttachFormFragment() {

    /**
     * Must be set before the setup methods run; they read it to preselect the current values.
     */
    internal lateinit var currentItem: Individual
    private lateinit var dtBirthInput: TextInputEditText
    private lateinit var nationalityInput: TextInputEditText
    private lateinit var cityOfBirthInput: TextInputEditText
    private lateinit var cityOfBirthLayout: TextInputLayout
    private lateinit var colorInput: TextInputEditText
    private lateinit var referralInput: TextInputEditText
    private lateinit var cnhCategoriesInput: TextInputEditText
    private lateinit var medicalExamDueDateInput: TextInputEditText

    private fun setReferralsOnReferralInput() {
        IndividualReferrals.values().toList().let { listIndexedItems ->
            SelectionDialog.Builder(
                requireContext(),
                listIndexedItems
            ) { selected, _ ->
                currentItem.referral = selected
            }.bindToEditText(referralInput) {
                // Clearing the bound field resets the stored value to null.
                currentItem.referral = null
            }.allowSearch(true)
                .setSelectedItem(currentItem.referral)
                .setTitle(getString(R.string.individual_referral))
                .setShowCancelButton(true)
                .build()
        }
    }

    private fun setCnhCategoriesOnCnhCategoriesInput() {
        IndividualCnhCategories.values().toList().let { listIndexedItems ->
            MultipleSelectionDialog.Builder(
                requireContext(),
                listIndexedItems
            ) { selected ->
                currentItem.cnhCategories = selected
            }.bindToEditText(cnhCategoriesInput) {
                currentItem.cnhCategories = null
            }.setSelectedIndexes(findMatchIndexes(listIndexedItems, currentItem.cnhCategories))
                .setTitle(getString(R.string.individual_cnhcategories))
                .build()
        }
    }

    private fun setDatePickerOnMedicalExamDueDateInput() {
        DatePickerHelper(requireActivity(), medicalExamDueDateInput)
    }

    private fun setDatePickerOnDtBirthInput() {
        DatePickerHelper(requireActivity(), dtBirthInput)
    }

    private fun setIndividualColorsOnIndividualColorInput() {
        AppCache.individualColorList.let { listIndexedItems ->
            SelectionDialog.Builder(
                requireContext(),
                listIndexedItems
            ) { selected, _ ->
                currentItem.color = selected.toString()
            }.bindToEditText(colorInput) {
                currentItem.color = null
            }.allowSearch(true)
                .setSelectedItem(if (currentItem.color != null) IndividualColorModel(currentItem.color) else null)
                .setTitle(getString(R.string.individual_color))
                .setShowCancelButton(true)
                .build()
        }
    }

    private fun setCitiesOnCityOfBirthInput() {
        // With no nationality the city field is disabled and its value dropped, since the city
        // choices depend on it. The helper text is shown only to users who can edit.
        if (currentItem.nationality == null) {
            if (userCanEditTheOccurrence()) {
                cityOfBirthLayout.helperText =
                    getString(R.string.individual_cityofbirth_helper)
            }
            cityOfBirthInput.isEnabled = false
            currentItem.cityOfBirth = null
        } else {
            cityOfBirthLayout.helperText = null
            // Only editors get the field re-enabled, so read-only users never can edit the city.
            if (userCanEditTheOccurrence()) {
                cityOfBirthInput.isEnabled = true
            }
        }

        // Only Brazilian cities are cached; other nationalities accept free text
        when (currentItem.nationality?.lowercase()) {
            "brasil" -> AppCache.cityList
            else -> emptyList()
        }.let { listIndexedItems ->
            SelectionDialog.Builder(
                requireContext(),
                listIndexedItems
            ) { selected, _ ->
                currentItem.cityOfBirth = selected.toString()
            }.bindToEditText(cityOfBirthInput) {
                currentItem.cityOfBirth = null
            }.setShowCancelButton(true)
                .setTitle(getString(R.string.individual_cityofbirth))
                .setSelectedItem(if (currentItem.cityOfBirth != null) CityModel(currentItem.cityOfBirth) else null)
                .allowSearch(true)
                .apply {
                    // Free-text cities are allowed only when there is no cached list, i.e. for any
                    // nationality other than "brasil". Brazilian cities must come from the list.
                    if (listIndexedItems.isEmpty()) {
                        allowSearchTextAsSelection {
                            currentItem.cityOfBirth = it
                        }
                    }
                }
                .build()
        }
    }

    private fun setCountriesOnNationalityInput() {
        AppCache.countryList.let { listIndexedItems ->
            SelectionDialog.Builder(
                requireContext(),
                listIndexedItems
            ) { selected, _ ->
                currentItem.nationality = (selected.toString())
                // The old city may not belong to the new nationality, so it is cleared before the
                // city dialog is rebuilt for the new choice.
                currentItem.cityOfBirth = null
                setCitiesOnCityOfBirthInput()
            }.bindToEditText(nationalityInput) {
                currentItem.nationality = null
                // Rebuilding after clearing disables the city field and clears the city as well.
                setCitiesOnCityOfBirthInput()
            }.setTitle(getString(R.string.individual_nationality))
                .setShowCancelButton(true)
                .setSelectedItem(if (currentItem.nationality != null) CountryModel(currentItem.nationality) else null)
                .allowSearch(true)
                .allowSearchTextAsSelection {
                    currentItem.nationality = it
                    currentItem.cityOfBirth = null
                    // Typed "brasil" in any casing is stored uppercased. The city setup lowercases
                    // before comparing, so it still gets the cached city list.
                    if (it.lowercase() == "brasil") {
                        currentItem.nationality = it.uppercase()
                    }
                    setCitiesOnCityOfBirthInput()
                }
                .build()
        }
    }
}
