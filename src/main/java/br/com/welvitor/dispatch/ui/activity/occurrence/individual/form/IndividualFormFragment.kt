/*
 * Runs a form that adds or edits one individual of an occurrence held in the shared view model's
 * BogcmLoadDto, working on a private copy until the user saves. When the load DTO first arrives,
 * setCurrentValues creates or clones currentItem and fills the inputs. Selection dialogs then
 * write straight into currentItem, while free-text inputs are copied back by
 * updateCurrentItemValues before validation, change detection or merging. A complete CPF typed
 * into the masked field starts a Retrofit lookup of reference data, which may overwrite fields,
 * and a related-occurrences query that shows a button. Face pictures, scanned documents and
 * signature versions become attaches in attachList; removals wait in deletedAttachList until save.
 * setComponents must run first, and setMasks runs after the form is filled, because masksSet
 * blocks CPF lookups until then.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import br.com.kamarugosan.selectiondialog.SelectionDialog
import br.com.kamarugosan.selectiondialog.multiple.MultipleSelectionDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.cache.CityModel
import br.com.welvitor.dispatch.model.occurrence.cache.CountryModel
import br.com.welvitor.dispatch.model.occurrence.cache.EducationDegree
import br.com.welvitor.dispatch.model.occurrence.cache.IndividualColorModel
import br.com.welvitor.dispatch.model.occurrence.cache.NeighborhoodModel
import br.com.welvitor.dispatch.model.occurrence.cache.StreetModel
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualCnhCategories
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualConditions
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualReferrals
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualSexes
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualVersionSignatureOptions
import br.com.welvitor.dispatch.model.occurrence.enums.MaritalStatuses
import br.com.welvitor.dispatch.retrofit.service.OccurrenceService
import br.com.welvitor.dispatch.retrofit.service.ReferenceApiService
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachSource
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListItem
import br.com.welvitor.dispatch.ui.helper.DatePickerHelper
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.EditTextMaskUtils
import br.com.welvitor.dispatch.ui.utils.PhoneMaskUtils
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.dispatch.ui.utils.findMatchIndexes
import br.com.welvitor.docscanner.model.ScannedDocument
import br.com.welvitor.docscanner.ui.activity.ScanDocument
import br.com.welvitor.docscanner.ui.activity.ScanDocumentOptions
import br.com.welvitor.docscanner.utils.ValidationUtils
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.CallbackWithReturn
import br.com.welvitor.lib.utils.BitmapUtils
import br.com.welvitor.lib.utils.SerialUtils
import br.com.welvitor.lib.utils.ToastUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlin.concurrent.thread
import retrofit2.Call

class IndividualFormFragment: AttachFormFragment(R.layout.fragment_individualform) {

    /**
     * Both services are built on first use by their initializers, so a form that never looks up a
     * CPF creates neither.
     */
    private val referenceApiService: ReferenceApiService by lazy(ReferenceApiServiceInitializer)
    private val occurrenceService: OccurrenceService by lazy(OccurrenceServiceInitializer)

    private lateinit var nameInput: TextInputEditText
    private lateinit var nicknameInput: TextInputEditText
    private lateinit var cpfInput: TextInputEditText
    private lateinit var cpfInputLayout: TextInputLayout
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment starts. The scanner writes into the file whose path is stored in
     * lastFilePath when it is launched, and onDocumentScanned reads that path back.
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
    /**
     * The pending related-occurrences request, kept so it can be cancelled when the user leaves;
     * both callbacks reset it to null.
     */
    private var relatedOccurrencesCall: Call<List<OccurrenceListItem>>? = null
    /**
     * Stays false until setMasks finishes. While it is false, updateSearchByCpf and
     * updateRelatedOccurrences return at once, so filling the inputs during setup starts no
     * network call.
     */
    private var masksSet = false
    /**
     * Compared with the typed CPF in updateRelatedOccurrences to decide between reusing
     * relatedOccurrences and querying again; cancelRelatedOccurrences resets it to null.
     */
    private var cpfBeingSearchedForRelated: String? = null
    /**
     * CPF of the latest reference lookup. updateSearchByCpf starts no new lookup for an equal
     * value, and cancelSearchByCpf resets it only while a call is still pending.
     */
    private var cpfBeingSearched: String? = null
    /**
     * Shared by getIndividualByCpf and getLastFaceAttachByCpf, so cancelSearchByCpf cancels
     * whichever of them is in flight.
     */
    private var searchByCpfCall: Call<Individual>? = null

    companion object {
        private const val TAG = "IndividualFormFragment"
        private const val BRAZIL = "brasil"
        /**
         * A CPF holds 11 digits once the mask is stripped: "123.456.789-09" becomes "12345678909",
         * whose length of 11 allows lookups.
         */
        private const val CPF_LENGTH = 11
        /**
         * Lives in the companion, so every instance shares it. getRelatedOccurrences sets it to
         * null before each query and stores the result on success.
         */
        var relatedOccurrences: List<OccurrenceListItem>? = null
    }

    /**
     * Makes the setup in the load-DTO observer run once per fragment instance; any later emission
     * of the same LiveData is ignored, so user edits are not overwritten.
     */
    private var hasSetValues: Boolean = false

    /**
     * Working copy of the individual. When editing it is a deep clone, so the view model's list
     * changes only in updateOccurrence.
     */
    internal lateinit var currentItem: Individual
    private val args: IndividualFormFragmentArgs by navArgs()



    /**
     * The launcher gets null when no version was collected. A new version takes the next item id:
     * with existing ids 1 and 3, biggestIndividualVersionItemId is 3 and the new version gets 4,
     * which makes it the one updateIndividualVersion previews.
     */
    private val collectIndividualVersionLauncher = registerForActivityResult(CollectIndividualVersion()) { individualVersion ->
        individualVersion?.let { individualVersionNonNull ->
            Logger.d(TAG, "Individual version added")
            individualVersionNonNull.itemId = currentItem.biggestIndividualVersionItemId + 1
            currentItem.individualVersion.add(individualVersionNonNull)
            // A signed version brings its signature image as an attach. updateCurrentItemValues
            // then copies attachList into currentItem.attachs, which is the list
            // updateIndividualVersion searches for the signature id.
            IndividualVersionActivity.getSignatureAttach(individualVersionNonNull)?.let { signatureAttach ->
                attachList.add(signatureAttach)
                updateCurrentItemValues()
            }
            updateIndividualVersion()
        }

    }

    /**
     * Finds the views, then waits for the load DTO before filling or wiring anything, because
     * every setup step reads currentItem or the DTO's mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setComponents(view)

        viewModel.bogcmLoadDto.observe(viewLifecycleOwner) { bogcmLoadDto ->
            if (hasSetValues) { return@observe } else { hasSetValues = true }

            /** Add the menu only if the user can edit the occurrence **/
            if (userCanEditTheOccurrence())
                // Tied to the view lifecycle at RESUMED, so the menu goes away with the view and
                // is never added twice.
                requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

            // Must come before the selection-dialog setup below, since each dialog reads
            // currentItem to preselect the stored value.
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

            // Attached only after the form is filled. The setText calls in updateFormValues
            // therefore don't pass through the masks' watchers, and setMasks is what finally
            // allows CPF lookups.
            setMasks()

            // While adjusting, individuals from the original occurrence keep their picture and
            // document: the add-picture and scan buttons are disabled.
            if (bogcmLoadDto.mode == BogcmMode.ADJUSTING && !individualIsEditableWhileAdjusting(bogcmLoadDto)) {
                setAdjustingFormBehavior()
            }

            // setBitmapAttachOnImageView samples the bitmap to the image view's width and height,
            // which stay zero until layout, so picture loading waits for the global layout
            // listener; the listener receives this fragment and the DTO.
            individualPictureIv.viewTreeObserver.addOnGlobalLayoutListener(IndividualPictureLayoutListener(this@IndividualFormFragment, bogcmLoadDto))
        }
    }

    /**
     * lastFilePath names the file the camera was told to write into. If no picture was taken, the
     * empty file is deleted and nothing is attached.
     */
    override fun processTakePictureResult(pictureTaken: Boolean) {
        val file = lastFilePath?.let { File(it) }

        if (file != null) {
            if (!pictureTaken)  {
                Logger.d(logPrefix, "Picture not taken")
                deleteFile(file)
                return
            }
            val dialog = LoadingDialog(requireActivity(), 1, getString(R.string.attach_image_adding))

            // Decoding and attaching run off the main thread inside TakePictureResultAction, which
            // also receives the loading dialog.
            thread {
                TakePictureResultAction(file, this@IndividualFormFragment, dialog).invoke()
            }
        } else {
            Logger.e(logPrefix, "There was no file path set")
        }
    }

    /**
     * updateIndex is -1 for a new individual, which starts empty. Any other value is the
     * individual's position in the occurrence's individualList, which is cloned and shown.
     */
    override fun setCurrentValues(bogcmLoadDto: BogcmLoadDto) {
        if(updateIndex == -1) { // This variable is used to know if the fragment is being used to add or edit an individual
            currentItem = Individual()
        } else {
            // Cloned so that edits, including attach changes, don't reach the view model's
            // individual before saving; onCancelEditing compares against that untouched original.
            currentItem = SerialUtils.cloneObject(bogcmLoadDto.bogcm.data.individualList[updateIndex]) as Individual
            // The base-class attach lists start from the clone's attachments;
            // deleteUnusedSignatures checks originalAttachList when the user leaves without
            // saving.
            originalAttachList = currentItem.attachs
            attachList = currentItem.attachs

            // Individuals for which individualIsEditableWhileAdjusting is false cannot get a new
            // version, so their add button is hidden.
            if (!individualIsEditableWhileAdjusting(bogcmLoadDto))
                individualVersionAddBtn.isVisible = false

            if (!currentItem.cpf.isNullOrEmpty()) {
                // The last face picture is fetched only when the individual doesn't carry one yet.
                // getLastFaceAttachByCpf also stores it on the view model's individual, so opening
                // the form again skips the request.
                if (currentItem.lastFaceAttach == null) {
                    getLastFaceAttachByCpf(currentItem.cpf, updateIndex)
                }
            }

            // masksSet is still false here, so the updateSearchByCpf call inside updateFormValues
            // starts no reference lookup for the stored CPF.
            updateFormValues()

            currentItem.cpf?.let {
                // Related occurrences are queried only for an 11-digit CPF. This direct call is
                // not gated by masksSet, unlike the path taken while typing.
                if (it.length == CPF_LENGTH) {
                    getRelatedOccurrences(it)
                }
            }

            (requireActivity() as AppCompatActivity).supportActionBar?.title = currentItem.toString()
        }
    }

    /**
     * With no edit permission, every input and action is locked and the form is only shown; with
     * permission nothing changes here.
     */
    override fun setVisualizationModeIfNotEditing() {
        val canEdit = userCanEditTheOccurrence()
        // Disable buttons if user can't edit the occurrence
        if (!canEdit) {
            removePictureBtn.visibility = View.GONE
            // The add-picture button stays visible but disabled, so the picture area keeps its
            // layout and cannot be used.
            addPictureBtn.visibility = View.VISIBLE
            addPictureBtn.isEnabled = false
            scanDocumentBtn.isEnabled = false
            individualSignatureIv.isEnabled = false

            // Disable individual form
            lockTextInputEditText(
                *arrayOf(
                    conditionInput, referralInput, conditionInput, referralInput,
                    nameInput, dtBirthInput, motherInput, fatherInput,
                    cpfInput, rgInput, emitterRgInput, cnhInput, cnhCategoriesInput,
                    medicalExamDueDateInput, otherDocumentInput, otherDocumentValueInput,
                    nicknameInput, maritalStatusInput, colorInput, tattooInput,
                    cityOfBirthInput, nationalityInput, addressInput, numberInput,
                    neighborhoodInput, cityInput, complementInput, zipCodeInput, phoneInput,
                    emailInput, educationDegreeInput, occupationInput, companyNameInput,
                    companyAddressInput, companyNumberInput, companyNeighborhoodInput,
                    companyCityInput, companyComplementInput, companyZipCodeInput, companyPhoneInput
                )
            )
            // Disabling a RadioGroup doesn't disable its child buttons in Android, so both sex
            // options are disabled one by one.
            sexRadioGroup.isEnabled = false
            requireView().findViewById<View>(R.id.individual_radiobutton_male).isEnabled = false
            requireView().findViewById<View>(R.id.individual_radiobutton_female).isEnabled = false
        }
    }

    /**
     * Copies the inputs into currentItem and validates it. Only a VALID status is written to the
     * view model: replacing the entry at updateIndex, or appending when updateIndex is -1.
     */
    override fun updateOccurrence() {
        updateCurrentItemValues()
        val individualStatus = currentItem.validate()

        if (individualStatus == Individual.Status.VALID) {
            if (updateIndex != -1) {
                viewModel.updateIndividual(updateIndex, currentItem)
            } else {
                viewModel.addIndividual(currentItem)
            }

            // Attach files queued for removal are deleted only once the save is committed, so
            // cancelling never loses a file that is still referenced.
            deleteDeletedAttachsFiles()
            hideSoftKeyboard()
            findNavController().popBackStack()
        } else {
            // Any other status carries the string resource that explains which field is missing or
            // wrong.
            showFillErrorDialog(individualStatus.stringRes)
        }
    }

    /**
     * Changes are detected by comparing Gson JSON: for an existing individual, the flushed
     * currentItem against the view model's stored entry; for a new one, against a fresh
     * Individual(). A new form left untouched serializes the same as Individual(), so it closes
     * without the discard dialog.
     */
    override fun onCancelEditing() {
        val gson = Gson()
        updateCurrentItemValues()
        var hasChanges = true
        if (updateIndex != -1) {
            hasChanges =
                gson.toJson(currentItem) != gson.toJson((viewModel.bogcmLoadDto.value as BogcmLoadDto).bogcm.data.individualList[updateIndex])
        } else {
            if (gson.toJson(currentItem) == gson.toJson(Individual())) {
                hasChanges = false
            }
        }

        if (hasChanges) {
            // Cleanup and the base-class cancel run only when the user confirms leaving;
            // dismissing the dialog keeps the form open with its edits.
            showExitWithoutSavingDialog { _: DialogInterface, _: Int ->
                deleteUnusedSignatures()
                cancelSearchByCpf()
                cancelRelatedOccurrences()
                super.onCancelEditing()
            }
        } else {
            // Same cleanup as after confirming, with no dialog, because nothing differs from the
            // stored state.
            deleteUnusedSignatures()
            cancelSearchByCpf()
            cancelRelatedOccurrences()
            super.onCancelEditing()
        }
    }

    /**
     * Process the single image picker result, verifying the file size meet the requirements
     */
    override fun processSingleImagePickerResult(content: Uri?) {
        // A null uri means the picker was closed without a choice.
        if (content == null) return

        // The size is read from an asset file descriptor. When it is unknown, either because the
        // descriptor is null or its length is, the copy still goes ahead and only an error is
        // logged.
        val fileLength = requireContext().contentResolver
            .openAssetFileDescriptor(content, "r")
            .use { fd -> fd?.length }

        if (fileLength == null) {
            Logger.e(
                "IndividualFormFragment",
                "Failed to get file length. Allowing copy anyway. Uri: $content"
            )
        } else {
            // Limit in bytes from the cached size model; for example, with a limit of 5,000,000 a
            // 6,000,000-byte image opens the too-big dialog and nothing is copied.
            val maxAttachSize: Long = AppCache.getMaxSizeFileModel().maxSizeBytesFile.toLong()

            if (fileLength > maxAttachSize) {
                showAttachTooBigDialog()
                return
            }
        }

        createBackupFromSelectedImageUri(content)
    }

    /**
     * The getter builds a new callback object on every access.
     */
    override val onBackPressedCallback: OnBackPressedCallback get() {
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                // Users who can edit go through onCancelEditing, which may ask before discarding.
                // Read-only users just leave after pending CPF and related-occurrence requests are
                // cancelled, so no callback touches the form after it is gone.
                if (userCanEditTheOccurrence()) {
                    onCancelEditing()
                } else {
                    cancelRelatedOccurrences()
                    cancelSearchByCpf()
                    findNavController().popBackStack()
                }
            }
        }
    }

    /**
     * Saves a copy of the picked image on a background thread and adds it to the individual
     * @param selectedImageUri uri of the picked image
     */
    private fun createBackupFromSelectedImageUri(selectedImageUri: Uri) {
        val dialog = LoadingDialog(
            requireActivity(),
            1,
            getString(R.string.attach_image_adding)
        )

        // The copy runs on a worker thread. The attach and the dismissal are posted to the UI
        // thread because they change views.
        thread {
            try {
                val backupImageFile = createFileBackupFromUri(selectedImageUri)
                requireActivity().runOnUiThread {
                    addPictureToIndividual(backupImageFile.file, backupImageFile.fileName)
                    dialog.dismiss()
                }
            } catch (e: IOException) {
                Logger.e("IndividualFormFragment", "Failed to copy selected file", e)
                requireActivity().runOnUiThread {
                    dialog.dismiss()
                    ToastUtils.showToast(
                        requireContext(),
                        resources.getString(R.string.it_was_not_possible_to_save_the_picture_try_again),
                        Toast.LENGTH_SHORT
                    )
                }
            }
        }
    }

    /**
     * Must run before anything else in onViewCreated: it sets updateIndex from the navigation
     * arguments and assigns every lateinit view the later steps use.
     */
    private fun setComponents(view: View) {
        updateIndex = args.individualIndex
        logPrefix = "IndividualFormFragment"

        addPictureTitle = getString(R.string.individual_picture)
        addPictureBtn = view.findViewById(R.id.individual_picture_btn)
        removePictureBtn = view.findViewById(R.id.individual_remove_picture_btn)
        individualPictureIv = view.findViewById(R.id.individual_picture)

        // The document preview is an image view inside an included card layout, so it is looked up
        // through that layout's root.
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
        // Requires the view model's boName to be set before the view is created, because the
        // non-null assertion throws otherwise.
        relatedOccurrencesBtn.text = getString(R.string.occurrence_related_btn, viewModel.boName.value!!)

        // The document preview only displays the scanned image and is not meant to be interacted
        // with.
        documentPictureIv.isEnabled = false
    }

    // Fills the individual's form inputs from the current item and selects the matching sex option.
    private fun updateFormValues() {
        // The CPF is stored digits-only and masked for display, so "12345678909" appears as
        // "123.456.789-09".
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
        // Only the free-text parts of the addresses are set here. Street, neighborhood, city,
        // color and the other dialog-backed fields get their text from the selection dialogs built
        // from currentItem.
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

        // A null sex leaves both radio buttons as they are.
        when {
            currentItem.sex == IndividualSexes.MALE -> {
                val radioButton = sexRadioGroup.findViewById<View>(R.id.individual_radiobutton_male) as AppCompatRadioButton
                radioButton.isChecked = true
            }
            currentItem.sex == IndividualSexes.FEMALE -> {
                val radioButton = sexRadioGroup.findViewById<View>(R.id.individual_radiobutton_female) as AppCompatRadioButton
                radioButton.isChecked = true
            }
        }

        // Has no effect during the first fill, while masksSet is false; after a reference
        // substitution it may start a lookup for a CPF that changed.
        updateSearchByCpf(currentItem.cpf)
    }

    /**
     * Only the version whose itemId equals biggestIndividualVersionItemId is shown. Once one
     * exists the add button is hidden, and its signature area shows either the signature image or
     * the unable or denied text.
     */
    private fun updateIndividualVersion() {
        val biggestIndividualVersionItemId = currentItem.biggestIndividualVersionItemId

        currentItem.individualVersion.forEach { version ->
            if (version.itemId == biggestIndividualVersionItemId) {
                individualVersionPreview.text = version.version
                individualVersionAddBtn.visibility = View.GONE
                val signOption = version.signOption
                if (signOption != null) {
                    if (signOption == IndividualVersionSignatureOptions.SIGNATURE) {
                        individualSignOptionPreview.visibility = View.GONE
                        individualSignatureLayout.visibility = View.VISIBLE
                        val signatureId = version.signatureId
                        // The signature is found by its id in currentItem.attachs, which is why
                        // the version launcher copies attachList into the item before calling
                        // this.
                        val signatureAttach =
                            currentItem.attachs[AttachUtils.getIndexByAttachId(currentItem.attachs, signatureId)]
                        // How the image is shown depends on where the attach lives: a local file
                        // is decoded here, a GED attach goes through the image loader, and a
                        // synced attach is shown by its sync id.
                        val attachSource = getAttachSource(signatureAttach)
                        if (attachSource is AttachSource.Local) {
                            val signatureImgPath = AttachUtils.getPathFromAttach(signatureAttach)
                            // Decode the signature off the main thread, then show it on the UI thread
                            thread {
                                // The signature height dimension bounds both sides of the sampled
                                // bitmap.
                                val width = resources.getDimension(R.dimen.individual_signature_imageview_height)
                                val bmp = BitmapUtils.decodeSampledBitmapFromFile(
                                    signatureImgPath,
                                    width.toInt(),
                                    width.toInt()
                                )

                                requireActivity().runOnUiThread {
                                    individualSignatureIv.setImageBitmap(bmp)
                                }
                            }
                        } else if (attachSource is AttachSource.GED) {
                            AttachUtils.displayAttachWithImageLoader(signatureAttach, individualSignatureIv)
                        } else if (attachSource is AttachSource.Synced) {
                            AttachUtils.displaySyncedAttach(
                                attachSource.syncId,
                                signatureAttach,
                                individualSignatureIv
                            )
                        } else if (attachSource == AttachSource.NotFound) {
                            Logger.e(TAG, "Signature file not found")
                        }
                    } else {
                        individualSignOptionPreview.visibility = View.VISIBLE
                        individualSignatureLayout.visibility = View.GONE
                        if (signOption == IndividualVersionSignatureOptions.UNABLE) {
                            individualSignOptionPreview.setText(R.string.individual_unable_to_sign)
                        } else if (signOption == IndividualVersionSignatureOptions.DENIED) {
                            individualSignOptionPreview.setText(R.string.individual_denied_to_sign)
                        }
                    }
                }

                // The edit button reopens version collection with the current text, and only for
                // individuals individualIsEditableWhileAdjusting accepts.
                if (individualIsEditableWhileAdjusting(viewModel.bogcmLoadDto.value!!)) {
                    individualVersionEditBtn.visibility = View.VISIBLE
                    individualVersionEditBtn.setOnClickListener {
                        collectIndividualVersionLauncher.launch(version.version)
                    }
                }
            }
        }
    }

    /**
     * Adds a face picture as a new attach and points relatedPhotoFaceId at it. An existing picture
     * is queued in deletedAttachList, so replacing photo A with B removes A's file only when the
     * form is saved.
     */
    internal fun addPictureToIndividual(photo: File, fileName: String? = null) {
        // If there was already a picture, delete it
        if (currentItem.relatedPhotoFaceId != null) {
            deletedAttachList.add(attachList[AttachUtils.getIndexByAttachId(attachList, currentItem.relatedPhotoFaceId)])
        }
        val newAttach = AttachUtils.createAttach(photo, fileName)
        newAttach.description = resources.getString(R.string.individual_face_picture_description)

        currentItem.relatedPhotoFaceId = newAttach.attachId
        attachList.add(newAttach)
        addPictureBtn.visibility = View.GONE
        removePictureBtn.visibility = View.VISIBLE
        setRemovePictureBtnBehavior(newAttach)

        setFacePictureOnImageView()
    }

    /**
     * The click listener holds the attach so the confirmation removes that exact picture.
     */
    internal fun setRemovePictureBtnBehavior(attachToDelete: Attach) {
        removePictureBtn.setOnClickListener {
            removePictureConfirm(attachToDelete)
        }
    }

    /**
     * Confirming removes the attach from attachList and clears relatedPhotoFaceId, but its file is
     * only queued for deletion, so cancelling the form afterwards still keeps it.
     */
    private fun removePictureConfirm(attachToDelete: Attach) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.remove_picture_question)
            .setPositiveButton(R.string.all_remove) { _, _ ->
                deletedAttachList.add(attachToDelete)
                attachList.removeAt(AttachUtils.getIndexByAttachId(attachList, attachToDelete.attachId))
                currentItem.relatedPhotoFaceId = null
                individualPictureIv.setImageBitmap(null)
                addPictureBtn.visibility = View.VISIBLE
                removePictureBtn.visibility = View.GONE
                removePictureBtn.setOnClickListener(null)
            }.setNegativeButton(R.string.all_cancel, null)
            .create()
            .show()
    }

    /**
     * Receives the digits-only CPF from the mask watcher. It marks an invalid CPF on the input
     * layout and starts a reference lookup when 11 digits are present and differ from
     * cpfBeingSearched. Read-only users and calls made before masks are set do nothing.
     */
    private fun updateSearchByCpf(cpf: String?) {
        if (!userCanEditTheOccurrence() || !masksSet) {
            return
        }

        if (cpf != null && cpf.isNotEmpty()) {
            if (!ValidationUtils.validateCpf(cpf)) {
                cpfInputLayout.error = null
                cpfInputLayout.isErrorEnabled = true
                cpfInputLayout.error = getString(R.string.individual_invalid_cpf)
            } else {
                cpfInputLayout.error = null
                cpfInputLayout.isErrorEnabled = false
            }
            // Only a whole CPF that is not already being searched starts a new lookup.
            if (cpf.length == CPF_LENGTH && (cpfBeingSearched == null || cpfBeingSearched != cpf)) {
                cancelSearchByCpf()
                getIndividualByCpf(cpf)
            }
        } else {
            cancelSearchByCpf()
            if (cpf.isNullOrEmpty()) {
                cpfInputLayout.error = null
                cpfInputLayout.isErrorEnabled = false
            }
        }
    }

    /**
     * Runs after every CNH change for users who can edit; it toggles the input layout's error from
     * the validation result.
     */
    private fun updateCnhValidation(cnh: String?) {
        if (!userCanEditTheOccurrence()) {
            return
        }
        if (cnh != null && !ValidationUtils.validateCnh(cnh)) {
            cnhInputLayout.error = null
            cnhInputLayout.isErrorEnabled = true
            cnhInputLayout.error = getString(R.string.individual_invalid_cnh)
        } else {
            cnhInputLayout.error = null
            cnhInputLayout.isErrorEnabled = false
        }
    }

  /**
   * Before the lookup, the previous last-face picture is hidden, so a picture from an older CPF is
   * never shown for the new one.
   */
  private fun getIndividualByCpf(cpf: String) {
    // Remove last face attach
    currentItem.lastFaceAttach = null
    setLastFaceAttach()

    // Stays set after the call finishes, because cancelSearchByCpf resets it only while a call is
    // pending. Retyping the same CPF therefore doesn't query again until another lookup runs.
    cpfBeingSearched = cpf
    searchByCpfCall = referenceApiService.getIndividualByCpf(cpf)
    searchByCpfCall!!.enqueue(
      CallbackWithReturn(
        object : CallbackWithReturn.CallbackResponse<Individual> {
          override fun onSuccess(result: Individual?) {
            // Inputs are flushed into currentItem first, so the comparison below and the
            // substitution see what the user has typed.
            if (result != null) {
              // Update current item values
              updateCurrentItemValues()

              // Find attach related to this individual
              if (result.relatedPhotoFaceId != null) {
                // The result's own attach list is searched for its face picture id; if several
                // attaches match, the last one wins.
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
                // A conflict exists when at least one field is filled both in the form and in the
                // result. For example, a typed name against a returned name asks first, while an
                // empty form is filled silently.
                loadedAtLeastOneField = true
              }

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

            // The call is released even when the result is null, so a later cancel has nothing to
            // cancel.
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
   * Copies only the non-null fields of the given individual into currentItem, so fields it lacks
   * keep their current values. Address objects are replaced as a whole, not merged.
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
    // The selection dialogs are rebuilt so their preselected items match the substituted values.
    // The city-of-birth dialog also depends on the new nationality.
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
   * The call reference and cpfBeingSearched are reset only when a request was pending.
   */
  private fun cancelSearchByCpf() {
    if (searchByCpfCall != null) {
      searchByCpfCall!!.cancel()
      searchByCpfCall = null
      cpfBeingSearched = null
    }
  }

  /**
   * Results are reused when the same CPF was already queried; otherwise an 11-digit CPF starts a
   * new query. Shorter input changes nothing, so a previously shown button stays visible.
   */
  private fun updateRelatedOccurrences(cpf: String) {
    if (!masksSet) {
      return
    }

    if (cpf.length == CPF_LENGTH) {
      if (cpfBeingSearchedForRelated != null && cpfBeingSearchedForRelated == cpf) {
        if (relatedOccurrences != null && relatedOccurrences!!.isNotEmpty()) {
          showRelatedOccurrencesBtn(cpf)
        }
      } else {
        getRelatedOccurrences(cpf)
      }
    }
  }

    /**
     * In EDITING mode the query sends only the CPF. In other modes it also sends the loaded
     * occurrence's id.
     */
    private fun getRelatedOccurrences(cpf: String) {
        // Cleared first, so the shared list never keeps results from a previous CPF while the new
        // query runs.
        relatedOccurrences = null

        val call = when(viewModel.bogcmLoadDto.value!!.mode) {
            BogcmMode.EDITING ->
                occurrenceService.getIndividualRelatedOccurrences(cpf)
            else ->
                occurrenceService.getIndividualRelatedOccurrences(cpf,
                    viewModel.bogcmLoadDto.value!!.bogcm.id)
        }
        relatedOccurrencesCall = call

        call!!.enqueue(CallbackWithReturn(object :
            CallbackWithReturn.CallbackResponse<List<OccurrenceListItem>?> {
            override fun onSuccess(result: List<OccurrenceListItem>?) {
                relatedOccurrences = result
                // Null or empty results hide the button; any result shows it, bound to this CPF.
                if(result.isNullOrEmpty())
                    hideRelatedOccurrencesBtn()
                else
                    showRelatedOccurrencesBtn(cpf)
                relatedOccurrencesCall = null
            }

            override fun onFail(error: String?) {
                Logger.e("IndividualFormFragment", "Failed to get occurrences by CPF. CPF $cpf Error $error")
                hideRelatedOccurrencesBtn()
                relatedOccurrencesCall = null
            }

        }))
    }

    /**
     * The click opens the occurrence list with the CPF passed as the "cpf" extra.
     */
    private fun showRelatedOccurrencesBtn(cpf: String) {
        relatedOccurrencesBtn.visibility = View.VISIBLE
        relatedOccurrencesBtn.setOnClickListener {
            val intent = Intent(requireContext(), OccurrenceListActivity::class.java)
            intent.putExtra("cpf", cpf)
            startActivity(intent)
        }
    }

    /**
     * Removes the listener too, so a hidden button holds no reference to an old CPF.
     */
    private fun hideRelatedOccurrencesBtn(){
        relatedOccurrencesBtn.visibility = View.GONE
        relatedOccurrencesBtn.setOnClickListener(null)
    }

    /**
     * cpfBeingSearchedForRelated is reset only when a request was pending.
     */
    private fun cancelRelatedOccurrences(){
        if(relatedOccurrencesCall != null){
            relatedOccurrencesCall!!.cancel()
            relatedOccurrencesCall = null
            cpfBeingSearchedForRelated = null
        }
    }

    // Individuals that already existed in the original occurrence cannot be edited while adjusting
    internal fun individualIsEditableWhileAdjusting(bogcmLoadDto: BogcmLoadDto) : Boolean{
        // New individuals are always editable.
        if(updateIndex == -1) return true

        val individualIndex = updateIndex

        // Only individuals beyond the original list's last index count as added during adjustment:
        // with individualsMaxIndex 2, index 3 is editable and index 2 is not. This check does not
        // look at the mode.
        if (individualIndex > bogcmLoadDto.originalListItems.individualsMaxIndex)
            return true
        return false
    }

    /**
     * Requires relatedPhotoFaceId to name an attach present in attachList.
     */
    internal fun setFacePictureOnImageView(){
        val attach =
            attachList[AttachUtils.getIndexByAttachId(attachList, currentItem.relatedPhotoFaceId)]

        setBitmapAttachOnImageView(individualPictureIv, attach)

    }

    /**
     * Decoding runs on a worker thread sampled to the view's current size, which is why callers
     * wait for layout; the bitmap is posted back to the UI thread.
     */
    private fun setBitmapAttachOnImageView(iv : ImageView, attach : Attach){

        thread {
            val bitmap = BitmapUtils.decodeSampledBitmapFromFile(
                getPathFromAttach(attach),
                iv.width,
                iv.height
            )

            requireActivity().runOnUiThread {
                iv.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Writes the inputs back into currentItem. Queued deletions are removed from attachList first,
     * so the attachs stored on the item never include a removed picture.
     */
    private fun updateCurrentItemValues() {
        removeDeletedAttachsFromAttachList()
        currentItem.apply {
            attachs = attachList

            name = valueFromInput(nameInput)
            dtBirth = valueFromInput(dtBirthInput)
            mother = valueFromInput(motherInput)
            father = valueFromInput(fatherInput)
            // Non-digits are stripped, so "123.456.789-09" is stored as "12345678909".
            cpf = valueFromInput(cpfInput)?.replace("\\D+".toRegex(), "")
            // RG is stored uppercased in the device's default locale.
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

            // When no button is checked the id matches neither branch, so sex keeps its previous
            // value.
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
        // Runs when editing is cancelled. A signature file whose attach is not in
        // originalAttachList came from a version collected in this session, so its file is
        // deleted.
        val signatureVersions = currentItem.individualVersion.filter {
            !it.signatureId.isNullOrEmpty()
        }
        signatureVersions.forEach { version ->
            val signatureAttach = IndividualVersionActivity.getSignatureAttach(version)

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
        // Conditions are multi-select; an empty selection is stored as null, not as an empty list.
        val conditionsList = IndividualConditions.values().toList()

        MultipleSelectionDialog.Builder(requireContext(), conditionsList) { selectedItems ->
            currentItem.conditions =
                if (selectedItems.isNotEmpty()) selectedItems else null
        }
            .bindToEditText(output = conditionInput) {
                // Clearing the bound input resets the conditions to null.
                currentItem.conditions = null
            }
            .allowSearch(true)
            .setSelectedIndexes(conditionsList.findMatchIndexes(currentItem.conditions))
            .setTitle(getString(R.string.individual_conditions))
            .build()
    }

    /**
     * Single choice; cancelling or clearing the input sets the referral to null.
     */
    private fun setReferralsOnReferralInput() {
        IndividualReferrals.values().toList().let { listIndexedItems ->
            SelectionDialog.Builder(
                requireContext(),
                listIndexedItems
            ) { selected, _ ->
                currentItem.referral = selected
            }.bindToEditText(referralInput) {
                currentItem.referral = null
            }.allowSearch(true)
                .setSelectedItem(currentItem.referral)
                .setTitle(getString(R.string.individual_referral))
                .setShowCancelButton(true)
                .build()
        }
    }

    /**
     * Unlike conditions, an empty category selection is stored as an empty list.
     */
    private fun setCnhCategoriesOnCnhCategoriesInput() {
        IndividualCnhCategories.values().toList().let { listIndexedItems ->
            MultipleSelectionDialog.Builder(
                requireContext(),
                listIndexedItems
            ) { selected ->
                currentItem.cnhCategories = selected
            }.bindToEditText(cnhCategoriesInput) {
                currentItem.cnhCategories = null
            }.setSelectedIndexes(listIndexedItems.findMatchIndexes(currentItem.cnhCategories))
                .setTitle(getString(R.string.individual_cnhcategories))
                .build()
        }
    }

    /**
     * Each DatePickerHelper is bound to one input.
     */
    private fun setDatePickerOnMedicalExamDueDateInput() {
        DatePickerHelper(requireActivity(), medicalExamDueDateInput)
    }

    private fun setDatePickerOnDtBirthInput() {
        DatePickerHelper(requireActivity(), dtBirthInput)
    }

    /**
     * The chosen color is stored as its text and wrapped back into IndividualColorModel to
     * preselect it.
     */
    private fun setIndividualColorsOnIndividualColorInput() {
        AppCache.getIndividualColorList().let { listIndexedItems ->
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

    /**
     * Without a nationality, city of birth is disabled and cleared; the helper text explaining why
     * is shown only to users who can edit. With a nationality, only editors get the input enabled
     * again.
     */
    private fun setCitiesOnCityOfBirthInput() {
        if (currentItem.nationality == null) {
            if (userCanEditTheOccurrence()) {
                cityOfBirthLayout.helperText =
                    getString(R.string.individual_cityofbirth_helper)
            }
            cityOfBirthInput.isEnabled = false
            currentItem.cityOfBirth = null
        } else {
            cityOfBirthLayout.helperText = null
            if (userCanEditTheOccurrence()) {
                cityOfBirthInput.isEnabled = true
            }
        }

        // Only Brazilian cities are cached; other nationalities accept free text
        when (currentItem.nationality?.lowercase()) {
            // The lowercase comparison makes "Brasil" and "BRASIL" both use the cached city list;
            // any other nationality gets an empty list.
            BRAZIL -> AppCache.getCityList()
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
                    // Free text is accepted only when no list is offered, so a Brazilian city of
                    // birth must come from the cached cities.
                    if (listIndexedItems.isEmpty()) {
                        allowSearchTextAsSelection {
                            currentItem.cityOfBirth = it
                        }
                    }
                }
                .build()
        }
    }

    /**
     * Selecting, clearing or typing a nationality always clears city of birth and rebuilds its
     * dialog, so a city can't stay paired with a different country.
     */
    private fun setCountriesOnNationalityInput() {
        AppCache.getCountryList().let { listIndexedItems ->
            SelectionDialog.Builder(
                requireContext(),
                listIndexedItems
            ) { selected, _ ->
                currentItem.nationality = (selected.toString())
                currentItem.cityOfBirth = null
                setCitiesOnCityOfBirthInput()
            }.bindToEditText(nationalityInput) {
                currentItem.nationality = null
                setCitiesOnCityOfBirthInput()
            }.setTitle(getString(R.string.individual_nationality))
                .setShowCancelButton(true)
                .setSelectedItem(if (currentItem.nationality != null) CountryModel(currentItem.nationality) else null)
                .allowSearch(true)
                .allowSearchTextAsSelection {
                    currentItem.nationality = it
                    currentItem.cityOfBirth = null
                    // Typed text matching the Brazil constant is stored uppercased: "brasil"
                    // becomes "BRASIL", which still passes the lowercase check in
                    // setCitiesOnCityOfBirthInput.
                    if (it.lowercase() == BRAZIL) {
                        currentItem.nationality = it.uppercase()
                    }
                    setCitiesOnCityOfBirthInput()
                }
                .build()
        }
    }

    /**
     * Streets come from the cache, but typed text is also accepted as the home address.
     */
    private fun setStreetsOnAddressInput() {
        SelectionDialog.Builder(requireContext(), AppCache.getStreetList()) { model, _ ->
            currentItem.address.address = model.toString()
        }
            .bindToEditText(addressInput) {
                currentItem.address.address = null
            }
            .setTitle(getString(R.string.all_address))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.address.address?.let { StreetModel(it) })
            .allowSearch(true)
            .allowSearchTextAsSelection { searchText -> currentItem.address.address = searchText }
            .build()
    }

    /**
     * Neighborhoods also accept typed text when no cached entry fits.
     */
    private fun setNeighborhoodsOnNeighborhoodInput() {
        SelectionDialog.Builder(requireContext(), AppCache.getNeighborhoodList()) { model, _ ->
            currentItem.address.neighborhood = model.toString()
        }
            .bindToEditText(neighborhoodInput) {
                currentItem.address.neighborhood = null
            }
            .setTitle(getString(R.string.all_neighborhood))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.address.neighborhood?.let { NeighborhoodModel(it) })
            .allowSearch(true)
            .allowSearchTextAsSelection { searchText -> currentItem.address.neighborhood = searchText }
            .build()
    }

    /**
     * Unlike street and neighborhood, the city must come from the cached list, with no free text.
     */
    private fun setCitiesOnCityInput() {
        SelectionDialog.Builder(requireContext(), AppCache.getCityList()) { model, _ ->
            currentItem.address.city = model.toString()
        }
            .bindToEditText(cityInput) {
                currentItem.address.city = null
            }
            .setTitle(getString(R.string.all_city))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.address.city?.let { CityModel(it) })
            .allowSearch(true)
            .build()
    }

    /**
     * Same behavior as the home street dialog, writing into companyAddress.
     */
    private fun setStreetsOnCompanyAddressInput() {
        SelectionDialog.Builder(requireContext(), AppCache.getStreetList()) { model, _ ->
            currentItem.companyAddress.address = model.toString()
        }
            .bindToEditText(companyAddressInput) {
                currentItem.companyAddress.address = null
            }
            .setTitle(getString(R.string.all_address))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.companyAddress.address?.let { StreetModel(it) })
            .allowSearch(true)
            .allowSearchTextAsSelection { searchText -> currentItem.companyAddress.address = searchText }
            .build()
    }

    /**
     * Same behavior as the home neighborhood dialog, writing into companyAddress.
     */
    private fun setNeighborhoodsOnCompanyNeighborhoodInput() {
        SelectionDialog.Builder(requireContext(), AppCache.getNeighborhoodList()) { model, _ ->
            currentItem.companyAddress.neighborhood = model.toString()
        }
            .bindToEditText(companyNeighborhoodInput) {
                currentItem.companyAddress.neighborhood = null
            }
            .setTitle(getString(R.string.all_neighborhood))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.companyAddress.neighborhood?.let { NeighborhoodModel(it) })
            .allowSearch(true)
            .allowSearchTextAsSelection { searchText -> currentItem.companyAddress.neighborhood = searchText }
            .build()
    }

    /**
     * Same behavior as the home city dialog: cached list only, writing into companyAddress.
     */
    private fun setCitiesOnCompanyCityInput() {
        SelectionDialog.Builder(requireContext(), AppCache.getCityList()) { model, _ ->
            currentItem.companyAddress.city = model.toString()
        }
            .bindToEditText(companyCityInput) {
                currentItem.companyAddress.city = null
            }
            .setTitle(getString(R.string.all_city))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.companyAddress.city?.let { CityModel(it) })
            .allowSearch(true)
            .build()
    }

    /**
     * The enum value itself is stored and used directly as the preselected item.
     */
    private fun setMaritalStatusesOnMaritalStatusInput() {
        SelectionDialog
            .Builder(
                requireContext(),
                MaritalStatuses.values().toList()) { item: MaritalStatuses, _: Int -> currentItem.maritalStatus = item }
            .bindToEditText(maritalStatusInput) { currentItem.maritalStatus = null }
            .setTitle(getString(R.string.individual_maritalstatus))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.maritalStatus)
            .allowSearch(true)
            .build()
    }

    /**
     * Only the degree's name is stored, and it is wrapped back into EducationDegree to preselect
     * it.
     */
    private fun setEducationDegreesOnEducationDegreesInput() {
        SelectionDialog
            .Builder(
                requireContext(),
                AppCache.getEducationDegreeList()) { item: EducationDegree, _: Int -> currentItem.educationDegree = item.name }
            .bindToEditText(educationDegreeInput) { currentItem.educationDegree = null }
            .setTitle(getString(R.string.individual_education_degree))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.educationDegree?.let { EducationDegree(it) })
            .allowSearch(true)
            .build()
    }

    /**
     * Tapping the picture opens the existing face image with the opener for its source, or offers
     * ways to add one when there is none.
     */
    private fun setIndividualPictureBehavior(bogcmLoadDto: BogcmLoadDto) {
        individualPictureIv.setOnClickListener {
            if (currentItem.relatedPhotoFaceId != null) {
                val attachList = this.attachList
                val attach = attachList[AttachUtils.getIndexByAttachId(attachList, currentItem.relatedPhotoFaceId)]
                val attachSourceType = getAttachSource(attach)
                when {
                    attachSourceType == AttachSource.GED   -> 
                        PictureUtils.openCachedImageFile(requireContext(), attach)
                    attachSourceType is AttachSource.Local -> 
                        PictureUtils.openImageFile(requireContext(), attachSourceType.file)
                    attachSourceType is AttachSource.Synced-> 
                        PictureUtils.openCachedSyncImageFile(requireContext(), attachSourceType.syncId, attach)
                    attachSourceType == AttachSource.NotFound -> 
                        Logger.e("IndividualFormFragment", "Individual picture attach not found")
                }
            } else {
                showAddPictureOptions()
            }
        }

        // The add-picture button gets its action only in EDITING mode or for individuals editable
        // while adjusting.
        if (bogcmLoadDto.mode == BogcmMode.EDITING || individualIsEditableWhileAdjusting(bogcmLoadDto)) {
            setEventOnAddPictureBtn()
        }
    }

    /**
     * A fresh image file is created for each scan and its path kept in lastFilePath, which
     * onDocumentScanned reads back. The same field is used by the camera result handler.
     */
    private fun setDocumentScannerBehavior() {
        scanDocumentBtn.setOnClickListener {
            val imageFile = PictureUtils.createImageFile(requireContext())
            lastFilePath = imageFile.absolutePath

            val imageUri = Uri.fromFile(imageFile)
            val options = ScanDocumentOptions.Builder(imageUri)
                .blockScreenshot(true)
                .setTimeActivity(20000)
                .build()

            docScannerLauncher.launch(options)
        }
    }

    /**
     * Sets the behaviour of the button that collects a new individual version
     */
    private fun setIndividualVersionBehavior(bogcmLoadDto: BogcmLoadDto) {
        // The add-version button only works in EDITING or ADJUSTING mode; in other modes it has no
        // listener.
        if (bogcmLoadDto.mode == BogcmMode.EDITING || bogcmLoadDto.mode == BogcmMode.ADJUSTING) {
            individualVersionAddBtn.setOnClickListener {
                collectIndividualVersionLauncher.launch(null)
            }
        }
        // The signature preview is display-only.
        individualSignatureIv.isClickable = false
    }

    /**
     * Attaches the input masks and validators. It is called after the form is filled and ends by
     * setting masksSet, so only edits made from then on trigger CPF lookups.
     */
    private fun setMasks() {
        zipCodeInput.addTextChangedListener(EditTextMaskUtils.insert("#####-###", zipCodeInput))
        companyZipCodeInput.addTextChangedListener(EditTextMaskUtils.insert("#####-###", companyZipCodeInput))
        // The watcher strips '.' and '-' from the masked CPF, then runs the reference lookup and
        // the related-occurrence check on the digits.
        cpfInput.addTextChangedListener(
            EditTextMaskUtils.insert("###.###.###-##", cpfInput, {
                // Strip the mask characters before using the CPF
                it.toString().replace(".", "").replace("-", "")
                    .apply {
                        updateSearchByCpf(this)
                        updateRelatedOccurrences(this)
                    }
            })
        )
        // The CNH is validated after every change.
        cnhInput.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateCnhValidation(cnhInput.text?.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        phoneInput.addTextChangedListener(PhoneMaskUtils.insert(phoneInput))
        companyPhoneInput.addTextChangedListener(PhoneMaskUtils.insert(companyPhoneInput))

        // From here on, updateSearchByCpf and updateRelatedOccurrences act on input.
        masksSet = true
    }

    /**
     * The picture and scan buttons stay visible but disabled for individuals locked while
     * adjusting.
     */
    private fun setAdjustingFormBehavior() {
        addPictureBtn.visibility = View.VISIBLE
        addPictureBtn.isEnabled = false
        scanDocumentBtn.isEnabled = false
    }

    /**
     * Shows the reference picture button and warning only when a last face attach is known. The
     * attach is saved into the cache so the button can open it from there.
     */
    private fun setLastFaceAttach() {
        registerPictureWarning.text = getString(R.string.individual_reference_picture_warning, viewModel.boName.value)
        if (currentItem.lastFaceAttach != null) {
            registerPictureBtn.visibility = View.VISIBLE
            registerPictureWarning.visibility = View.VISIBLE
            AttachUtils.saveAttachInCache(currentItem.lastFaceAttach)
            registerPictureBtn.setOnClickListener {
                PictureUtils.openCachedImageFile(requireContext(), currentItem.lastFaceAttach)
            }
        } else {
            registerPictureBtn.visibility = View.GONE
            registerPictureWarning.visibility = View.GONE
        }
    }

    /**
     * Gets individual from BOGCM search by [cpf] and sets the last
     * face attach found.
     * [updateIndex] must be the latest index of this individual during this activity flow.
     */
    private fun getLastFaceAttachByCpf(cpf: String, updateIndex: Int) {

        searchByCpfCall = referenceApiService.getIndividualByCpf(cpf)

        searchByCpfCall!!.enqueue(CallbackWithReturn(object : CallbackWithReturn.CallbackResponse<Individual>{
            override fun onSuccess(result: Individual?) {
                if (result?.relatedPhotoFaceId != null) {
                    result.attachs.forEach { attach ->
                        if (attach.attachId == result.relatedPhotoFaceId) {
                            currentItem.lastFaceAttach = attach
                            val individual = viewModel.bogcmLoadDto.value!!.bogcm.data.individualList[updateIndex]
                            individual.lastFaceAttach = attach
                            setLastFaceAttach()
                        }
                    }
                }
            }

            override fun onFail(error: String?) {
                Logger.e("IndividualFormFragment", "Failed to get individual face attach by CPF. CPF: $cpf Error: $error")
            }
        }))
    }

    /**
     * A scan succeeds only when there is a result, the output file is not empty, it is within the
     * size limit, and useScannedDocument accepts it. In every other case the file is deleted, so
     * failed scans leave no orphan images.
     */
    private fun onDocumentScanned (scannedDocument: ScannedDocument?) {
        var scannedDocumentFile : File? = null

        if (lastFilePath != null)
            scannedDocumentFile = File(lastFilePath!!)

        if (scannedDocumentFile != null) {
            var success = false
            if (scannedDocument != null && scannedDocumentFile.length() > 0) {
                // The limit is in bytes; a larger file opens the too-big dialog and is then
                // deleted.
                if (scannedDocumentFile.length() <= AppCache.getMaxSizeFileModel().maxSizeBytesFile)
                    success = useScannedDocument(scannedDocument, scannedDocumentFile)
                else
                    showAttachTooBigDialog()
            }

            if (!success)
                deleteFile(scannedDocumentFile)
        } else {
            Logger.e(logPrefix, "There was no file path set for scanned document")
        }
    }

    /**
     * Returns false when the scanner read no field, which makes onDocumentScanned delete the
     * image. Otherwise the scanned data goes through overwriteIndividualInfo, and the image
     * becomes the individual's document photo.
     */
    private fun useScannedDocument (scannedDocument: ScannedDocument, scannedDocumentFile: File) : Boolean {
        if (scannedDocument.filledFields() == 0) {
            return false
        }

        val individual = Individual()

        // Empty scanned strings become null, and overwriteIndividualInfo skips nulls, so a field
        // the scanner missed keeps the form's value.
        individual.name = scannedDocument.name.nullIfEmpty()
        individual.dtBirth = scannedDocument.birthDate.nullIfEmpty()
        individual.father = scannedDocument.fatherName.nullIfEmpty()
        individual.mother = scannedDocument.motherName.nullIfEmpty()
        individual.rg = scannedDocument.rg.nullIfEmpty()
        individual.cpf = scannedDocument.cpf.nullIfEmpty()?.replace("\\D+".toRegex(), "")
        individual.emitterRg = scannedDocument.emitter.nullIfEmpty()
        individual.cnh = scannedDocument.cnh.nullIfEmpty()

        val categoryList = if (IndividualCnhCategories.ACC.toString() == scannedDocument.cnhCategory)
            listOf(IndividualCnhCategories.ACC)
        else {
            // 'ACC' category has to be tested first, or its letters will be recognized as separate categories
            val newCategoryList = mutableListOf<IndividualCnhCategories>()
            val cnhCategoryString = scannedDocument.cnhCategory

            // Every character of the scanned category text is compared with each category's
            // toString, and characters with no match are dropped. For "AB", 'A' and 'B' are
            // checked on their own, each against every category.
            for (newCat in cnhCategoryString) {
                IndividualCnhCategories.values().forEach { individualCnhCategories ->
                    if (individualCnhCategories.toString() == newCat.toString())
                        newCategoryList.add(individualCnhCategories)
                }
            }
            newCategoryList
        }
        individual.cnhCategories = categoryList

        overwriteIndividualInfo(individual)

        // Delete old document picture if one was set
        if (currentItem.documentPhotoId != null)
            deletedAttachList.add(attachList[AttachUtils.getIndexByAttachId(attachList, currentItem.documentPhotoId)])

        val attach = AttachUtils.createAttach(scannedDocumentFile, null)
        // The attach description is chosen by the document type the scanner reported.
        attach.description = when (scannedDocument.documentType) {
            ScannedDocument.DocumentType.RG -> getString(R.string.individual_document_attach_rg)
            ScannedDocument.DocumentType.CNH -> getString(R.string.individual_document_attach_cnh)
            ScannedDocument.DocumentType.UNKNOWN -> getString(R.string.individual_document_attach_unknown)
        }
        currentItem.documentPhotoId = attach.attachId
        attachList.add(attach)

        setDocumentPhotoOnImageView()

        return true
    }

    /**
     * Turns the scanner's empty strings into null for the null checks in overwriteIndividualInfo.
     */
    private fun String.nullIfEmpty(): String?
            = if (this.isEmpty()) null else this

    /**
     * Shows the document photo by where its attach lives. A local file is decoded on the calling
     * thread and then posted to the UI thread, sized by the signature height dimension.
     */
    private fun setDocumentPhotoOnImageView () {
        if (currentItem.documentPhotoId != null) {
            val attach = attachList[AttachUtils.getIndexByAttachId(attachList, currentItem.documentPhotoId)]
            when (val attachSource = getAttachSource(attach)) {

                is AttachSource.Local -> {
                    val newHeight: Int = resources.getDimension(R.dimen.individual_signature_imageview_height).toInt()
                    val bitmap = BitmapUtils.decodeSampledBitmapFromFile(
                        attachSource.file.absolutePath,
                        newHeight,
                        newHeight
                    )
                    requireActivity().runOnUiThread {
                        documentPictureIv.setImageBitmap(bitmap)
                    }
                }

                AttachSource.GED -> {
                    AttachUtils.displayAttachWithImageLoader(attach, documentPictureIv)
                }

                is AttachSource.Synced -> {
                    AttachUtils.displaySyncedAttach(attachSource.syncId, attach, documentPictureIv)
                }

                AttachSource.NotFound -> {
                    Logger.e("IndividualFormFragment", "Document photo attach not found")
                }
            }
        }
    }
}
