package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualSexes
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import br.com.welvitor.dispatch.ui.utils.EditTextMaskUtils
import android.widget.RadioGroup
import com.google.android.material.textfield.TextInputEditText

class IndividualFormFragment : AttachFormFragment() {

    /**
     * Must be assigned before updateFormValues runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentItem: Individual

    // Fills the individual's form inputs from the current item and selects the matching sex option.
    private fun updateFormValues() {
        // The pattern lays out 11 characters as three, three, three, then two, for example
        // 123.456.789-01.
        cpfInput.setText(EditTextMaskUtils.mask("###.###.###-##", currentItem.cpf))
        nameInput.setText(currentItem.name)
        dtBirthInput.setText(currentItem.dtBirth)
        motherInput.setText(currentItem.mother)
        fatherInput.setText(currentItem.father)
        rgInput.setText(currentItem.rg)
        emitterRgInput.setText(currentItem.emitterRg)
        cnhInput.setText(currentItem.cnh)
        medicalExamDueDateInput.setText(currentItem.medicalExamDueDate)
        otherDocumentInput.setText(currentItem.otherDocument)
        otherDocumentValueInput.setText(currentItem.otherDocumentValue)
        nicknameInput.setText(currentItem.nickname)
        tattooInput.setText(currentItem.tattoo)
        numberInput.setText(currentItem.address.number)
        complementInput.setText(currentItem.address.complement)
        zipCodeInput.setText(currentItem.address.zipCode)
        phoneInput.setText(currentItem.phone)
        emailInput.setText(currentItem.email)
        occupationInput.setText(currentItem.occupation)
        companyNameInput.setText(currentItem.companyName)
        companyNumberInput.setText(currentItem.companyAddress.number)
        companyComplementInput.setText(currentItem.companyAddress.complement)
        companyZipCodeInput.setText(currentItem.companyAddress.zipCode)
        companyPhoneInput.setText(currentItem.companyPhone)

        setLastFaceAttach()
        updateIndividualVersion()
        setDocumentPhotoOnImageView()

        // There is no else branch, so any other sex value leaves the group's current selection
        // unchanged.
        when {
            currentItem.sex == IndividualSexes.MALE -> {
                // The cast throws if the id is not found in the group or is not an
                // AppCompatRadioButton.
                val radioButton = sexRadioGroup.findViewById<View>(R.id.individual_radiobutton_male) as AppCompatRadioButton
                // Checking one button inside a RadioGroup unchecks the other buttons in that
                // group.
                radioButton.isChecked = true
            }
            currentItem.sex == IndividualSexes.FEMALE -> {
                val radioButton = sexRadioGroup.findViewById<View>(R.id.individual_radiobutton_female) as AppCompatRadioButton
                radioButton.isChecked = true
            }
        }

        // This gets the raw stored CPF, not the masked text placed in cpfInput.
        updateSearchByCpf(currentItem.cpf)
    }

    /**
     * These views must be bound before updateFormValues is called, or it throws on first access.
     */
    private lateinit var cpfInput: TextInputEditText
    private lateinit var nameInput: TextInputEditText
    private lateinit var dtBirthInput: TextInputEditText
    private lateinit var motherInput: TextInputEditText
    private lateinit var fatherInput: TextInputEditText
    private lateinit var rgInput: TextInputEditText
    private lateinit var emitterRgInput: TextInputEditText
    private lateinit var cnhInput: TextInputEditText
    private lateinit var medicalExamDueDateInput: TextInputEditText
    private lateinit var otherDocumentInput: TextInputEditText
    private lateinit var otherDocumentValueInput: TextInputEditText
    private lateinit var nicknameInput: TextInputEditText
    private lateinit var tattooInput: TextInputEditText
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

    private lateinit var sexRadioGroup: RadioGroup
}
