package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.ActivityIndividualVersionBinding
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.model.occurrence.IndividualVersion
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualVersionSignatureOptions
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.gcmreport.SpeechToText
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.dispatch.ui.utils.TextPlacer
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.DialogUtils
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.IOException

/**
 * Activity module to edit witness statements.
 */
class IndividualVersionActivity : BlockScreenshotActivity() {

    /**
     * Stores the signature attach object when edited.
     * @see setSignature
     * @see save
     */
    private var signatureAttach: Attach? = null
    private var dialog: AlertDialog? = null

    /**
     * Sets the current dialog to be displayed. This method handles
     * dismissing already displayed dialogs if any.
     * @see dialog
     */
    private fun setDialog(newDialog: AlertDialog) {
        // Dismissing the previous dialog keeps at most one shown, and leaves onDestroy a single
        // reference to close.
        dialog?.dismiss()
        dialog = newDialog
    }

    /**
     * Binding for the activity layout.
     */
    private lateinit var binding: ActivityIndividualVersionBinding

    /**
     * Stores the last file path from created files.
     */
    private var lastFilePath: String? = null

    /**
     * Activity launcher to the activity draw signature.
     */
    private val drawSignatureLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(DrawSignature()) { result ->
            if (result) {
                // lastFilePath was set by getImageFile just before the launch, so it names the
                // file the signature was just drawn into. save() then returns the result straight
                // away if the checks pass.
                setSignature(File(lastFilePath!!))
                save()
            } else {
                // On cancel, the empty file made by getImageFile is removed so abandoned drawings
                // don't pile up.
                if (lastFilePath?.isNotEmpty() == true) {
                    deleteFile(File(lastFilePath!!))
                }
            }
        }

    /**
     * Activity launcher to the speech to text.
     */
    private val speechToTextLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(SpeechToText()) { result ->
            if (result?.isNotBlank() == true) {
                val currentText = binding.individualVersionInput.text?.toString() ?: ""
                // The recognised text is inserted at the cursor, not appended. The cursor then
                // moves to the end of the whole text.
                val cursor = binding.individualVersionInput.selectionEnd
                val newText = TextPlacer.setTextInPosition(currentText, result, cursor)
                binding.individualVersionInput.setText(newText)
                binding.individualVersionInput.setSelection(newText.length)
                Logger.d(TAG, "Success in speech to text")
            } else {
                Logger.e(TAG, "Speech to text returned empty")
            }
        }

    /**
     * Original version text to verify if anything was actually modified and
     * to prevent the confirm dialog.
     */
    private var originalVersion: String = ""

    /**
     * Activity onCreate. Sets the layout and title. Also enables the
     * back button. Call [setOriginalValues] and [setBehavior].
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityIndividualVersionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.individual_version)
        // The !! assumes the theme provides an action bar; without one this throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setOriginalValues()
        setBehavior()
    }

    /**
     * Activity onDestroy. Dismiss any dialog.
     */
    override fun onDestroy() {
        // Dismissing before destruction keeps a showing dialog from outliving its window.
        dialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Creates the menu options (save button).
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.actionbar_save_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Manages button click response. The home button (android provided button) and
     * the save/done button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                confirmExit()
                return true
            }
            R.id.actionbar_done -> {
                save()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Manages the back action button. Confirms via dialog the exit to prevent the loss
     * of data.
     */
    override fun onBackPressed() {
        // super is never called, so the back key can only leave through confirmExit.
        confirmExit()
    }

    /**
     * Deletes a file and logs the error.
     * @param file the file to be deleted.
     */
    private fun deleteFile(file: File) {
        // A missing file counts as already deleted and is not logged.
        if (file.exists() && !file.delete()) {
            Logger.e(TAG, "Failed to delete the file ${file.absolutePath}")
        }
    }

    /**
     * Sets the components behavior to show/hide elements and launch the next activity.
     */
    private fun setBehavior() {
        binding.individualVersionSignatureLayout.imageviewCardFullWidthImageview.setOnClickListener {
            openDrawSignatureActivity()
        }

        // Choosing the signature option opens the drawing screen at once. Any other option clears
        // signatureAttach, so save() sends no signature id.
        binding.individualVersionSignOptionGroup.setOnCheckedChangeListener { _, id: Int ->
            if (id == R.id.individual_version_sign_option_signature) {
                binding.individualVersionSignatureLayout.root.visibility = View.VISIBLE
                openDrawSignatureActivity()
            } else {
                binding.individualVersionSignatureLayout.root.visibility = View.GONE
                signatureAttach = null
            }
        }

        binding.individualSpeechBtn.setOnClickListener {
            startSpeechToText()
        }
    }

    private fun startSpeechToText() {
        try {
            // Launching throws ActivityNotFoundException when no speech recogniser is installed.
            // The user gets a dialog instead of a crash.
            speechToTextLauncher.launch(getString(R.string.speech_to_text_start))
        } catch (e: ActivityNotFoundException) {
            Logger.e(TAG, "Failed to start speech to text", e)
            setDialog(
                AlertDialog.Builder(this)
                    .setMessage(R.string.speech_to_text_generic_error)
                    .setPositiveButton(R.string.all_ok, null)
                    .show()
            )
        }
    }

    /**
     * Set initial values using the recovered incoming intent updating the view component
     * and the [originalVersion] variable.
     */
    private fun setOriginalValues() {
        if (intent.hasExtra(DATA_VERSION)) {
            // A null extra becomes "", matching the default used by confirmExit.
            originalVersion = intent.getStringExtra(DATA_VERSION) ?: ""
            binding.individualVersionInput.setText(originalVersion)
        }
    }

    /**
     * Verifies if all data is properly set and stores in the intent result.
     */
    private fun save() {
        val version = binding.individualVersionInput.text.toString()
        val signatureOption = binding.individualVersionSignOptionGroup.checkedRadioButtonId
        // -1 is the RadioGroup value for no checked button, so one sign option must be picked
        // before saving.
        if (signatureOption == -1) {
            DialogUtils.showDialog(this,
                getString(R.string.all_warning_fillerror),
                getString(R.string.individual_signature_option_required))
            return
        }

        // All three flags come from one radio id, so at most one of signed, unable and denied is
        // true.
        val isSigned = signatureOption == R.id.individual_version_sign_option_signature
        if (isSigned && signatureAttach == null) {
            DialogUtils.showDialog(this,
                getString(R.string.all_warning_fillerror),
                getString(R.string.individual_signature_draw_required))
            return
        }

        val returnIntent = Intent()
        returnIntent.putExtra(DATA_VERSION, version)
        returnIntent.putExtra(DATA_SIGNATURE, isSigned)
        returnIntent.putExtra(DATA_UNABLE, signatureOption == R.id.individual_version_sign_option_unable)
        returnIntent.putExtra(DATA_DENIED, signatureOption == R.id.individual_version_sign_option_denied)
        // The id is sent only when a drawing exists; parseData needs it to mark the version as
        // signed.
        if (signatureAttach != null) {
            returnIntent.putExtra(DATA_SIGNATURE_ID, signatureAttach!!.attachId)
        }
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Sets the signature image file as an attach.
     * @param file input file.
     */
    private fun setSignature(file: File) {
        // Redrawing replaces the earlier signature, so its file is deleted first. Only the newest
        // drawing stays on disk.
        if (signatureAttach != null) {
            deleteFile(File(AttachUtils.getPathFromAttach(signatureAttach!!)))
        }
        signatureAttach = AttachUtils.createAttach(file, null)
    }

    /**
     * Launches the draw signature activity.
     */
    private fun openDrawSignatureActivity() {
        try {
            val uri = Uri.parse(getImageFile().absolutePath)
            drawSignatureLauncher.launch(uri)
        } catch (e: IOException) {
            Logger.e(TAG, "Failed to open draw signature activity", e)
            Snackbar
                .make(binding.individualVersionInput, R.string.individual_failed_to_create_signature_file, Snackbar.LENGTH_LONG)
                .show()
        }
    }

    private fun getImageFile(): File {
        // createFile may throw IOException, which openDrawSignatureActivity catches. lastFilePath
        // only changes after a file is really created.
        val imageFile = PictureUtils.createFile(this, "jpg")
        lastFilePath = imageFile.absolutePath
        return imageFile
    }

    private fun confirmExit() {
        val currentVersion = binding.individualVersionInput.text.toString()
        // && binds tighter than ||, so this prompts when the text is non-empty and differs from
        // originalVersion, or when any sign option is checked. Clearing a preset text to "" with
        // no option checked exits without asking.
        if (!currentVersion.isEmpty() && currentVersion != originalVersion ||
            binding.individualVersionSignOptionGroup.checkedRadioButtonId != -1) {
            setDialog(
                AlertDialog.Builder(this)
                    .setTitle(R.string.occurrence_save_changes)
                    .setPositiveButton(R.string.all_save) { _, _ -> save() }
                    .setNegativeButton(R.string.all_discard) { _, _ -> cancelEditing() }
                    .show()
            )
        } else {
            cancelEditing()
        }
    }

    private fun cancelEditing() {
        // Discarding returns no result, so the drawn signature file would be orphaned and is
        // deleted here.
        if (signatureAttach != null) {
            val signaturePath = AttachUtils.getPathFromAttach(signatureAttach!!)
            deleteFile(File(signaturePath))
        }
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        @JvmStatic
        fun parseData(data: Intent): IndividualVersion {
            val version = IndividualVersion()
            if (data.hasExtra(DATA_VERSION)) {
                version.version = data.getStringExtra(DATA_VERSION)
            }
            // Signature wins only when the flag is true and an id is present. A true flag without
            // an id falls through to unable or denied, and if neither is true signOption keeps its
            // default.
            if (data.hasExtra(DATA_SIGNATURE)
                && data.getBooleanExtra(DATA_SIGNATURE, false)
                && data.hasExtra(DATA_SIGNATURE_ID)) {
                version.signOption = IndividualVersionSignatureOptions.SIGNATURE
                version.signatureId = data.getStringExtra(DATA_SIGNATURE_ID)
            } else if (data.hasExtra(DATA_UNABLE) && data.getBooleanExtra(DATA_UNABLE, false)) {
                version.signOption = IndividualVersionSignatureOptions.UNABLE
            } else if (data.hasExtra(DATA_DENIED) && data.getBooleanExtra(DATA_DENIED, false)) {
                version.signOption = IndividualVersionSignatureOptions.DENIED
            }
            return version
        }

        /**
         * Returns the signature as an attach if present.
         * @param individualVersion the witness statement object.
         * @return the signature attach, or null if there is no signature.
         */
        @JvmStatic
        fun getSignatureAttach(individualVersion: IndividualVersion) : Attach? {
            if (individualVersion.signatureId == null) {
                return null
            }

            // A throwaway Attach with the stored id and the "jpg" extension used by getImageFile
            // locates the file on disk. createAttach then builds the real attach from that file.
            val signatureAttach = Attach()
            signatureAttach.attachId = individualVersion.signatureId
            signatureAttach.extension = "jpg"

            val signaturePath = AttachUtils.getPathFromAttach(signatureAttach)
            return AttachUtils.createAttach(File(signaturePath), null)
        }

        /**
         * Extra version key. The witness statement.
         */
        const val DATA_VERSION = "version"

        /**
         * Extra signed key. If set the version is signed.
         */
        private const val DATA_SIGNATURE = "signature"

        /**
         * Extra signature id key. Represents the attach reference for the signature image.
         */
        private const val DATA_SIGNATURE_ID = "signatureId"

        /**
         * Extra unable key. If true, it means the witness statement version
         * could not sign it.
         */
        private  const val DATA_UNABLE = "unable"

        /**
         * Extra denied key. If true, it means the witness statement version
         * denied to sign it.
         */
        private const val DATA_DENIED = "denied"

        /**
         * Current class tag for logging.
         */
        private const val TAG = "IndividualVersionActivity"
    }

}
