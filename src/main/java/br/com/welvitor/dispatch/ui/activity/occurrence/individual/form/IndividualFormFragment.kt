package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.retrofit.service.OccurrenceService
import br.com.welvitor.dispatch.retrofit.service.ReferenceApiService
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListItem
import br.com.welvitor.docscanner.ui.activity.ScanDocument
import br.com.welvitor.docscanner.ui.activity.ScanDocumentOptions
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.SerialUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import kotlin.concurrent.thread
import retrofit2.Call

class IndividualFormFragment: AttachFormFragment(R.layout.fragment_individualform) {

    /**
     * Created on first use, not when the fragment is constructed.
     */
    private val referenceApiService: ReferenceApiService by lazy { createReferenceApiService() }
    private val occurrenceService: OccurrenceService by lazy { createOccurrenceService() }

    private lateinit var nameInput: TextInputEditText
    private lateinit var nicknameInput: TextInputEditText
    private lateinit var cpfInput: TextInputEditText
    private lateinit var cpfInputLayout: TextInputLayout
    /**
     * Result launchers must be registered before the fragment is created, which this property
     * initializer guarantees.
     */
    private val docScannerLauncher: ActivityResultLauncher<ScanDocumentOptions> = registerForActivityResult(ScanDocument()) {
        onDocumentScanned(it)
    }
    private lateinit var scanDocumentBtn: MaterialButton
    private lateinit var documentPictureIv: ImageView
    private lateinit var nationalityInput: TextInputEditText
    private lateinit var rgInput: TextInputEditText
    private lateinit var emitterRgInput: TextInputEditText
    private lateinit var dtBirthInput: TextInputEditText
    private lateinit var medicalExamDueDateInput: TextInputEditText
    private lateinit var individualSignatureLayout: View
    private lateinit var individualSignatureIv: ImageView
    private lateinit var colorInput: TextInputEditText
    private lateinit var educationDegreeInput: TextInputEditText
    private lateinit var cnhInput: TextInputEditText
    private lateinit var cnhInputLayout: TextInputLayout
    private lateinit var cnhCategoriesInput: TextInputEditText
    private lateinit var referralInput: TextInputEditText
    private lateinit var emailInput: TextInputEditText
    private lateinit var phoneInput: TextInputEditText
    private lateinit var motherInput: TextInputEditText
    private lateinit var fatherInput: TextInputEditText
    private lateinit var zipCodeInput: TextInputEditText
    private lateinit var addressInput: TextInputEditText
    private lateinit var neighborhoodInput: TextInputEditText
    private lateinit var cityInput: TextInputEditText
    private lateinit var complementInput: TextInputEditText
    private lateinit var maritalStatusInput: TextInputEditText
    private lateinit var occupationInput: TextInputEditText
    private lateinit var numberInput: TextInputEditText
    private lateinit var companyNameInput: TextInputEditText
    private lateinit var companyAddressInput: TextInputEditText
    private lateinit var companyZipCodeInput: TextInputEditText
    private lateinit var companyComplementInput: TextInputEditText
    private lateinit var companyNeighborhoodInput: TextInputEditText
    private lateinit var companyCityInput: TextInputEditText
    private lateinit var companyPhoneInput: TextInputEditText
    private lateinit var companyNumberInput: TextInputEditText
    private lateinit var cityOfBirthInput: TextInputEditText
    private lateinit var cityOfBirthLayout: TextInputLayout
    private lateinit var tattooInput: TextInputEditText
    private lateinit var conditionInput: TextInputEditText
    private lateinit var otherDocumentInput: TextInputEditText
    private lateinit var otherDocumentValueInput: TextInputEditText
    private lateinit var sexRadioGroup: RadioGroup
    private lateinit var individualVersionPreview: TextView
    private lateinit var individualSignOptionPreview: TextView
    private lateinit var individualVersionEditBtn: ImageButton
    private lateinit var individualVersionAddBtn: MaterialButton

    internal lateinit var individualPictureIv: ImageView
    internal lateinit var removePictureBtn: MaterialButton
    private lateinit var registerPictureWarning: TextView
    private lateinit var registerPictureBtn: MaterialButton

    private lateinit var relatedOccurrencesBtn: MaterialButton
    private var relatedOccurrencesCall: Call<List<OccurrenceListItem>>? = null
    private var masksSet = false
    private var cpfBeingSearchedForRelated: String? = null
    private var cpfBeingSearched: String? = null
    private var searchByCpfCall: Call<Individual>? = null

    companion object {
        private const val TAG = "IndividualFormFragment"
        private const val BRAZIL = "brasil"
        /**
         * CPF length in characters, without mask punctuation.
         */
        private const val CPF_LENGTH = 11
        /**
         * Shared by every instance of this fragment and kept after any one of them is gone.
         */
        var relatedOccurrences: List<OccurrenceListItem>? = null
    }

    private var hasSetValues: Boolean = false

    internal lateinit var currentItem: Individual
    private val args: IndividualFormFragmentArgs by navArgs()



    private val collectIndividualVersionLauncher = registerForActivityResult(CollectIndividualVersion()) { individualVersion ->
        individualVersion?.let { individualVersionNonNull ->
            Logger.d(TAG, "Individual version added")
            // The new version's itemId is one past the largest existing one, set before it is
            // added; with a largest itemId of 3 it gets 4.
            individualVersionNonNull.itemId = currentItem.biggestIndividualVersionItemId + 1
            currentItem.individualVersion.add(individualVersionNonNull)
            // The form values are refreshed only when the collected version carries a signature
            // attachment.
            IndividualVersionActivity.getSignatureAttach(individualVersionNonNull)?.let { signatureAttach ->
                attachList.add(signatureAttach)
                updateCurrentItemValues()
            }
            updateIndividualVersion()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setComponents(view)

        // Only the first emission sets the form up; later emissions return early so they never
        // re-run setCurrentValues over what the user has typed.
        viewModel.bogcmLoadDto.observe(viewLifecycleOwner) { bogcmLoadDto ->
            if (hasSetValues) { return@observe } else { hasSetValues = true }

            /** Add the menu only if the user can edit the occurrence **/
            if (userCanEditTheOccurrence())
                // The menu is tied to the view lifecycle and shown only while RESUMED, so it
                // leaves with the view.
                requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

            setCurrentValues(bogcmLoadDto)
            setVisualizationModeIfNotEditing()
            setLastFaceAttach()
            setConditionsOnConditionInput()
            setReferralsOnReferralInput()
            setCnhCategoriesOnCnhCategoriesInput()
            setDatePickerOnMedicalExamDueDateInput()
            setDatePickerOnDtBirthInput()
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
            setIndividualPictureBehavior(bogcmLoadDto)
            setIndividualVersionBehavior(bogcmLoadDto)
            setDocumentScannerBehavior()

            setMasks()

            // In ADJUSTING mode the form is restricted after the normal setup, unless this
            // individual is editable while adjusting.
            if (bogcmLoadDto.mode == BogcmMode.ADJUSTING && !individualIsEditableWhileAdjusting(bogcmLoadDto)) {
                setAdjustingFormBehavior()
            }

            individualPictureIv.viewTreeObserver.addOnGlobalLayoutListener(onViewCreatedGlobalLayoutListener(this@IndividualFormFragment, bogcmLoadDto))
        }
    }

    override fun processTakePictureResult(pictureTaken: Boolean) {
        // lastFilePath must have been set before the camera was opened. Without it there is no
        // file to process or discard.
        val file = lastFilePath?.let { File(it) }

        if (file != null) {
            if (!pictureTaken)  {
                Logger.d(logPrefix, "Picture not taken")
                // A cancelled capture discards the file that was reserved for it.
                deleteFile(file)
                return
            }
            val dialog = LoadingDialog(requireActivity(), 1, getString(R.string.attach_image_adding))

            // Processing runs off the main thread. The dialog is built here, on the main thread,
            // and handed to the task.
            thread {
                processTakePictureResultTask(file, this@IndividualFormFragment, dialog)
            }
        } else {
            Logger.e(logPrefix, "There was no file path set")
        }
    }

    override fun setCurrentValues(bogcmLoadDto: BogcmLoadDto) {
        // Any value other than -1 must be a valid index into individualList.
        if(updateIndex == -1) { // This variable is used to know if the fragment is being used to add or edit an individual
            currentItem = Individual()
        } else {
            currentItem = SerialUtils.cloneObject(bogcmLoadDto.bogcm.data.individualList[updateIndex]) as Individual
            setOriginalAttachList(currentItem.attachs)
            // attachList now refers to the same list as currentItem.attachs, so attachments added
            // through attachList, such as the signature on a new version, land on currentItem as
            // well.
            attachList = currentItem.attachs

            if (!individualIsEditableWhileAdjusting(bogcmLoadDto))
                // For an existing individual that cannot be changed while adjusting, no new
                // version can be added.
                individualVersionAddBtn.isVisible = false

            // The last face picture is requested only when there is a CPF to search by and none is
            // loaded yet.
            if (!currentItem.cpf.isNullOrEmpty()) {
                if (currentItem.lastFaceAttach == null) {
                    getLastFaceAttachByCpf(currentItem.cpf, updateIndex)
                }
            }

            updateFormValues()

            currentItem.cpf?.let {
                // Related occurrences are fetched only for a CPF of exactly 11 characters. A
                // masked value such as "123.456.789-09" has 14 and is skipped.
                if (it.length == CPF_LENGTH) {
                    getRelatedOccurrences(it)
                }
            }

            (requireActivity() as AppCompatActivity).supportActionBar?.title = currentItem.toString()
        }
    }
}
