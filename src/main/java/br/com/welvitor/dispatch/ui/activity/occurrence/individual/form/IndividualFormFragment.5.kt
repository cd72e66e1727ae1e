package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualVersionSignatureOptions
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachSource
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.docscanner.utils.ValidationUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.BitmapUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import kotlin.concurrent.thread

/**
 * Form for one Individual: face photo, CPF lookup, CNH check and the latest version with its
 * signature.
 */
class IndividualFormFragment : AttachFormFragment() {

    companion object {
        private const val TAG = "IndividualFormFragment"
    }

    private var masksSet = false
    internal lateinit var currentItem: Individual

    private lateinit var cnhInputLayout: TextInputLayout
    private lateinit var cpfInputLayout: TextInputLayout

    private var cpfBeingSearched: String? = null  // Current CPF being searched, to prevent duplicated searches

    internal lateinit var removePictureBtn: MaterialButton
    internal lateinit var individualPictureIv: ImageView
    private lateinit var individualSignatureIv: ImageView
    private lateinit var individualSignatureLayout: View
    private lateinit var individualVersionPreview: TextView
    private lateinit var individualVersionAddBtn: MaterialButton
    private lateinit var individualVersionEditBtn: ImageButton
    private lateinit var individualSignOptionPreview: TextView

    private lateinit var collectIndividualVersionLauncher: ActivityResultLauncher<String>

    /**
     * Fills the version preview and signature area from the individual's newest version.
     */
    private fun updateIndividualVersion() {
        val biggestIndividualVersionItemId = currentItem.biggestIndividualVersionItemId

        // Only the version whose itemId equals biggestIndividualVersionItemId is shown; if none
        // matches, the preview and add button are left as they were.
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
                        val signatureAttach =
                            currentItem.attachs[AttachUtils.getIndexByAttachId(currentItem.attachs, signatureId)]
                        val attachSource = getAttachSource(signatureAttach)
                        if (attachSource is AttachSource.Local) {
                            val signatureImgPath = AttachUtils.getPathFromAttach(signatureAttach)
                            // Decode the signature off the main thread, then show it on the UI thread
                            thread {
                                // The same dimension is used for both sides, so the decoded bitmap
                                // is sampled to fit a square of that size.
                                val width = resources.getDimension(R.dimen.individual_signature_imageview_height)
                                val bmp = BitmapUtils.decodeSampledBitmapFromFile(
                                    signatureImgPath,
                                    width.toInt(),
                                    width.toInt()
                                )

                                // The fragment must still be attached when decoding ends, since
                                // requireActivity throws otherwise.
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
                        // For UNABLE or DENIED, a text replaces the signature image.
                        individualSignOptionPreview.visibility = View.VISIBLE
                        individualSignatureLayout.visibility = View.GONE
                        if (signOption == IndividualVersionSignatureOptions.UNABLE) {
                            individualSignOptionPreview.setText(R.string.individual_unable_to_sign)
                        } else if (signOption == IndividualVersionSignatureOptions.DENIED) {
                            individualSignOptionPreview.setText(R.string.individual_denied_to_sign)
                        }
                    }
                }

                // The edit button is only ever made visible here, never hidden; the load DTO must
                // already be set.
                if (individualIsEditableWhileAdjusting(viewModel.bogcmLoadDto.value!!)) {
                    individualVersionEditBtn.visibility = View.VISIBLE
                    individualVersionEditBtn.setOnClickListener {
                        // The current version text is passed so collection starts from it.
                        collectIndividualVersionLauncher.launch(version.version)
                    }
                }
            }
        }
    }

    private fun addPictureToIndividual(photo: File, fileName: String? = null) {
        // If there was already a picture, delete it
        if (currentItem.relatedPhotoFaceId != null) {
            // The previous face photo is queued in deletedAttachList before its id is replaced
            // below.
            deletedAttachList.add(attachList[AttachUtils.getIndexByAttachId(attachList, currentItem.relatedPhotoFaceId)])
        }
        val newAttach = AttachUtils.createAttach(photo, fileName)
        newAttach.description = resources.getString(R.string.individual_face_picture_description)

        currentItem.relatedPhotoFaceId = newAttach.attachId
        attachList.add(newAttach)
        addPictureBtn.visibility = View.GONE
        removePictureBtn.visibility = View.VISIBLE
        // The remove button is bound to this exact attach, so removal always targets the newest
        // photo.
        setRemovePictureBtnBehavior(newAttach)

        setFacePictureOnImageView()
    }

    internal fun setRemovePictureBtnBehavior(attachToDelete: Attach) {
        removePictureBtn.setOnClickListener {
            removePictureConfirm(attachToDelete)
        }
    }

    private fun removePictureConfirm(attachToDelete: Attach) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.remove_picture_question)
            .setPositiveButton(R.string.all_remove) { _, _ ->
                deletedAttachList.add(attachToDelete)
                attachList.removeAt(AttachUtils.getIndexByAttachId(attachList, attachToDelete.attachId))
                // Clearing the id keeps a later addPictureToIndividual from queueing this attach
                // for deletion a second time.
                currentItem.relatedPhotoFaceId = null
                individualPictureIv.setImageBitmap(null)
                addPictureBtn.visibility = View.VISIBLE
                removePictureBtn.visibility = View.GONE
                // Drops the listener so the removed attach can't be confirmed for removal again.
                removePictureBtn.setOnClickListener(null)
            }.setNegativeButton(R.string.all_cancel, null)
            .create()
            .show()
    }

    private fun updateSearchByCpf(cpf: String?) {
        // Nothing is validated or searched while the user can't edit or masksSet is still false.
        if (!userCanEditTheOccurrence() || !masksSet) {
            return
        }

        // An invalid CPF only gets the error message; it still goes on to the lookup below.
        if (cpf != null && cpf.isNotEmpty()) {
            if (!ValidationUtils.validateCpf(cpf)) {
                cpfInputLayout.error = null
                cpfInputLayout.isErrorEnabled = true
                cpfInputLayout.error = getString(R.string.individual_invalid_cpf)
            } else {
                cpfInputLayout.error = null
                cpfInputLayout.isErrorEnabled = false
            }
            // && binds before ||, so any non-empty cpf that differs from cpfBeingSearched starts a
            // new lookup, whatever its length.
            if (cpf.length == 11 && cpfBeingSearched == null || cpfBeingSearched != cpf) {
                // The running lookup is cancelled first so a result for an older CPF can't arrive
                // after the new search starts.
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

    private fun updateCnhValidation(cnh: String?) {
        if (!userCanEditTheOccurrence()) {
            return
        }
        // A null CNH counts as valid and clears the error; an empty string still goes through
        // validateCnh.
        if (cnh != null && !ValidationUtils.validateCnh(cnh)) {
            cnhInputLayout.error = null
            cnhInputLayout.isErrorEnabled = true
            cnhInputLayout.error = getString(R.string.individual_invalid_cnh)
        } else {
            cnhInputLayout.error = null
            cnhInputLayout.isErrorEnabled = false
        }
    }

}
