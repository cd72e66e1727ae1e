package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.ToastUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import java.io.IOException
import kotlin.concurrent.thread

class IndividualFormFragment : AttachFormFragment() {

    internal lateinit var currentItem: Individual
    internal lateinit var removePictureBtn: MaterialButton
    private lateinit var scanDocumentBtn: MaterialButton
    private lateinit var individualSignatureIv: ImageView

    private lateinit var conditionInput: TextInputEditText
    private lateinit var referralInput: TextInputEditText
    private lateinit var nameInput: TextInputEditText
    private lateinit var dtBirthInput: TextInputEditText
    private lateinit var sexRadioGroup: RadioGroup
    private lateinit var motherInput: TextInputEditText
    private lateinit var fatherInput: TextInputEditText
    private lateinit var cpfInput: TextInputEditText
    private lateinit var rgInput: TextInputEditText
    private lateinit var emitterRgInput: TextInputEditText
    private lateinit var cnhInput: TextInputEditText
    private lateinit var cnhCategoriesInput: TextInputEditText
    private lateinit var medicalExamDueDateInput: TextInputEditText
    private lateinit var otherDocumentInput: TextInputEditText
    private lateinit var otherDocumentValueInput: TextInputEditText
    private lateinit var nicknameInput: TextInputEditText
    private lateinit var maritalStatusInput: TextInputEditText
    private lateinit var colorInput: TextInputEditText
    private lateinit var tattooInput: TextInputEditText
    private lateinit var cityOfBirthInput: TextInputEditText
    private lateinit var nationalityInput: TextInputEditText
    private lateinit var addressInput: TextInputEditText
    private lateinit var numberInput: TextInputEditText
    private lateinit var neighborhoodInput: TextInputEditText
    private lateinit var cityInput: TextInputEditText
    private lateinit var complementInput: TextInputEditText
    private lateinit var zipCodeInput: TextInputEditText
    private lateinit var phoneInput: TextInputEditText
    private lateinit var emailInput: TextInputEditText
    private lateinit var educationDegreeInput: TextInputEditText
    private lateinit var occupationInput: TextInputEditText
    private lateinit var companyNameInput: TextInputEditText
    private lateinit var companyAddressInput: TextInputEditText
    private lateinit var companyNumberInput: TextInputEditText
    private lateinit var companyNeighborhoodInput: TextInputEditText
    private lateinit var companyCityInput: TextInputEditText
    private lateinit var companyComplementInput: TextInputEditText
    private lateinit var companyZipCodeInput: TextInputEditText
    private lateinit var companyPhoneInput: TextInputEditText

    override fun setVisualizationModeIfNotEditing() {
        val canEdit = userCanEditTheOccurrence()
        // Disable buttons if user can't edit the occurrence
        if (!canEdit) {
            removePictureBtn.visibility = View.GONE
            // In read-only mode the add button stays visible but disabled, and the remove button
            // is hidden.
            addPictureBtn.visibility = View.VISIBLE
            addPictureBtn.isEnabled = false
            scanDocumentBtn.isEnabled = false
            individualSignatureIv.isEnabled = false

            // Disable individual form
            lockTextInputEditText(
                arrayOf(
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
            sexRadioGroup.isEnabled = false
            // Disabling the RadioGroup does not disable its child buttons, so each one is disabled
            // on its own.
            requireView().findViewById<View>(R.id.individual_radiobutton_male).isEnabled = false
            requireView().findViewById<View>(R.id.individual_radiobutton_female).isEnabled = false
        }
    }

    override fun updateOccurrence() {
        updateCurrentItemValues()
        // Validation runs on the values just read from the form, and nothing is saved unless the
        // status is VALID.
        val individualStatus = currentItem.validate()

        if (individualStatus == Individual.Status.VALID) {
            // An updateIndex of -1 means a new entry, which is appended instead of replacing one
            // in the list.
            if (updateIndex != -1) {
                viewModel.updateIndividual(updateIndex, currentItem)
            } else {
                viewModel.addIndividual(currentItem)
            }

            // Attachment files marked for deletion are removed only once the entry is saved, so
            // backing out leaves them in place.
            deleteDeletedAttachsFiles()
            hideSoftKeyboard()
            findNavController().popBackStack()
        } else {
            showFillErrorDialog(individualStatus.stringRes)
        }
    }

    override fun onCancelEditing() {
        val gson = Gson()
        // Form values are copied into currentItem first, so the comparison sees what is on screen
        // rather than what was last saved.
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
            // The cleanup and super.onCancelEditing run only if the user confirms leaving, and the
            // same steps run directly when there are no changes.
            showExitWithoutSavingDialog { _: DialogInterface, _: Int ->
                deleteUnusedSignatures()
                cancelSearchByCpf()
                cancelRelatedOccurrences()
                super.onCancelEditing()
            }
        } else {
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
        // A null result means nothing was picked, so nothing is copied.
        if (content == null) return

        // The descriptor may be null, giving a null length, and use closes it once the length is
        // read.
        val fileLength = requireContext().contentResolver
            .openAssetFileDescriptor(content, "r")
            .use { fd -> fd?.length }

        // A size that can't be read does not block the attachment; the copy goes ahead and only a
        // log entry is left.
        if (fileLength == null) {
            Logger.e(
                "IndividualFormFragment",
                "Failed to get file length. Allowing copy anyway. Uri: $content"
            )
        } else {
            val maxAttachSize: Long = AppCache.getMaxSizeFileModel().maxSizeBytesFile

            // The check is strictly greater, so a file exactly at the limit is accepted.
            if (fileLength > maxAttachSize) {
                showAttachTooBigDialog()
                return
            }
        }

        createBackupFromSelectedImageUri(content)
    }

    override fun getOnBackPressedCallback(): OnBackPressedCallback {
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                // Users who can't edit skip the unsaved-changes check and leave at once, after the
                // same CPF search and related-occurrence cleanup.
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

        // The copy runs off the main thread, and its results go back to the UI thread because
        // views can only be changed there.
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
                    ToastUtils.showToast(
                        requireContext(),
                        resources.getString(R.string.it_was_not_possible_to_save_the_picture_try_again),
                        Toast.LENGTH_SHORT
                    )
                }
            }
        }
    }

}
