package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import br.com.kamarugosan.selectiondialog.SelectionDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.cache.EducationDegree
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.enums.MaritalStatuses
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachSource
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.EditTextMaskUtils
import br.com.welvitor.dispatch.ui.utils.PhoneMaskUtils
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.docscanner.ui.activity.ScanDocumentOptions
import br.com.welvitor.lib.logger.Logger
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class IndividualFormFragment : AttachFormFragment() {

    
    private lateinit var collectIndividualVersionLauncher: ActivityResultLauncher<String>
    private lateinit var docScannerLauncher: ActivityResultLauncher<ScanDocumentOptions>
    private lateinit var currentItem: Individual

    private lateinit var cpfInput: TextInputEditText
    private lateinit var cnhInput: TextInputEditText
    private lateinit var phoneInput: TextInputEditText
    private lateinit var companyPhoneInput: TextInputEditText
    private lateinit var zipCodeInput: TextInputEditText
    private lateinit var companyZipCodeInput: TextInputEditText
    private lateinit var maritalStatusInput: TextInputEditText
    private lateinit var educationDegreeInput: TextInputEditText
    private lateinit var individualPictureIv: ImageView
    private lateinit var individualVersionAddBtn: MaterialButton
    private lateinit var individualSignatureIv: ImageView
    private lateinit var registerPictureWarning: TextView
    private lateinit var registerPictureBtn: MaterialButton
    private lateinit var scanDocumentBtn: MaterialButton

    private var masksSet        = false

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

    private fun setIndividualPictureBehavior(bogcmLoadDto: BogcmLoadDto) {
        individualPictureIv.setOnClickListener {
            // With a linked face photo, a tap opens that attachment from wherever it is stored.
            // Without one, the tap offers the add-picture options instead.
            if (currentItem.relatedPhotoFaceId != null) {
                val attachList = getAttachList()
                val attach = attachList[AttachUtils.getIndexByAttachId(attachList, currentItem.relatedPhotoFaceId)]
                val attachSourceType = getAttachSource(attach)
                when {
                    attachSourceType == AttachSource.GED   -> 
                        PictureUtils.openCachedImageFile(requireContext(), attach)
                    attachSourceType is AttachSource.Local -> 
                        PictureUtils.openImageFile(requireContext(), attachSourceType.file)
                    attachSourceType is AttachSource.Synced-> 
                        PictureUtils.openCachedSyncImageFile(requireContext(), attachSourceType.syncId, attach)
                    // A missing attachment only gets logged, so the tap opens nothing.
                    attachSourceType == AttachSource.NotFound -> 
                        Logger.e("IndividualFormFragment", "Individual picture attach not found")
                }
            } else {
                showAddPictureOptions()
            }
        }

        // The add-picture button is wired only when editing, or when adjusting and the individual
        // is still editable. In other modes it has no handler.
        if (bogcmLoadDto.mode == BogcmMode.EDITING || individualIsEditableWhileAdjusting(bogcmLoadDto)) {
            setEventOnAddPictureBtn()
        }
    }

    private fun setDocumentScannerBehavior() {
        scanDocumentBtn.setOnClickListener {
            val imageFile = PictureUtils.createImageFile(requireContext())
            // The path is recorded before launching, because the scanner writes to this file's URI
            // and the result arrives later.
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
        // The version button gets a listener only in editing or adjusting mode. Otherwise tapping
        // it does nothing.
        if (bogcmLoadDto.mode == BogcmMode.EDITING || bogcmLoadDto.mode == BogcmMode.ADJUSTING) {
            individualVersionAddBtn.setOnClickListener {
                // The launcher takes a String input, and none is passed here.
                collectIndividualVersionLauncher.launch(null)
            }
        }
        // The signature image stays non-clickable in every mode.
        individualSignatureIv.isClickable = false
    }

    private fun setMasks() {
        // Formats raw digits as a zip code, e.g. 12345678 becomes 12345-678.
        zipCodeInput.addTextChangedListener(EditTextMaskUtils.insert("#####-###", zipCodeInput))
        companyZipCodeInput.addTextChangedListener(EditTextMaskUtils.insert("#####-###", companyZipCodeInput))
        // The masked value, e.g. 123.456.789-09, is reduced to 12345678909 before both lookups, so
        // they never see mask characters.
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
        cnhInput.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Validation runs on every edit, including partially typed numbers.
                updateCnhValidation(cnhInput.text?.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Both phone fields get their own watcher, since each mask is bound to a single input.
        phoneInput.addTextChangedListener(PhoneMaskUtils.insert(phoneInput))
        companyPhoneInput.addTextChangedListener(PhoneMaskUtils.insert(companyPhoneInput))

        // addTextChangedListener adds watchers rather than replacing them. This flag records that
        // the masks are already attached.
        masksSet = true
    }

    private fun setAdjustingFormBehavior() {
        // While adjusting, the picture and scan buttons are shown but disabled.
        addPictureBtn.visibility = View.VISIBLE
        addPictureBtn.isEnabled = false
        scanDocumentBtn.isEnabled = false
    }

    private fun setLastFaceAttach() {
        // The warning text is set even when the warning ends up hidden.
        registerPictureWarning.text = getString(R.string.individual_reference_picture_warning, getViewModel().getBoName().value)
        if (currentItem.lastFaceAttach != null) {
            registerPictureBtn.visibility = View.VISIBLE
            registerPictureWarning.visibility = View.VISIBLE
            // The attachment is cached before the button is wired, since the click opens the
            // cached copy.
            AttachUtils.saveAttachInCache(currentItem.lastFaceAttach)
            registerPictureBtn.setOnClickListener {
                PictureUtils.openCachedImageFile(requireContext(), currentItem.lastFaceAttach)
            }
        } else {
            registerPictureBtn.visibility = View.GONE
            registerPictureWarning.visibility = View.GONE
        }
    }
}
