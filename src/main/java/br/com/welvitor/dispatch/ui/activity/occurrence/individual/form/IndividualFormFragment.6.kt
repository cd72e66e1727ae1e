package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import androidx.appcompat.app.AlertDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListItem
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.CallbackWithReturn
import com.google.android.material.textfield.TextInputEditText
import retrofit2.Call

class IndividualFormFragment : AttachFormFragment() {
  companion object {
    private const val TAG = "IndividualFormFragment"

    /**
     * Held in the companion object, so this list is shared by every instance of this fragment. The
     * CPF it belongs to, cpfBeingSearchedForRelated, is kept per instance.
     */
    private var relatedOccurrences: List<OccurrenceListItem>? = null
  }

  lateinit var currentItem: Individual

  private lateinit var phoneInput: TextInputEditText
  private lateinit var companyPhoneInput: TextInputEditText
  private lateinit var dtBirthInput: TextInputEditText

  private var masksSet = false

  // Search by CPF
  private var searchByCpfCall: Call<Individual>? = null
  private var cpfBeingSearched: String? = null
  private var cpfBeingSearchedForRelated: String? = null

  /**
   * The previous face photo is cleared before the request starts. It is not left on screen while a
   * different CPF is being loaded.
   */
  private fun getIndividualByCpf(cpf: String) {
    // Remove last face attach
    currentItem.lastFaceAttach = null
    setLastFaceAttach()

    cpfBeingSearched = cpf
    searchByCpfCall = getReferenceApiService().getIndividualByCpf(cpf)
    searchByCpfCall!!.enqueue(
      CallbackWithReturn(
        object : CallbackWithReturn.CallbackResponse<Individual> {
          override fun onSuccess(result: Individual?) {
            if (result != null) {
              // Update current item values
              updateCurrentItemValues()

              // Find attach related to this individual
              if (result.relatedPhotoFaceId != null) {
                // If several attachs match, the last one wins. If none match, lastFaceAttach stays
                // null because it was cleared before the request.
                for (attach in result.attachs) {
                  if (attach.attachId == result.relatedPhotoFaceId) {
                    currentItem.lastFaceAttach = attach
                  }
                }
              } else {
                currentItem.lastFaceAttach = null
              }
              setLastFaceAttach()

              // Whether any field is filled both here and in the result
              var loadedAtLeastOneField = false

              // If some data exists
              if (currentItem.name != null && result.name != null ||
                currentItem.father != null && result.father != null ||
                currentItem.mother != null && result.mother != null ||
                currentItem.rg != null && result.rg != null ||
                currentItem.emitterRg != null && result.emitterRg != null ||
                currentItem.cnh != null && result.cnh != null ||
                currentItem.sex != null && result.sex != null ||
                currentItem.dtBirth != null && result.dtBirth != null ||
                currentItem.cityOfBirth != null && result.cityOfBirth != null ||
                currentItem.nationality != null && result.nationality != null ||
                currentItem.maritalStatus != null && result.maritalStatus != null ||
                currentItem.color != null && result.color != null ||
                currentItem.nickname != null && result.nickname != null ||
                currentItem.tattoo != null && result.tattoo != null ||
                (!currentItem.address.isEmpty() && result.address != null && !result.address.isEmpty()) ||
                currentItem.phone != null && result.phone != null ||
                currentItem.occupation != null && result.occupation != null ||
                (!currentItem.companyAddress.isEmpty() && result.companyAddress != null && !result.companyAddress.isEmpty()) ||
                currentItem.companyPhone != null && result.companyPhone != null ||
                currentItem.educationDegree != null && result.educationDegree != null
              ) {
                loadedAtLeastOneField = true
              }

              // Confirmation is asked only when some field is filled both locally and in the
              // result. Cancel keeps the current data. The dialog is not cancelable, so the user
              // must pick one of the two buttons.
              if (loadedAtLeastOneField) {
                // Ask the user to confirm substituting current data
                AlertDialog.Builder(requireContext())
                  .setMessage(R.string.individual_reference_found)
                  .setPositiveButton(R.string.all_substitute) { _, _ ->
                    overwriteIndividualInfo(result)
                  }
                  .setNegativeButton(R.string.all_cancel, null)
                  .setCancelable(false)
                  .create().show()
              } else {
                overwriteIndividualInfo(result)
              }
            }

            // This is cleared after any response, so a later cancelSearchByCpf does nothing once
            // the call has finished.
            searchByCpfCall = null
          }

          override fun onFail(error: String?) {
            Logger.e(TAG, "Failed to get individual by CPF. CPF: $cpf Error: $error")
            searchByCpfCall = null
          }
        }
      )
    )
  }

  /**
   * Only non-null values from the result are copied. A null in the result keeps the value already
   * in currentItem.
   */
  private fun overwriteIndividualInfo(individual: Individual) {
    // CPF
    if (individual.cpf != null) {
      currentItem.cpf = individual.cpf
    }

    // Name
    if (individual.name != null) {
      currentItem.name = individual.name
    }

    // Father
    if (individual.father != null) {
      currentItem.father = individual.father
    }

    // Mother
    if (individual.mother != null) {
      currentItem.mother = individual.mother
    }

    // RG
    if (individual.rg != null) {
      currentItem.rg = individual.rg
    }

    // Emitter RG
    if (individual.emitterRg != null) {
      currentItem.emitterRg = individual.emitterRg
    }

    // CNH
    if (individual.cnh != null) {
      currentItem.cnh = individual.cnh
    }

    // CNH Categories
    if (individual.cnhCategories != null && !individual.cnhCategories.isNullOrEmpty()) {
      currentItem.cnhCategories = individual.cnhCategories
    }

    // Sex
    if (individual.sex != null) {
      currentItem.sex = individual.sex
    }

    // Dt Birth
    if (individual.dtBirth != null) {
      currentItem.dtBirth = individual.dtBirth
    }

    //City of Birth
    if (individual.cityOfBirth != null) {
      currentItem.cityOfBirth = individual.cityOfBirth
    }

    //Nationality
    if (individual.nationality != null) {
      currentItem.nationality = individual.nationality
    }

    //Marital Status
    if (individual.maritalStatus != null) {
      currentItem.maritalStatus = individual.maritalStatus
    }

    //Color
    if (individual.color != null) {
      currentItem.color = individual.color
    }

    //Nickname
    if (individual.nickname != null) {
      currentItem.nickname = individual.nickname
    }

    //Tattoo
    if (individual.tattoo != null) {
      currentItem.tattoo = individual.tattoo
    }

    //Address
    if (individual.address != null) {
      currentItem.address = individual.address
    }

    //Phone
    if (individual.phone != null) {
      currentItem.phone = individual.phone
      // The typed phone text is cleared only when the result brings a phone. Otherwise it is left
      // as typed.
      phoneInput.setText(null)
    }

    //Occupation
    if (individual.occupation != null) {
      currentItem.occupation = individual.occupation
    }

    //Company Address
    if (individual.companyAddress != null) {
      currentItem.companyAddress = individual.companyAddress
    }

    //Company Phone
    if (individual.companyPhone != null) {
      currentItem.companyPhone = individual.companyPhone
      companyPhoneInput.setText(null)
    }

    //Education Degree
    if (individual.educationDegree != null) {
      currentItem.educationDegree = individual.educationDegree
    }

    //Last face attach
    setLastFaceAttach()

    // Update Dt Birth input
    dtBirthInput.setText(currentItem.dtBirth)

    // Set form fields after substitution
    setDatePickerOnDtBirthInput()
    // The input lists are set again after the substitution, before updateFormValues refills the
    // inputs from currentItem.
    setIndividualColorsOnIndividualColorInput()
    setCitiesOnCityOfBirthInput()
    setCountriesOnNationalityInput()
    setStreetsOnAddressInput()
    setNeighborhoodsOnNeighborhoodInput()
    setCitiesOnCityInput()
    setStreetsOnCompanyAddressInput()
    setNeighborhoodsOnCompanyNeighborhoodInput()
    setCitiesOnCompanyCityInput()
    setMaritalStatusesOnMaritalStatusInput()
    setEducationDegreesOnEducationDegreesInput()
    setCnhCategoriesOnCnhCategoriesInput()

    // Update UI
    updateFormValues()
  }

  /**
   * This does nothing when no request is pending. cpfBeingSearched is reset here only when a call
   * was actually cancelled.
   */
  private fun cancelSearchByCpf() {
    if (searchByCpfCall != null) {
      searchByCpfCall!!.cancel()
      searchByCpfCall = null
      cpfBeingSearched = null
    }
  }

  private fun updateRelatedOccurrences(cpf: String) {
    // Nothing is done until the input masks have been set.
    if (!masksSet) {
      return
    }

    // Only a complete 11-digit CPF triggers a lookup. Shorter input is ignored.
    if (cpf.length == 11) {
      // For a CPF that was already looked up, the stored result is reused. The button is shown
      // only if that list is non-empty, and no new request is made.
      if (cpfBeingSearchedForRelated != null && cpfBeingSearchedForRelated == cpf) {
        if (relatedOccurrences != null && relatedOccurrences!!.isNotEmpty()) {
          showRelatedOccurrencesBtn(cpf)
        }
      } else {
        getRelatedOccurrences(cpf)
      }
    }
  }
}
