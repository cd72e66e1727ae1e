package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Form for one individual in an occurrence. AttachFormFragment supplies the picture-attach members
 * used here, such as addPictureBtn and setAddPictureTitle.
 */
class IndividualFormFragment : AttachFormFragment() {

    /**
     * All of these are lateinit and bound only in setComponents. Reading one before that runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var nameInput: TextInputEditText
    private lateinit var dtBirthInput: TextInputEditText
    private lateinit var cpfInputLayout: TextInputLayout
    private lateinit var cnhInputLayout: TextInputLayout
    private lateinit var medicalExamDueDateInput: TextInputEditText
    private lateinit var otherDocumentInput: TextInputEditText
    private lateinit var individualPictureIv: ImageView
    private lateinit var removePictureBtn: MaterialButton
    private lateinit var rgInput: TextInputEditText
    private lateinit var emitterRgInput: TextInputEditText
    private lateinit var scanDocumentBtn: MaterialButton
    private lateinit var documentPictureIv: ImageView
    private lateinit var registerPictureBtn: MaterialButton
    private lateinit var registerPictureWarning: TextView
    private lateinit var individualVersionAddBtn: MaterialButton
    private lateinit var individualVersionEditBtn: ImageButton
    private lateinit var individualVersionPreview: TextView
    private lateinit var individualSignatureLayout: View
    private lateinit var individualSignOptionPreview: TextView
    private lateinit var individualSignatureIv: ImageView
    private lateinit var relatedOccurrencesBtn: MaterialButton
    private lateinit var sexRadioGroup: RadioGroup
    private lateinit var cpfInput: TextInputEditText
    private lateinit var cnhInput: TextInputEditText
    private lateinit var conditionInput: TextInputEditText
    private lateinit var addressInput: TextInputEditText
    private lateinit var numberInput: TextInputEditText
    private lateinit var neighborhoodInput: TextInputEditText
    private lateinit var cityInput: TextInputEditText
    private lateinit var complementInput: TextInputEditText
    private lateinit var zipCodeInput: TextInputEditText
    private lateinit var phoneInput: TextInputEditText
    private lateinit var emailInput: TextInputEditText
    private lateinit var nicknameInput: TextInputEditText
    private lateinit var referralInput: TextInputEditText
    private lateinit var maritalStatusInput: TextInputEditText
    private lateinit var occupationInput: TextInputEditText
    private lateinit var cityOfBirthLayout: TextInputLayout
    private lateinit var cityOfBirthInput: TextInputEditText
    private lateinit var nationalityInput: TextInputEditText
    private lateinit var fatherInput: TextInputEditText
    private lateinit var motherInput: TextInputEditText
    private lateinit var colorInput: TextInputEditText
    private lateinit var tattooInput: TextInputEditText
    private lateinit var otherDocumentValueInput: TextInputEditText
    private lateinit var cnhCategoriesInput: TextInputEditText
    private lateinit var companyNameInput: TextInputEditText
    private lateinit var companyAddressInput: TextInputEditText
    private lateinit var companyCityInput: TextInputEditText
    private lateinit var companyNeighborhoodInput: TextInputEditText
    private lateinit var companyNumberInput: TextInputEditText
    private lateinit var companyComplementInput: TextInputEditText
    private lateinit var companyPhoneInput: TextInputEditText
    private lateinit var companyZipCodeInput: TextInputEditText
    private lateinit var educationDegreeInput: TextInputEditText

    /**
     * Binds every view field from the inflated layout and sets the base-class state. It must run
     * before any field above is read, because every lateinit field is assigned only here.
     */
    private fun setComponents(view: View) {
        // The update index and log prefix are handed to the base class before any view is looked
        // up.
        setUpdateIndex(args.individualIndex)
        setLogPrefix("IndividualFormFragment")

        // The title is set before addPictureBtn is bound, so the base class already has its title
        // when it gets the button.
        val addPictureTitle = getString(R.string.individual_picture)
        setAddPictureTitle(addPictureTitle)
        // addPictureBtn is not declared in this class. The assignment fills the base-class member,
        // so the shared attach logic acts on this form's button.
        addPictureBtn = view.findViewById(R.id.individual_picture_btn)
        removePictureBtn = view.findViewById(R.id.individual_remove_picture_btn)
        individualPictureIv = view.findViewById(R.id.individual_picture)

        // The same image view id is reused by card layouts. This lookup is scoped to the document
        // preview layout, so it returns that card's image view rather than the first match in the
        // whole tree.
        documentPictureIv = view.findViewById<View>(R.id.individual_document_layout_preview).findViewById(R.id.imageview_card_full_width_imageview)
        conditionInput = view.findViewById(R.id.individual_input_conditions)
        referralInput = view.findViewById(R.id.individual_input_referral)
        nameInput = view.findViewById(R.id.individual_input_name)
        dtBirthInput = view.findViewById(R.id.individual_input_dtbirth)
        motherInput = view.findViewById(R.id.individual_input_mother)
        fatherInput = view.findViewById(R.id.individual_input_father)
        scanDocumentBtn = view.findViewById(R.id.individual_scan_document)
        cpfInputLayout = view.findViewById(R.id.individual_inputlayout_cpf)
        cnhInputLayout = view.findViewById(R.id.individual_inputlayout_cnh)
        cpfInput = view.findViewById(R.id.individual_input_cpf)
        rgInput = view.findViewById(R.id.individual_input_rg)
        emitterRgInput = view.findViewById(R.id.individual_input_emitterrg)
        cnhInput = view.findViewById(R.id.individual_input_cnh)
        cnhCategoriesInput = view.findViewById(R.id.individual_input_cnhcategories)
        medicalExamDueDateInput = view.findViewById(R.id.individual_input_medicalexamduedate)
        otherDocumentInput = view.findViewById(R.id.individual_input_otherdocument)
        otherDocumentValueInput = view.findViewById(R.id.individual_input_otherdocumentvalue)
        nicknameInput = view.findViewById(R.id.individual_input_nickname)
        maritalStatusInput = view.findViewById(R.id.individual_input_maritalstatus)
        colorInput = view.findViewById(R.id.individual_input_color)
        tattooInput = view.findViewById(R.id.individual_input_tattoo)
        cityOfBirthLayout = view.findViewById(R.id.individual_inputlayout_cityofbirth)
        cityOfBirthInput = view.findViewById(R.id.individual_input_cityofbirth)
        nationalityInput = view.findViewById(R.id.individual_input_nationality)
        addressInput = view.findViewById(R.id.individual_input_address)
        numberInput = view.findViewById(R.id.individual_input_number)
        neighborhoodInput = view.findViewById(R.id.individual_input_neighborhood)
        cityInput = view.findViewById(R.id.individual_input_city)
        complementInput = view.findViewById(R.id.individual_input_complement)
        zipCodeInput = view.findViewById(R.id.individual_input_zipcode)
        phoneInput = view.findViewById(R.id.individual_input_phone)
        emailInput = view.findViewById(R.id.individual_input_email)
        educationDegreeInput = view.findViewById(R.id.individual_input_education_degree)
        occupationInput = view.findViewById(R.id.individual_input_occupation)
        companyNameInput = view.findViewById(R.id.individual_input_companyname)
        companyAddressInput = view.findViewById(R.id.individual_input_companyaddress)
        companyNumberInput = view.findViewById(R.id.individual_input_companynumber)
        companyNeighborhoodInput = view.findViewById(R.id.individual_input_companyneighborhood)
        companyCityInput = view.findViewById(R.id.individual_input_companycity)
        companyComplementInput = view.findViewById(R.id.individual_input_companycomplement)
        companyZipCodeInput = view.findViewById(R.id.individual_input_companyzipcode)
        companyPhoneInput = view.findViewById(R.id.individual_input_companyphone)
        registerPictureBtn = view.findViewById(R.id.individual_register_picture)
        registerPictureWarning = view.findViewById(R.id.individual_register_picture_warning)

        individualVersionPreview = view.findViewById(R.id.individual_version_text_preview)
        individualSignOptionPreview = view.findViewById(R.id.individual_version_sign_option_preview)
        individualSignatureLayout = view.findViewById(R.id.individual_version_signature_layout_preview)
        individualSignatureIv = view.findViewById(R.id.imageview_card_full_width_imageview)
        individualVersionAddBtn = view.findViewById(R.id.individual_version_add_btn)
        individualVersionEditBtn = view.findViewById(R.id.individual_version_action)

        sexRadioGroup = view.findViewById(R.id.individual_radiogroup_sex)
        relatedOccurrencesBtn = view.findViewById(R.id.individual_related_occurrences_btn)
        // The !! requires boName to hold a value by the time the view is set up. A null value
        // throws a NullPointerException here and the form is never bound. The name is formatted
        // into the button label string.
        relatedOccurrencesBtn.text = getString(R.string.occurrence_related_btn, viewModel.boName.value!!)

        // The document preview starts disabled, so it ignores clicks until something enables it.
        documentPictureIv.isEnabled = false
    }

}
