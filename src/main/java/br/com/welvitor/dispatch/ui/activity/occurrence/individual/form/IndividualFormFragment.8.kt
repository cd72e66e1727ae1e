package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.widget.RadioGroup
import br.com.kamarugosan.selectiondialog.multiple.MultipleSelectionDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualConditions
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualSexes
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.findMatchIndexes
import com.google.android.material.textfield.TextInputEditText
import java.io.File
import java.util.Locale

class IndividualFormFragment : AttachFormFragment() {

    private lateinit var nameInput: TextInputEditText
    private lateinit var dtBirthInput: TextInputEditText
    private lateinit var motherInput: TextInputEditText
    private lateinit var fatherInput: TextInputEditText
    private lateinit var cpfInput: TextInputEditText
    private lateinit var rgInput: TextInputEditText
    private lateinit var emitterRgInput: TextInputEditText
    private lateinit var cnhInput: TextInputEditText
    private lateinit var medicalExamDueDateInput: TextInputEditText
    private lateinit var otherDocumentInput: TextInputEditText
    private lateinit var otherDocumentValueInput: TextInputEditText
    private lateinit var sexRadioGroup: RadioGroup
    private lateinit var nicknameInput: TextInputEditText
    private lateinit var numberInput: TextInputEditText
    private lateinit var complementInput: TextInputEditText
    private lateinit var zipCodeInput: TextInputEditText
    private lateinit var phoneInput: TextInputEditText
    private lateinit var emailInput: TextInputEditText
    private lateinit var occupationInput: TextInputEditText
    private lateinit var companyNameInput: TextInputEditText
    private lateinit var companyNumberInput: TextInputEditText
    private lateinit var companyComplementInput: TextInputEditText
    private lateinit var companyZipCodeInput: TextInputEditText
    private lateinit var companyPhoneInput: TextInputEditText
    private lateinit var tattooInput: TextInputEditText
    private lateinit var conditionInput: TextInputEditText

    lateinit var currentItem: Individual

    private fun updateCurrentItemValues() {
        // Deleted attachments are dropped first so the list copied into attachs below no longer
        // holds them.
        removeDeletedAttachsFromAttachList()
        currentItem.apply {
            attachs = getAttachList()

            name = valueFromInput(nameInput)
            dtBirth = valueFromInput(dtBirthInput)
            mother = valueFromInput(motherInput)
            father = valueFromInput(fatherInput)
            // Only digits are kept, so "123.456.789-09" is stored as "12345678909".
            cpf = valueFromInput(cpfInput)?.replace("\\D+".toRegex(), "")
            // Uppercased with the device's default locale, so the result can vary between locales.
            rg = valueFromInput(rgInput)?.uppercase(Locale.getDefault())
            emitterRg = valueFromInput(emitterRgInput)
            cnh = valueFromInput(cnhInput)
            medicalExamDueDate = valueFromInput(medicalExamDueDateInput)
            otherDocument = valueFromInput(otherDocumentInput)
            otherDocumentValue = valueFromInput(otherDocumentValueInput)
            nickname = valueFromInput(nicknameInput)
            tattoo = valueFromInput(tattooInput)

            address.apply {
                number = valueFromInput(numberInput)
                complement = valueFromInput(complementInput)
                zipCode = valueFromInput(zipCodeInput)
            }

            phone = valueFromInput(phoneInput)
            email = valueFromInput(emailInput)
            occupation = valueFromInput(occupationInput)
            companyName = valueFromInput(companyNameInput)
            companyAddress.apply {
                number = valueFromInput(companyNumberInput)
                complement = valueFromInput(companyComplementInput)
                zipCode = valueFromInput(companyZipCodeInput)
            }
            companyPhone = valueFromInput(companyPhoneInput)

            // When no radio button is checked, or another id is checked, sex keeps its previous
            // value rather than being cleared.
            when (sexRadioGroup.checkedRadioButtonId) {
                R.id.individual_radiobutton_male -> sex = IndividualSexes.MALE
                R.id.individual_radiobutton_female -> sex = IndividualSexes.FEMALE
            }
        }
    }

    /**
     * Metodo para apagar as assinaturas não utilizadas
     */
    private fun deleteUnusedSignatures() {
        // Only versions carrying a non-empty signatureId have a signature file to consider.
        val signatureVersions = currentItem.individualVersion.filter {
            !it.signatureId.isNullOrEmpty()
        }
        signatureVersions.forEach { version ->
            val signatureAttach = IndividualVersionActivity.getSignatureAttach(version)

            // A signature file is deleted only when its attachment id is absent from
            // originalAttachList, so files that were already saved stay on disk.
            val attachNotUsed = originalAttachList.none {
                it.attachId == signatureAttach!!.attachId
            }

            if (attachNotUsed) {
                val path = AttachUtils.getPathFromAttach(signatureAttach!!)
                deleteFile(File(path))
            }
        }
    }

    /**
     * Seta a lista de condições do indivíduo no condicao input text
     */
    private fun setConditionsOnConditionInput() {
        val conditionsList = IndividualConditions.values().toList()

        // An empty selection is stored as null, never as an empty list, matching the cleared state
        // below.
        MultipleSelectionDialog.Builder(requireContext(), conditionsList) { selectedItems ->
            currentItem.conditions =
                if (selectedItems.isNotEmpty()) selectedItems else null
        }
            .bindToEditText(output = conditionInput) {
                // Clearing the bound text field also resets the stored conditions to null.
                currentItem.conditions = null
            }
            .allowSearch(true)
            .setSelectedIndexes(findMatchIndexes(conditionsList, currentItem.conditions))
            .setTitle(getString(R.string.individual_conditions))
            .build()
    }

}
