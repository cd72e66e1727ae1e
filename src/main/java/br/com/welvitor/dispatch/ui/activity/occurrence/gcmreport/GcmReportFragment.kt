/*
 * Edits an occurrence's report text, a drawn signature and a list of complements, with data taken
 * from viewModel.bogcmLoadDto. The first emission of that LiveData fills the views once, and from
 * then on the fragment works on its own copies in signatureAttach and complementList. When the
 * user leaves, onCancelEditing compares those copies with the stored data to decide whether to
 * warn before discarding. Signatures that are replaced or deleted are queued in attachList. In
 * onDestroy, any queued file that is not the stored signature is deleted, and so is the current
 * one unless keepImage is set.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.gcmreport

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.databinding.FragmentGcmReportBinding
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.model.occurrence.GcmReportComplement
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachSource
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceItemFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.individual.form.DrawSignature
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.dispatch.ui.utils.TextPlacer
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.SerialUtils
import br.com.welvitor.lib.utils.ToastUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import java.io.File
import java.io.IOException

class GcmReportFragment : OccurrenceItemFormFragment(R.layout.fragment_gcm_report) {

    private lateinit var binding: FragmentGcmReportBinding
    private lateinit var clipboardManager: ClipboardManager
    /**
     * When true, deleteUnusedFiles leaves the current signature file on disk. It is set whenever
     * the current signature is saved, unchanged or read-only.
     */
    private var keepImage = false
    private var dialog: AlertDialog? = null
    /**
     * Signature currently shown in the form. It can differ from the stored one and is compared
     * with it by equality.
     */
    private var signatureAttach: Attach? = null
    /**
     * Working copy of the stored complements, cloned in setCurrentValues, so edits reach the view
     * model only through updateComplements or updateOccurrence.
     */
    private var complementList: MutableList<GcmReportComplement> = mutableListOf()
    /**
     * Signatures that were replaced or deleted during editing; candidates for file deletion in
     * onDestroy.
     */
    private val attachList: MutableList<Attach> = mutableListOf()
    /**
     * Makes the observer run its body only once, so later emissions neither overwrite the user's
     * input nor add the menu provider again.
     */
    private var hasSetValues = false
    /**
     * Path of the file created for the drawing. The launcher result is only a Boolean, so the
     * callback needs this path to find the file.
     */
    private var lastFilePath: String? = null

    private val drawSignatureLauncher =
        registerForActivityResult(DrawSignature()) { hasSigned: Boolean ->
            if(hasSigned) {
                // Relies on getImageFile having set lastFilePath before the launch. setSignature
                // moves any earlier signature to attachList.
                setSignature(File(lastFilePath!!))
                signatureAttach?.let { setSignatureInView(it) }
                Logger.d(TAG, "Success in drawing signature")
            } else {
                Logger.e(TAG, "Error in drawing signature")
            }
        }

    private val speechToTextLauncher =
        registerForActivityResult(SpeechToText()) { speechText: String? ->
            if (!speechText.isNullOrBlank()) {
                val oldText = binding.gcmreport.text?.toString() ?: ""
                // Inserts the recognized text at the end of the selection and then moves the
                // cursor to the end of the whole text, not to the end of the inserted part.
                val position = binding.gcmreport.selectionEnd
                val newText = TextPlacer.setTextInPosition(oldText, speechText, position)
                binding.gcmreport.setText(newText)
                binding.gcmreport.setSelection(newText.length)
                Logger.d(TAG, "Success in speech to text")
            } else {
                Logger.e(TAG, "Speech to text returned empty")
            }
        }

    /**
     * Tracks at most one dialog: the previous one is dismissed before it is replaced, and
     * onDestroy dismisses the last.
     */
    private fun setDialog(newDialog: AlertDialog) {
        dialog?.dismiss()
        dialog = newDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentGcmReportBinding.bind(view)
        clipboardManager =
            requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        binding.gcmSignatureBtn.setOnClickListener { openDrawSignatureActivity() }
        binding.gcmSignature.attachCardDeleteBtn.setOnClickListener { deleteSignature() }
        binding.gcmSpeechBtn.setOnClickListener { startSpeechToText() }
        viewModel.bogcmLoadDto.observe(viewLifecycleOwner) inner@{ bogcmLoadDto ->
            if(hasSetValues) return@inner
            hasSetValues = true
            // The menu is bound to viewLifecycleOwner at RESUMED, so it is removed automatically
            // when the view goes away.
            if (userCanEditTheOccurrence() || canAddComplements()) {
                requireActivity().addMenuProvider(
                    reportMenuProvider,
                    viewLifecycleOwner,
                    Lifecycle.State.RESUMED
                )
            }
            setCurrentValues(bogcmLoadDto)
            setVisualizationModeIfNotEditing()
        }
    }

    /**
     * Reads viewModel.bogcmLoadDto.value with !!, so it assumes the data was loaded before the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        deleteUnusedFiles()
        dialog?.dismiss()
        super.onDestroy()
    }

    /**
     * In complement mode or edit mode, going back passes through onCancelEditing's unsaved-change
     * check. Otherwise it just pops the back stack.
     */
    override val onBackPressedCallback: OnBackPressedCallback get() = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (canAddComplements()) {
                onCancelEditing()
            } else if (userCanEditTheOccurrence()) {
                onCancelEditing()
            } else {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Nothing counts as changed only when all four match: the trimmed input text equals the stored
     * text (null treated as ""), the signature equals the stored one, the complement lists
     * serialize to the same JSON, and the complement field is empty. In that case the signature is
     * kept and the screen closes at once. Otherwise a dialog asks first. Trimming means an input
     * of "abc " matches a stored "abc".
     */
    override fun onCancelEditing() {
        val gcmReport = viewModel.bogcmLoadDto.value!!.bogcm.data.gcmReport ?: ""
        val gcmReportSignature = viewModel.bogcmLoadDto.value!!.bogcm.data.gcmReportSignature
        if (gcmReportFromInput() == gcmReport && gcmReportSignature == signatureAttach) {
            // Comparing the Gson JSON makes two lists match only when every serialized field and
            // the order agree.
            val gcmReportComplementsToJson = Gson().toJson(complementList)
            val storedComplementsToJson = Gson().toJson(
                viewModel.bogcmLoadDto.value!!.bogcm.data.gcmReportComplementList ?: mutableListOf<GcmReportComplement>()
            )
            val isWrittenComplement = !binding.complement.text.isNullOrEmpty()
            if (gcmReportComplementsToJson == storedComplementsToJson && !isWrittenComplement) {
                keepImage = true
                super.onCancelEditing()
            } else {
                val bogcm = viewModel.bogcmLoadDto.value!!.bogcm
                showExitWithoutSavingDialog { _, _ ->
                    if (bogcm.data.gcmReportSignature == signatureAttach) keepImage = true
                    super.onCancelEditing()
                }
            }
        } else {
            val bogcm = viewModel.bogcmLoadDto.value!!.bogcm
            showExitWithoutSavingDialog { _, _ ->
                if (bogcm.data.gcmReportSignature == signatureAttach) keepImage = true
                super.onCancelEditing()
            }
        }
    }

    /**
     * Any complement without a date is unsent and hides the add input, so at most one unsent
     * complement exists at a time. For example, a list with one dated and one undated complement
     * hides the input. With no undated complement, the input shows only when canAddComplements is
     * true.
     */
    override fun setCurrentValues(bogcmLoadDto: BogcmLoadDto) {
        binding.gcmreport.setText(bogcmLoadDto.bogcm.data.gcmReport)
        signatureAttach = bogcmLoadDto.bogcm.data.gcmReportSignature
        signatureAttach?.let { setSignatureInView(it) }
        bogcmLoadDto.bogcm.data.gcmReportComplementList?.let {
            complementList = SerialUtils.cloneList(it)

            var addVisibility = false
            complementList.forEach {
                if (it.date == null) addVisibility = true
                addComplementToLayout(it)
            }
            when {
                addVisibility -> setAddComplementVisibility(View.GONE)
                canAddComplements() -> {
                    setAddComplementVisibility(View.VISIBLE)
                    setAddComplementBehavior()
                }
            }
        } ?: run {
            if (canAddComplements()) {
                setAddComplementVisibility(View.VISIBLE)
                setAddComplementBehavior()
            }
        }
    }

    /**
     * Read-only mode sets keepImage so the stored signature's file is never deleted, and it hides
     * every control that changes the signature or the text.
     */
    override fun setVisualizationModeIfNotEditing() {
        if(!userCanEditTheOccurrence()) {
            lockTextInputEditText(binding.gcmreport)
            keepImage = true
            binding.gcmSignature.attachCardDeleteBtn.visibility = View.GONE
            binding.gcmSignatureBtn.visibility = View.GONE
            binding.gcmSpeechBtn.visibility = View.GONE
        }
    }

    /**
     * Marks the current signature as kept, because it is now the saved one.
     */
    override fun updateOccurrence() {
        viewModel.updateGcmReport(gcmReportFromInput(), complementList, signatureAttach)
        keepImage = true
        findNavController().popBackStack()
    }

    /**
     * If text was typed but not added, asks first. Adding appends it and calls this method again,
     * which then finds the field empty and saves the list. Discarding clears the field and saves
     * the list without it.
     */
    private fun updateComplements() {
        if (!binding.complement.text.isNullOrEmpty()) {
            setDialog(AlertDialog.Builder(requireContext())
                .setMessage(R.string.gcmreport_complement_written_not_added)
                .setPositiveButton(R.string.gcmreport_add ) { _, _ ->
                    val complementContent = binding.complement.text.toString()
                    val id = System.currentTimeMillis()
                    val complement = GcmReportComplement(complementContent, id)
                    complementList.add(complement)
                    binding.complement.text = null
                    updateComplements()
                }
                .setNegativeButton(R.string.all_discard ) { _, _ ->
                    binding.complement.text = null
                    viewModel.updateComplements(complementList)
                    hideSoftKeyboard()
                    findNavController().popBackStack()
                }
                .show())
        } else {
            viewModel.updateComplements(complementList)
            hideSoftKeyboard()
            findNavController().popBackStack()
        }
    }

    private val reportMenuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.actionbar_save_menu, menu)
        }
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when {
                // Home and done are handled here only in complement mode. Any other item, or any
                // mode, falls through to the inherited menuProvider.
                menuItem.itemId == android.R.id.home && canAddComplements() -> {
                    onCancelEditing()
                    true
                }
                menuItem.itemId == R.id.actionbar_done && canAddComplements() -> {
                    updateComplements()
                    true
                }
                else -> menuProvider.onMenuItemSelected(menuItem)
            }
        }
    }

    /**
     * Ignores an empty field. The id is the current time in milliseconds. Hiding the input after
     * one add keeps a single unsent complement, and deleting that complement shows the input
     * again.
     */
    private fun setAddComplementBehavior() {
        binding.complementAddBtn.setOnClickListener {
            if (!binding.complement.text.isNullOrEmpty()) {
                hideSoftKeyboard()
                val complementContent = binding.complement.text.toString()
                val id = System.currentTimeMillis()
                val complement = GcmReportComplement(complementContent, id)
                complementList.add(complement)
                addComplementToLayout(complement)
                setAddComplementVisibility(View.GONE)
                binding.complement.text = null
            }
        }
    }

    /**
     * Null when the field has no text; otherwise the text with surrounding whitespace trimmed.
     */
    private fun gcmReportFromInput(): String? = binding.gcmreport.text?.toString()?.trim()

    private fun setAddComplementVisibility(visibility: Int) {
        binding.complement.visibility = visibility
        binding.complementAddBtn.visibility = visibility
        binding.complementSeparator.visibility = visibility
    }

    private fun canAddComplements(): Boolean = Companion.canAddComplements(viewModel.bogcmLoadDto.value!!)

    companion object {
        private const val TAG = "GcmReportFragment"

        // True only while visualizing a PENDING occurrence owned by the logged-in user.
        fun canAddComplements(bogcmLoadDto: BogcmLoadDto): Boolean {
            return bogcmLoadDto.mode == BogcmMode.VISUALIZING &&
                bogcmLoadDto.bogcm.status == OccurrenceStatus.PENDING &&
                bogcmLoadDto.bogcm.userId == AppState.getLoggedUser().id
        }
    }

    /**
     * Dated complements are sent: they show their date and get neither delete nor copy. Undated
     * ones show a "not sent" title and get both. In ADJUSTING mode every complement gets both.
     */
    private fun addComplementToLayout(complement: GcmReportComplement) {
        val layoutInflater = LayoutInflater.from(requireContext())
        val gcmreportComplementView = layoutInflater.inflate(
            R.layout.item_gcmreport_complement,
            binding.gcmreportLinearlayout,
            false
        )
        val gcmreportComplementTitle = gcmreportComplementView.findViewById<TextView>(R.id.item_gcmreport_complement_title)
        val gcmreportComplementText = gcmreportComplementView.findViewById<TextView>(R.id.item_gcmreport_complement)
        gcmreportComplementText.text = complement.complement
        var canDelete =  if (complement.date != null) {
            gcmreportComplementTitle.text = complement.date
            false
        } else {
            gcmreportComplementTitle.setText(R.string.gcmreport_complement_not_sent)
            true
        }
        var canCopy = canDelete
        if (viewModel.bogcmLoadDto.value!!.mode == BogcmMode.ADJUSTING) {
            canDelete = true
            canCopy = true
        }
        if (canDelete) {
            val deleteBtn = gcmreportComplementView.findViewById<ImageButton>(R.id.item_gcmreport_complement_delete_btn)
            deleteBtn.visibility = View.VISIBLE
            deleteBtn.setOnClickListener {
                setDialog(AlertDialog.Builder(requireContext())
                    .setMessage(R.string.gcmreport_complement_remove_question)
                    .setPositiveButton(R.string.all_remove ) { _, _ ->
                        for (i in 0 until complementList.size) {
                            if (complement.id == complementList[i].id) {
                                // Removing the unsent complement frees the single slot, so the add
                                // input comes back.
                                if (complement.date == null) {
                                    setAddComplementVisibility(View.VISIBLE)
                                    setAddComplementBehavior()
                                }
                                binding.gcmreportLinearlayout.removeView(gcmreportComplementView)
                                complementList.removeAt(i)
                                break
                            }
                        }
                    }
                    .setNegativeButton(R.string.all_cancel, null)
                    .show())
            }
        }
        if (canCopy) {
            gcmreportComplementText.setTextIsSelectable(true)
            // The clip is built once, when the item is laid out, from the complement's text.
            val clipData = ClipData.newPlainText("complement", complement.complement )
            val copyBtn = gcmreportComplementView.findViewById<ImageButton>(R.id.item_gcmreport_complement_copy_btn)
            copyBtn.visibility = View.VISIBLE
            copyBtn.setOnClickListener {
                clipboardManager.setPrimaryClip(clipData)
                ToastUtils.showToast(requireContext(), getString(R.string.all_text_copied), Toast.LENGTH_LONG)
            }
        }
        binding.gcmreportLinearlayout.addView(gcmreportComplementView)
    }

    private fun startSpeechToText() {
        try {
            speechToTextLauncher.launch(getString(R.string.speech_to_text_start))
        } catch (exception: ActivityNotFoundException) {
            Logger.e(TAG, "Failed to start speech to text", exception)
            setDialog(AlertDialog.Builder(requireContext())
                .setMessage(R.string.speech_to_text_generic_error)
                .setPositiveButton(R.string.all_ok, null)
                .show())
        }
    }

    /**
     * addAttachesToAttachList queues the old signature and clears signatureAttach before the new
     * attach is set.
     */
    private fun setSignature(file: File) {
        signatureAttach?.let { attach -> addAttachesToAttachList(attach) }
        signatureAttach = AttachUtils.createAttach(file, null)
    }

    private fun openDrawSignatureActivity() {
        try {
            drawSignatureLauncher.launch(Uri.parse(getImageFile().absolutePath))
        } catch (exception: IOException) {
            Logger.e(TAG, "Failed to open draw signature activity", exception)
            Snackbar.make(
                binding.root,
                R.string.individual_failed_to_create_signature_file,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    private fun getImageFile(): File = PictureUtils.createFile(requireActivity(), "jpg").also {
        lastFilePath = it.absolutePath
    }

    /**
     * The source decides how the image loads. A GED attach hides the delete button, while local,
     * synced and not-found attaches show it. The card is shown and the draw button hidden, since
     * there can be only one signature.
     */
    private fun setSignatureInView(attach: Attach) {
        var deleteBtnVisible = false
        binding.gcmSignature.attachCardImageview.isClickable = false
        binding.gcmSignature.attachCardDescriptionLayout.visibility = View.GONE
        binding.gcmSignature.attachCardImageview.scaleType = ImageView.ScaleType.CENTER_INSIDE
        when (val attachSource = getAttachSource(attach)) {
            AttachSource.GED -> {
                AttachUtils.displayAttachWithImageLoader(attach, binding.gcmSignature.attachCardImageview)
            }
            is AttachSource.Local -> {
                Glide.with(this)
                    .asDrawable()
                    .load(attachSource.file)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.ic_broken_image)
                    .into(binding.gcmSignature.attachCardImageview)
                deleteBtnVisible = true
            }
            is AttachSource.Synced -> {
                AttachUtils.displaySyncedAttach(
                    attachSource.syncId,
                    attach,
                    binding.gcmSignature.attachCardImageview
                )
                deleteBtnVisible = true
            }
            AttachSource.NotFound -> {
                deleteBtnVisible = true
            }
        }
        binding.gcmSignature.attachCardDeleteBtn.visibility = when (deleteBtnVisible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        binding.gcmSignatureLayout.visibility = View.VISIBLE
        binding.gcmSignatureBtn.visibility = View.GONE
    }

    /**
     * Queues the attach for deletion and clears signatureAttach; deleteSignature and setSignature
     * rely on that clearing.
     */
    private fun addAttachesToAttachList(attach: Attach) {
        attachList.add(attach)
        signatureAttach = null
    }

    /**
     * Only hides and queues the signature. The file itself is removed in onDestroy, and never if
     * it is the stored signature.
     */
    private fun deleteSignature() {
        binding.gcmSignatureLayout.visibility = View.GONE
        binding.gcmSignatureBtn.visibility = View.VISIBLE
        signatureAttach?.let { attach -> addAttachesToAttachList(attach) }
        binding.gcmSignature.attachCardImageview.setImageURI(null)
    }

    /**
     * Example: stored signature A. The user draws B, which queues A, then draws C, which queues B,
     * then confirms discarding. C is deleted because keepImage is false, A survives because its
     * attachId matches the stored one, and B is deleted.
     */
    private fun deleteUnusedFiles() {
        if (!keepImage) deleteFile(signatureAttach)

        val finalGcmReportSignature = viewModel.bogcmLoadDto.value!!.bogcm.data.gcmReportSignature
        attachList.forEach { attach ->
            if (finalGcmReportSignature == null || finalGcmReportSignature.attachId != attach.attachId) {
                deleteFile(attach)
            }
        }
    }

    /**
     * Clears signatureAttach on every call, even for null. Deletes the file only if it exists, and
     * logs when the attach is null or the deletion fails.
     */
    private fun deleteFile(attach: Attach?) {
        signatureAttach = null
        attach?.let {
            val path = AttachUtils.getPathFromAttach(it)
            val file = File(path)
            if (file.exists() && !file.delete()) {
                Logger.e(TAG, "Failed to delete the file ${file.absolutePath}")
            }
        } ?: Logger.e(TAG, "Failed to delete file, file not found")
    }
}
