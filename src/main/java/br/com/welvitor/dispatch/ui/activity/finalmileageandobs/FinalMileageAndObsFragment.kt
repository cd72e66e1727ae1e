/*
 * Collects a final mileage value, a final observation and file attachments, and forwards each to
 * an activity-scoped view model. On view creation it reads a DTO from the activity intent, then
 * reacts to that view model's DTO, state and attach events and to media-source events. To add an
 * attachment, a media choice first passes a camera-permission check or goes straight to the view
 * model. The view model answers with a file URI or a picked list, the matching capture contract is
 * launched, and its result returns to the view model. Attach events then turn into cards; state
 * changes show, retitle or close a loading dialog.
 */
package br.com.welvitor.dispatch.ui.activity.finalmileageandobs

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FragmentFinalMileageAndObsBinding
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.ui.activity.dispatchdetails.attachments.AddDispatchAttachmentsState
import br.com.welvitor.dispatch.ui.activity.dispatchdetails.attachments.AddDispatchAttachmentsState.CopyingFiles
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsAttachEvent.AttachesAdded
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsAttachEvent.AudioFileCreated
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsAttachEvent.FileCopyFailure
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsAttachEvent.FileCreationFailure
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsAttachEvent.PictureFileCreated
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsAttachEvent.VideoFileCreated
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.dispatch.ui.activity.occurrence.croqui.RecordAudio
import br.com.welvitor.dispatch.ui.compat.IntentCompat
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.dispatch.ui.view.bottomsheet.mediasource.AllowedMediaSources
import br.com.welvitor.dispatch.ui.view.bottomsheet.mediasource.MediaSourceEvent
import br.com.welvitor.dispatch.ui.view.bottomsheet.mediasource.MediaSourceViewModel
import br.com.welvitor.dispatch.ui.view.bottomsheet.mediasource.NewMediaSourceBottomSheetFragment
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.ToastUtils
import com.google.android.material.textfield.TextInputEditText
import java.io.File

/**
 * Inflates its layout through the Fragment constructor, so onViewCreated only binds the existing
 * view.
 */
class FinalMileageAndObsFragment : Fragment(R.layout.fragment_final_mileage_and_obs) {

    companion object {
        private const val TAG = "FinalMileageAndObsFragment"
    }

    /**
     * Assigned in onViewCreated; reading it earlier throws, so it is touched only from view
     * callbacks and listeners.
     */
    private lateinit var binding: FragmentFinalMileageAndObsBinding

    // Replacing a dialog dismisses the one currently shown
    private var dialog: AlertDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }
    /**
     * Uses the same dismiss-then-store rule as dialog, so setting null, as the Idle state does,
     * closes the loading dialog.
     */
    private var loadingDialog: LoadingDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }
    /**
     * Both view models are scoped to the activity, so their state outlives this fragment's view
     * and is shared with other fragments of the same activity.
     */
    private val viewModel: FinalMileageAndObsViewModel by activityViewModels()
    private val mediaSourceViewModel: MediaSourceViewModel by activityViewModels()
    private val menuProvider = object : MenuProvider {

        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.actionbar_send_menu, menu)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            if (menuItem.itemId == R.id.actionbar_send) viewModel.validateToSubmit()
            // Returns false even after handling send, so the selection is reported as not
            // consumed.
            return false
        }
    }

    /**
     * Launchers are registered as field initializers because registration must happen before the
     * fragment starts; the picked URI list is forwarded as received, even when empty.
     */
    private val multipleFilePickerLauncher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) {
        viewModel.addPickedFiles(it)
    }

    private val requestCameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        // A grant re-enters takePicture, which now passes the permission check; a denial only
        // shows the explanation dialog.
        if (it) takePicture() else showPermissionsNeededDialog()
    }

    private val requestVideoPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) takeVideo() else showPermissionsNeededDialog()
    }

    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        // The Boolean tells whether the camera wrote to the URI supplied at launch.
        viewModel.processTakePictureResult(it)
    }

    private val takeVideoLauncher = registerForActivityResult(ActivityResultContracts.CaptureVideo()) {
        viewModel.processCaptureVideoResult(it)
    }

    private val audioRecorderLauncher = registerForActivityResult(RecordAudio()) {
        viewModel.processRecordAudioResult(it)
    }

    /**
     * Filter handed to the document picker so only these kinds can be chosen from the gallery.
     */
    private val supportedMimeTypes = arrayOf(
        SupportedMimeTypes.IMAGE.mime,
        SupportedMimeTypes.AUDIO.mime,
        SupportedMimeTypes.VIDEO.mime,
        SupportedMimeTypes.PDF.mime
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentFinalMileageAndObsBinding.bind(view)

        // The send action exists only while the view is resumed and is removed with the view
        // lifecycle.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        val intent = requireActivity().intent
        val finalMileageAndObsDto = IntentCompat.getFinalMileageAndObsDtoExtra(intent, "br.com.welvitor.dispatch.FINAL_MILEAGE_AND_OBS")
        // When the extra is absent the view model keeps whatever DTO it already holds.
        finalMileageAndObsDto?.let { viewModel.setFinalMileageAndObsDto(it) }

        viewModel.finalMileageAndObsDto.observe(viewLifecycleOwner) {
            // Each emission reapplies field visibility and attaches new text watchers.
            setCurrentValues(it)
        }

        // Set before the bottom sheet can be opened, so every source is offered.
        mediaSourceViewModel.setAllowedMediaSources(AllowedMediaSources.ALL)

        mediaSourceViewModel.event.observe(viewLifecycleOwner) {
            onMediaSourceEvent(it)
        }

        viewModel.state.observe(viewLifecycleOwner) {
            onState(it)
        }

        viewModel.attachEvent.observe(viewLifecycleOwner) {
            onAttachEvent(it)
        }

        binding.attachBtn.setOnClickListener {
            // A new sheet is created on each tap and shown on the activity's fragment manager.
            NewMediaSourceBottomSheetFragment().show(requireActivity().supportFragmentManager, null)
        }
    }

    override fun onDestroy() {
        // Both dialogs are closed here so no window outlives the fragment.
        dialog?.dismiss()
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    private fun onAttachEvent(event: FinalMileageAndObsAttachEvent) {
        when (event) {
            is AttachesAdded -> addAttachesToLayout(event.addedAttaches)
            is FileCopyFailure -> onFileCopyFailure(event)
            is AudioFileCreated -> audioRecorderLauncher.launch(event.uri)
            is PictureFileCreated -> takePictureLauncher.launch(event.uri)
            is VideoFileCreated -> takeVideoLauncher.launch(event.uri)
            // FileCreationFailure is matched as an object, not by type, since it carries no data.
            FileCreationFailure -> onFileCreationFailure()
        }
    }

    private fun onFileCopyFailure(fileCopyFailure: FileCopyFailure) {
        // A positive overByteLimit selects the size-limit message; for example failedCount 3,
        // overByteLimit 2, limitInMB 10 chooses the plural for 3 and formats it with 3, 2 and 10.
        val errorMessage = if (fileCopyFailure.overByteLimit > 0) {
            resources.getQuantityString(
                R.plurals.failed_to_add_file_over_byte_limit,
                fileCopyFailure.failedCount,
                fileCopyFailure.failedCount,
                fileCopyFailure.overByteLimit,
                fileCopyFailure.limitInMB
            )
        } else {
            resources.getQuantityString(R.plurals.failed_to_add_file, fileCopyFailure.failedCount, fileCopyFailure.failedCount)
        }
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(errorMessage)
            .setPositiveButton(R.string.all_ok, null)
            .show()

        // Files that were copied despite the failures are still added as cards after the dialog is
        // shown.
        addAttachesToLayout(fileCopyFailure.addedAttaches)
    }

    private fun addAttachesToLayout(attaches: List<Attach>) {
        for (attach in attaches) addAttachToLayout(attach)
    }

    /**
     * Builds one card per attachment: preview image, tap action by type, description watcher and a
     * delete button, then appends it to the list.
     */
    private fun addAttachToLayout(attach: Attach) {
        val path = AttachUtils.getPathFromAttach(attach)
        val file = File(path)
        val attachCard = PictureUtils.inflateAttachCard(requireContext(), binding.attachLinearlayout)
        val imageView = PictureUtils.getImageViewFromAttachCard(attachCard)
        PictureUtils.setFileBitmapOnImageView(requireActivity(), attach, file, imageView)

        when (SupportedMimeTypes.getMime(attach.extension)) {
            SupportedMimeTypes.IMAGE -> imageView.onClick { PictureUtils.openImageFile(requireContext(), file) }
            SupportedMimeTypes.AUDIO -> imageView.onClick { startViewFileActivity(file, SupportedMimeTypes.AUDIO) }
            SupportedMimeTypes.VIDEO -> imageView.onClick { startViewFileActivity(file, SupportedMimeTypes.VIDEO) }
            SupportedMimeTypes.PDF -> imageView.onClick { startViewFileActivity(file, SupportedMimeTypes.PDF) }
            else -> Logger.e(TAG, "Unsupported mime type. Extension: ${attach.extension}")
        }

        val descriptionInput: TextInputEditText = attachCard.findViewById(R.id.attach_card_description_input)
        descriptionInput.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Every edit sends the full current text, keyed by this attach instance, to the
                // view model.
                viewModel.setDescriptionOnCurrentAttach(attach, s.toString())
            }
        })

        val deleteBtn: ImageButton = attachCard.findViewById(R.id.attach_card_delete_btn)
        // The delete button is made visible here, since the card is inflated without showing it.
        deleteBtn.visibility = View.VISIBLE
        deleteBtn.setOnClickListener { showAttachRemoveConfirmation(attachCard, attach) }

        binding.attachLinearlayout.addView(attachCard)
    }

    private fun showAttachRemoveConfirmation(attachView: View, attach: Attach) {
        // Removal from the view model and from the layout happens only on confirmation; cancel
        // leaves both untouched.
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.remove_attach)
            .setPositiveButton(R.string.all_remove) { _, _ ->
                viewModel.removeAttach(attach)
                binding.attachLinearlayout.removeView(attachView)
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    private fun View.onClick(clickListener: () -> Unit) {
        this.setOnClickListener { clickListener() }
    }

    private fun startViewFileActivity(file: File, mime: SupportedMimeTypes) {
        // The FileProvider authority is the package name, so it must match the provider declared
        // for the app; the read grant lets the viewing app open the content URI.
        Intent().apply {
            action = Intent.ACTION_VIEW
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            setDataAndType(
                FileProvider.getUriForFile(requireContext(), requireContext().packageName, file),
                mime.mime
            )
        }.let(::startActivity)
    }

    private fun onMediaSourceEvent(event: MediaSourceEvent) {
        when (event) {
            // Audio goes straight to file creation with no permission check here, while camera and
            // video go through the CAMERA check first.
            MediaSourceEvent.GallerySelected -> multipleFilePickerLauncher.launch(supportedMimeTypes)
            MediaSourceEvent.AudioSelected -> viewModel.createAudioFile()
            MediaSourceEvent.CameraSelected -> takePicture()
            MediaSourceEvent.VideoSelected -> takeVideo()
        }
    }

    private fun onState(state: AddDispatchAttachmentsState) {
        when (state) {
            // Assigning null goes through the setter, which dismisses any loading dialog still
            // open.
            AddDispatchAttachmentsState.Idle -> loadingDialog = null
            is CopyingFiles -> onCopyingFiles(state)
            AddDispatchAttachmentsState.SendingAttachments -> onSendingAttachments()
        }
    }

    private fun onSendingAttachments() {
        // Passes 1 where onCopyingFiles passes state.total, so the dialog is sized for a single
        // step while sending.
        loadingDialog = LoadingDialog(
            requireActivity(),
            1,
            R.string.add_dispatch_attachments_sending
        )
    }

    private fun onCopyingFiles(state: CopyingFiles) {
        // For copied 2 and total 5 the title is formatted with 2 and 5.
        val title = getString(R.string.attach_counting, state.copied, state.total)
        // The first copying state creates the dialog sized by total; later states only retitle it,
        // so a changed total does not resize it.
        if (loadingDialog == null) loadingDialog = LoadingDialog(requireActivity(), state.total, title)
        else loadingDialog?.setTitle(title)
    }

    private fun setCurrentValues(finalMileageAndObsDto: FinalMileageAndObsDto) {
        binding.finalMileageLayout.apply {
            // A field is hidden when the DTO already holds that value, so only missing values are
            // asked for.
            visibility = if (finalMileageAndObsDto.hasKmFinal) View.GONE else View.VISIBLE
        }

        binding.finalObservationLayout.apply {
            visibility = if (finalMileageAndObsDto.hasObservation) View.GONE else View.VISIBLE
        }

        binding.finalMileage.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // An empty, non-numeric or out-of-range Int entry becomes null, which clears the
                // stored mileage.
                viewModel.setFinalKm(s.toString().toIntOrNull())
            }
        })

        binding.finalObservation.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                viewModel.setFinalObservation(s.toString())
            }
        })
    }

    private fun takePicture() {
        // The output file is requested from the view model only once permission is held; otherwise
        // the request launcher calls back into this method.
        if (needsCameraPermission()) requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        else viewModel.createPictureFile()
    }

    private fun needsCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED

    private fun showPermissionsNeededDialog() {
        dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.all_no_permission)
            .setMessage(R.string.all_app_does_not_have_permission_camera)
            .setPositiveButton(R.string.all_ok, null)
            .show()
    }

    private fun takeVideo() {
        // Video needs the same CAMERA permission but uses its own launcher, so a grant returns to
        // takeVideo rather than takePicture.
        if (needsCameraPermission()) requestVideoPermissionLauncher.launch(Manifest.permission.CAMERA)
        else viewModel.createVideoFile()
    }

    /**
     * Shown when the view model could not create the file a capture or recording would write to.
     */
    private fun onFileCreationFailure() = ToastUtils.showToast(
        requireContext(),
        getString(R.string.unable_to_create_file_try_again),
        Toast.LENGTH_SHORT
    )
}
