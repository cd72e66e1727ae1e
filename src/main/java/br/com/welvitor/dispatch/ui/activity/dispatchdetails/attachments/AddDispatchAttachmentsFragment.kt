/*
 * Collects files for a dispatch, shows each as an editable card and sends them all under the
 * dispatch id from the navigation arguments. A tap on the add button asks the view model to open
 * the media-source bottom sheet. The choice returns through MediaSourceViewModel and either opens
 * the document picker or makes the view model create a target file, whose URI comes back as an
 * event that launches the camera, video or audio contract. Capture and pick results go back to the
 * view model, which reports added attaches as events that become cards, while its state stream
 * opens, updates and closes the loading dialog.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails.attachments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.StatusUpdater
import br.com.welvitor.dispatch.databinding.FragmentAddDispatchAttachmentsBinding
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.ui.activity.dispatchdetails.DispatchDetailsViewModel
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.dispatch.ui.activity.occurrence.croqui.RecordAudio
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
 * Hosts the attachment editor and inflates its layout through the Fragment constructor;
 * onViewCreated binds that layout.
 */
class AddDispatchAttachmentsFragment :
    Fragment(R.layout.fragment_add_dispatch_attachments) {

    companion object {
        /**
         * Log tag for the unsupported-extension error in addAttachToLayout.
         */
        private const val TAG = "AddDispatchAttachmentsFragment"
    }

    private lateinit var binding: FragmentAddDispatchAttachmentsBinding
    /**
     * The setter dismisses whatever alert was showing before storing the new one, so one alert is
     * open at a time and assigning null just closes the current one.
     */
    private var dialog: AlertDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Same dismiss-on-replace rule as dialog; the Idle state assigns null here to close the
     * loading dialog.
     */
    private var loadingDialog: LoadingDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Supplies dispatchId, the only argument read, used each time attachments are sent.
     */
    private val args: AddDispatchAttachmentsFragmentArgs by navArgs()
    /**
     * These view models are scoped to the activity, so their data outlives this fragment's view
     * and the media-source events seen here are those posted to the activity-wide instance.
     */
    private val viewModel: AddDispatchAttachmentsViewModel by activityViewModels()
    private val detailsViewModel: DispatchDetailsViewModel by activityViewModels()
    private val mediaSourceViewModel: MediaSourceViewModel by activityViewModels()

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment reaches STARTED. A cancelled pick yields an empty list, which is still handed to
     * the view model.
     */
    private val multipleFilePickerLauncher =
        registerForActivityResult(
            ActivityResultContracts.OpenMultipleDocuments()
        ) { contentList ->
            onMultipleFilePickerResult(
                contentList
            )
        }

    /**
     * On grant this calls takePicture again, which now passes the permission check and asks the
     * view model for a picture file.
     */
    private val requestCameraPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                takePicture()
            } else {
                showPermissionsNeededDialog()
            }
        }

    /**
     * Video capture needs the same CAMERA permission; on grant takeVideo is retried the same way.
     */
    private val requestVideoPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                takeVideo()
            } else {
                showPermissionsNeededDialog()
            }
        }

    /**
     * TakePicture writes into the URI passed at launch and reports only a Boolean, so the view
     * model has to relate success to the file it created beforehand.
     */
    private val takePictureLauncher =
        registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { success ->
            viewModel.processTakePictureResult(success)
        }

    /**
     * CaptureVideo also writes to the URI given at launch and reports a Boolean.
     */
    private val takeVideoLauncher =
        registerForActivityResult(
            ActivityResultContracts.CaptureVideo()
        ) { success ->
            viewModel.processCaptureVideoResult(success)
        }

    /**
     * Launched with the URI from an AudioFileCreated event; the Boolean result goes to the view
     * model.
     */
    private val audioRecorderLauncher =
        registerForActivityResult(
            RecordAudio()
        ) { success ->
            viewModel.processRecordAudioResult(success)
        }

    /**
     * MIME filter for the document picker, limited to the four kinds the card code can open.
     */
    private val supportedMimeTypes = arrayOf(
        SupportedMimeTypes.IMAGE.mime,
        SupportedMimeTypes.AUDIO.mime,
        SupportedMimeTypes.VIDEO.mime,
        SupportedMimeTypes.PDF.mime
    )

    /**
     * The getter builds a new enabled callback on each read; it is read once, in onCreate, so back
     * presses are caught and routed to onCancelEditing instead of popping directly.
     */
    private val onBackPressedCallback: OnBackPressedCallback
        get() = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onCancelEditing()
            }
        }

    /**
     * Toolbar menu: the up button follows the same discard check as back, and the send item starts
     * the send flow.
     */
    private val menuProvider: MenuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(
                R.menu.actionbar_send_menu,
                menu
            )
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            if (menuItem.itemId == android.R.id.home) {
                onCancelEditing()
                return true
            }

            if (menuItem.itemId == R.id.actionbar_send) {
                // The view model decides which dialog event to emit; this fragment only shows the
                // result in onEvent.
                viewModel.showSendConfirmation()

                return true
            }

            // Returning false lets other menu providers handle items not known here.
            return false
        }
    }

    /**
     * Dismissing open dialogs here keeps them from outliving the fragment and leaking their
     * window.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        loadingDialog?.dismiss()

        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing the fragment as lifecycle owner removes the callback automatically when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        binding = FragmentAddDispatchAttachmentsBinding.bind(view)

        binding.addAttach.setOnClickListener {
            viewModel.openMediaSourcesBottomSheet()
        }

        // Every media source is allowed before the bottom sheet can be opened.
        mediaSourceViewModel.setAllowedMediaSources(AllowedMediaSources.ALL)

        // Observers use viewLifecycleOwner so they stop when the view is destroyed and are
        // attached again for a new view.
        mediaSourceViewModel.event.observe(viewLifecycleOwner) { onMediaSourceEvent(it) }
        viewModel.state.observe(viewLifecycleOwner) { onState(it) }
        viewModel.event.observe(viewLifecycleOwner) { onEvent(it) }

        // The menu is added only while the view lifecycle is RESUMED and is removed with it.
        requireActivity().addMenuProvider(
            menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED
        )
    }

    /**
     * With pending attaches the user chooses: Keep only closes the dialog, Discard deletes and
     * leaves. With none the screen closes at once.
     */
    private fun onCancelEditing() {
        if (viewModel.hasAttachesToSend()) {
            dialog = AlertDialog.Builder(requireContext())
                .setMessage(R.string.add_dispatch_attachments_exit_confirm)
                .setPositiveButton(R.string.all_keep, null)
                .setNegativeButton(R.string.all_discard) { _, _ -> discardAndExit() }
                .show()
            return
        }

        discardAndExit()
    }

    /**
     * Deletion is requested before popping so that no files remain behind the screen.
     */
    private fun discardAndExit() {
        viewModel.deleteAttaches()
        findNavController().popBackStack()
    }

    /**
     * Maps each state to the loading dialog: Idle closes it, copying shows progress, sending shows
     * a sending message.
     */
    private fun onState(state: AddDispatchAttachmentsState) {
        when (state) {
            AddDispatchAttachmentsState.Idle -> loadingDialog = null

            is AddDispatchAttachmentsState.CopyingFiles -> onCopyingFiles(
                state
            )

            AddDispatchAttachmentsState.SendingAttachments -> onSendingAttachments()
        }
    }

    private fun onSendingAttachments() {
        loadingDialog = LoadingDialog(
            requireActivity(),
            1,
            R.string.add_dispatch_attachments_sending
        )
    }

    /**
     * Routes each view-model event to a launcher, a card update or a dialog; the *FileCreated
     * events carry the URI the matching capture contract writes to.
     */
    private fun onEvent(event: AddDispatchAttachmentsEvent) {
        when (event) {
            is AddDispatchAttachmentsEvent.AudioFileCreated -> audioRecorderLauncher.launch(event.uri)

            is AddDispatchAttachmentsEvent.AttachesAdded -> addAttachesToLayout(
                event.addedAttaches
            )

            is AddDispatchAttachmentsEvent.FileCopyFailure -> onFileCopyFailure(
                event
            )

            AddDispatchAttachmentsEvent.OpenMediaSourcesBottomSheet -> openMediaSourcesBottomSheet()

            is AddDispatchAttachmentsEvent.PictureFileCreated -> takePictureLauncher.launch(event.uri)

            AddDispatchAttachmentsEvent.ShowEmptyAttachmentListDialog -> showEmptyDialog()

            AddDispatchAttachmentsEvent.ShowSendAttachmentsConfirmation -> showSendConfirmation()

            AddDispatchAttachmentsEvent.SendAttachmentsFailure -> showFailureDialog()

            AddDispatchAttachmentsEvent.SendAttachmentsSuccess -> onSuccess()

            is AddDispatchAttachmentsEvent.VideoFileCreated -> takeVideoLauncher.launch(event.uri)

            AddDispatchAttachmentsEvent.FileCreationFailure -> onFileCreationFailure()
        }
    }

    /**
     * Other media-source events are ignored here.
     */
    private fun onMediaSourceEvent(event: MediaSourceEvent) {
        when (event) {
            MediaSourceEvent.GallerySelected -> multipleFilePickerLauncher.launch(supportedMimeTypes)

            MediaSourceEvent.AudioSelected -> viewModel.createAudioFile()
            MediaSourceEvent.CameraSelected -> takePicture()
            MediaSourceEvent.VideoSelected -> takeVideo()
            else -> Unit
        }
    }

    private fun onFileCopyFailure(event: AddDispatchAttachmentsEvent.FileCopyFailure) {
        // The over-limit message is chosen only when at least one file exceeded the size limit.
        // For example, failedCount 3, overByteLimit 2 and limitInMB 10 pick the plural form for 3
        // and format it with 3, 2 and 10.
        val dialogMessage = if (event.overByteLimit > 0) {
            resources.getQuantityString(
                R.plurals.failed_to_add_file_over_byte_limit,
                event.failedCount,
                event.failedCount,
                event.overByteLimit,
                event.limitInMB
            )
        } else {
            resources.getQuantityString(
                R.plurals.failed_to_add_file,
                event.failedCount,
                event.failedCount
            )
        }

        dialog = AlertDialog.Builder(requireContext())
            .setMessage(dialogMessage)
            .setPositiveButton(R.string.all_ok, null)
            .show()
        // Files that did copy in the same batch still get cards after the failure alert.
        addAttachesToLayout(event.addedAttaches)
    }

    private fun openMediaSourcesBottomSheet() {
        val bottomSheet = NewMediaSourceBottomSheetFragment()
        bottomSheet.show(
            requireActivity().supportFragmentManager,
            null
        )
    }

    private fun onMultipleFilePickerResult(contentList: List<Uri>) {
        viewModel.addPickedFiles(contentList)
    }

    /**
     * The first CopyingFiles state creates the loading dialog sized to total; later ones only
     * change its title. For example, copied 2 of total 5 formats attach_counting with 2 and 5.
     */
    private fun onCopyingFiles(state: AddDispatchAttachmentsState.CopyingFiles) {
        val statusText = getString(
            R.string.attach_counting,
            state.copied,
            state.total
        )
        if (loadingDialog == null) {
            loadingDialog =
                LoadingDialog(
                    requireActivity(),
                    state.total,
                    statusText
                )
        } else {
            loadingDialog?.setTitle(statusText)
        }
    }

    private fun addAttachesToLayout(attaches: List<Attach>) {
        attaches.forEach {
            addAttachToLayout(it)
        }
    }

    /**
     * Builds one card per attach: thumbnail, a click action chosen by extension, a description
     * field and a delete button, then appends it to attachLayout. Adding any card hides the empty
     * placeholder.
     */
    private fun addAttachToLayout(attach: Attach) {
        binding.emptyAttaches.visibility = View.GONE
        val path = AttachUtils.getPathFromAttach(attach)
        val file = File(path)

        val attachCard = PictureUtils.inflateAttachCard(
            requireContext(),
            binding.attachLayout
        )
        val attachImageView = PictureUtils.getImageViewFromAttachCard(attachCard)

        PictureUtils.setFileBitmapOnImageView(
            requireActivity(),
            attach,
            file,
            attachImageView
        )

        // An extension outside the four supported kinds gets no click action and is logged, but
        // the card is still added with description and delete.
        val mimeType = SupportedMimeTypes.getMime(attach.extension)

        when (mimeType) {
            SupportedMimeTypes.AUDIO ->
                setOnClickListener(attachImageView) {
                    startViewFileActivity(
                        file,
                        SupportedMimeTypes.AUDIO
                    )
                }

            SupportedMimeTypes.IMAGE ->
                setOnClickListener(attachImageView) {
                    PictureUtils.openImageFile(
                        requireContext(),
                        file
                    )
                }

            SupportedMimeTypes.PDF ->
                setOnClickListener(attachImageView) {
                    startViewFileActivity(
                        file,
                        SupportedMimeTypes.PDF
                    )
                }

            SupportedMimeTypes.VIDEO ->
                setOnClickListener(attachImageView) {
                    startViewFileActivity(
                        file,
                        SupportedMimeTypes.VIDEO
                    )
                }

            else ->
                Logger.e(
                    TAG,
                    "Unsupported mime type. Extension: ${attach.extension}"
                )
        }

        val descriptionInput =
            attachCard.findViewById<TextInputEditText>(R.id.attach_card_description_input)

        // Only afterTextChanged acts, sending the field's whole current text to the view model for
        // this attach on every edit.
        descriptionInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                viewModel.setDescriptionOnCurrentAttach(
                    attach,
                    editable.toString()
                )
            }
        })

        val deleteButton =
            attachCard.findViewById<ImageButton>(R.id.attach_card_delete_btn)

        // The delete button is made visible here for every card built by this method.
        deleteButton.visibility = View.VISIBLE
        deleteButton.setOnClickListener {
            showAttachRemoveConfirmation(
                attachCard,
                attach
            )
        }

        binding.attachLayout.addView(attachCard)
    }

    private fun showAttachRemoveConfirmation(
        attachCard: View,
        attach: Attach
    ) {
        // On confirm the attach is removed from the view model and its card from the layout, and
        // the placeholder returns only when the view model reports nothing left.
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.remove_attach)
            .setPositiveButton(R.string.all_remove) { _, _ ->
                viewModel.removeAttach(attach)
                binding.attachLayout.removeView(attachCard)

                binding.emptyAttaches.visibility = if (viewModel.hasAttachesToSend()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            .setNegativeButton(
                R.string.all_cancel,
                null
            )
            .show()
    }

    /**
     * Opens the file in an external viewer through a content URI whose authority is the package
     * name, so a FileProvider with that authority must be declared. The read-grant flag lets the
     * viewer open that URI.
     */
    private fun startViewFileActivity(
        file: File,
        type: SupportedMimeTypes
    ) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        val uri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName,
            file
        )

        intent.setDataAndType(
            uri,
            type.mime
        )
        startActivity(intent)
    }

    /**
     * Wraps a no-argument lambda as the view's click listener.
     */
    private fun setOnClickListener(
        targetView: View,
        clickListener: () -> Unit
    ) {
        targetView.setOnClickListener { clickListener() }
    }

    /**
     * Confirming here is the only path into sendAttachments besides Retry in showFailureDialog.
     */
    private fun showSendConfirmation() {
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.add_dispatch_attachments_send_confirm)
            .setPositiveButton(R.string.add_dispatch_attachments_send) { _, _ -> sendAttachments() }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    private fun showEmptyDialog() {
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.add_dispatch_attachments_empty)
            .setPositiveButton(R.string.all_ok, null)
            .show()
    }

    /**
     * Retry sends again with the same dispatch id; Cancel leaves the attaches in place.
     */
    private fun showFailureDialog() {
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.add_dispatch_attachments_failure)
            .setPositiveButton(R.string.all_retry) { _, _ -> sendAttachments() }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * After a successful send a loading dialog is shown while the status is refreshed; the
     * callback's value is ignored, the dispatch details are reloaded and the screen is popped.
     */
    private fun onSuccess() {
        loadingDialog = LoadingDialog(
            requireActivity(),
            1,
            R.string.all_loading_status
        )

        StatusUpdater.getStatus { _ ->
            detailsViewModel.loadDispatchData()

            findNavController().popBackStack()
        }
    }

    /**
     * Sends with the dispatch id taken from the navigation arguments.
     */
    private fun sendAttachments() {
        viewModel.sendAttachments(args.dispatchId)
    }

    /**
     * Without camera permission this only requests it and returns; the permission result calls
     * back here. With permission the view model creates the file and answers with
     * PictureFileCreated, which launches the camera.
     */
    private fun takePicture() {
        if (needsCameraPermission()) {
            requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            return
        }

        viewModel.createPictureFile()
    }

    /**
     * True when CAMERA is not yet granted; used by both photo and video capture.
     */
    private fun needsCameraPermission() =
        ContextCompat.checkSelfPermission(
            /* context = */ requireContext(),
            /* permission = */
            Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED

    /**
     * One message serves both photo and video denials, since both need the camera permission.
     */
    private fun showPermissionsNeededDialog() {
        dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.all_no_permission)
            .setMessage(R.string.all_app_does_not_have_permission_camera)
            .setPositiveButton(R.string.all_ok, null)
            .show()
    }

    /**
     * Same permission check as takePicture; with permission the view model answers with
     * VideoFileCreated, which launches video capture.
     */
    private fun takeVideo() {
        if (needsCameraPermission()) {
            requestVideoPermissionLauncher.launch(Manifest.permission.CAMERA)
            return
        }

        viewModel.createVideoFile()
    }

    /**
     * A file the view model could not create for a capture is reported as a short toast, and
     * nothing is launched.
     */
    private fun onFileCreationFailure() {
        ToastUtils.showToast(
            requireContext(),
            getString(R.string.unable_to_create_file_try_again),
            Toast.LENGTH_SHORT
        )
    }
}
