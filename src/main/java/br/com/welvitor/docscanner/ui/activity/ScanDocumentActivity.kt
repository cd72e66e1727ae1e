package br.com.welvitor.docscanner.ui.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.content.IntentCompat
import androidx.core.widget.doAfterTextChanged
import br.com.welvitor.dispatch.R
import br.com.welvitor.docscanner.model.ScannedDocument
import java.io.File

/**
 * The document scanner. It first takes a picture of the document with the camera app, written to
 * the options' output Uri, then shows it with a form where the user confirms or types the
 * document's fields (no text recognition runs on the device). Confirming returns the fields as a
 * [ScannedDocument]; cancelling, a failed picture or the inactivity timeout return no result.
 *
 * A file:// output Uri is handed to the camera through the FileProvider whose authority is the
 * application id, which must cover the output folder. The layout and strings (docscanner_*) are in
 * the app's resource table.
 */
class ScanDocumentActivity : AppCompatActivity() {

    private lateinit var options: ScanDocumentOptions

    private var pictureTaken = false

    private lateinit var form: View
    private lateinit var pictureIv: ImageView
    private lateinit var documentTypeGroup: RadioGroup
    private lateinit var nameInput: EditText
    private lateinit var birthDateInput: EditText
    private lateinit var fatherNameInput: EditText
    private lateinit var motherNameInput: EditText
    private lateinit var rgInput: EditText
    private lateinit var cpfInput: EditText
    private lateinit var emitterInput: EditText
    private lateinit var cnhInput: EditText
    private lateinit var cnhCategoryInput: EditText

    private val timeoutHandler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { cancel() }

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) {
            pictureTaken = true
            showForm()
        } else {
            cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        options = IntentCompat.getParcelableExtra(intent, EXTRA_OPTIONS, ScanDocumentOptions::class.java)
            ?: throw IllegalArgumentException("No scan options. Start this activity with the ScanDocument contract.")

        if (options.blockScreenshot) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        setContentView(R.layout.docscanner_activity_scan_document)
        setTitle(R.string.docscanner_title)
        setComponents()

        pictureTaken = savedInstanceState?.getBoolean(STATE_PICTURE_TAKEN) ?: false
        when {
            pictureTaken -> showForm()
            // After a recreation while the camera is open, its result still arrives here.
            savedInstanceState == null -> takePicture()
        }
    }

    private fun setComponents() {
        form = findViewById(R.id.docscanner_form)
        pictureIv = findViewById(R.id.docscanner_picture)
        documentTypeGroup = findViewById(R.id.docscanner_document_type)
        nameInput = findViewById(R.id.docscanner_name)
        birthDateInput = findViewById(R.id.docscanner_birth_date)
        fatherNameInput = findViewById(R.id.docscanner_father_name)
        motherNameInput = findViewById(R.id.docscanner_mother_name)
        rgInput = findViewById(R.id.docscanner_rg)
        cpfInput = findViewById(R.id.docscanner_cpf)
        emitterInput = findViewById(R.id.docscanner_emitter)
        cnhInput = findViewById(R.id.docscanner_cnh)
        cnhCategoryInput = findViewById(R.id.docscanner_cnh_category)

        // Typing happens in the keyboard's window, which onUserInteraction does not see.
        for (input in inputs()) {
            input.doAfterTextChanged { restartTimeout() }
        }

        findViewById<Button>(R.id.docscanner_confirm).setOnClickListener { confirm() }
        findViewById<Button>(R.id.docscanner_cancel).setOnClickListener { cancel() }
    }

    private fun inputs() = listOf(
        nameInput, birthDateInput, fatherNameInput, motherNameInput, rgInput, cpfInput,
        emitterInput, cnhInput, cnhCategoryInput
    )

    private fun takePicture() {
        try {
            takePicture.launch(cameraOutputUri())
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.docscanner_no_camera, Toast.LENGTH_LONG).show()
            cancel()
        }
    }

    /**
     * The camera app runs in another process, which can only be given a content:// Uri.
     */
    private fun cameraOutputUri(): Uri {
        val outputUri = options.outputUri
        if (outputUri.scheme != ContentResolver.SCHEME_FILE) return outputUri
        return FileProvider.getUriForFile(this, packageName, File(outputUri.path!!))
    }

    private fun showForm() {
        pictureIv.setImageBitmap(decodePicture())
        form.visibility = View.VISIBLE
        restartTimeout()
    }

    /**
     * The picture scaled down by a power of two to at most PREVIEW_SIZE pixels a side, or null
     * when it can't be read.
     */
    private fun decodePicture(): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(options.outputUri)?.use { BitmapFactory.decodeStream(it, null, bounds) }

        var sampleSize = 1
        while (bounds.outWidth / sampleSize > PREVIEW_SIZE || bounds.outHeight / sampleSize > PREVIEW_SIZE) {
            sampleSize *= 2
        }

        val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        return contentResolver.openInputStream(options.outputUri)?.use { BitmapFactory.decodeStream(it, null, decodeOptions) }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        if (pictureTaken) restartTimeout()
    }

    /**
     * Starts the inactivity countdown again; without a time limit it does nothing.
     */
    private fun restartTimeout() {
        timeoutHandler.removeCallbacks(timeout)
        if (options.timeActivity > 0) {
            timeoutHandler.postDelayed(timeout, options.timeActivity.toLong())
        }
    }

    private fun confirm() {
        val document = ScannedDocument(
            name = nameInput.value(),
            birthDate = birthDateInput.value(),
            fatherName = fatherNameInput.value(),
            motherName = motherNameInput.value(),
            rg = rgInput.value(),
            cpf = cpfInput.value(),
            emitter = emitterInput.value(),
            cnh = cnhInput.value(),
            cnhCategory = cnhCategoryInput.value().uppercase(),
            documentType = when (documentTypeGroup.checkedRadioButtonId) {
                R.id.docscanner_document_type_rg -> ScannedDocument.DocumentType.RG
                R.id.docscanner_document_type_cnh -> ScannedDocument.DocumentType.CNH
                else -> ScannedDocument.DocumentType.UNKNOWN
            }
        )

        timeoutHandler.removeCallbacks(timeout)
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_DOCUMENT, document))
        finish()
    }

    private fun EditText.value(): String = text?.toString()?.trim() ?: ""

    private fun cancel() {
        timeoutHandler.removeCallbacks(timeout)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_PICTURE_TAKEN, pictureTaken)
    }

    override fun onDestroy() {
        timeoutHandler.removeCallbacks(timeout)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_OPTIONS = "br.com.welvitor.docscanner.SCAN_DOCUMENT_OPTIONS"
        private const val EXTRA_DOCUMENT = "br.com.welvitor.docscanner.SCANNED_DOCUMENT"
        private const val STATE_PICTURE_TAKEN = "picture_taken"
        private const val PREVIEW_SIZE = 1024

        /**
         * The document returned by this activity in its result data.
         */
        fun getScannedDocument(data: Intent): ScannedDocument? =
            IntentCompat.getParcelableExtra(data, EXTRA_DOCUMENT, ScannedDocument::class.java)
    }
}
