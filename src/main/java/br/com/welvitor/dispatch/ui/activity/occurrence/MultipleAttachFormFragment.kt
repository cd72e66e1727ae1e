/*
 * Shows a form's attachments as cards in pictureListLinearLayout, keeps them in the shared
 * attachList, and lets the user open, describe and remove them. An existing list is drawn by
 * setAttachesOnViewAndRemoveNotFoundInTheList, which branches on each attach's source and rebuilds
 * the list without entries whose file is missing. New items come from the camera or a multi-file
 * picker. They are prepared on a worker thread and then posted to the UI thread to go through
 * addAttach. When descriptions are enabled, each card's text box writes into the list at the index
 * the card got when it was created, and confirmed removals are recorded in deletedAttachList. One
 * loadingDialog field is shared by all background work, and assigning it dismisses the dialog it
 * replaces.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.model.occurrence.AttachListObject
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.FileCopyUtils
import br.com.welvitor.dispatch.ui.utils.ImageCompressor
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.utils.ToastUtils
import com.google.android.material.textfield.TextInputEditText
import java.io.File
import kotlin.concurrent.thread

/**
 * Subclasses choose the AttachListObject type for currentItem and may pass a layout through the
 * second constructor.
 */
abstract class MultipleAttachFormFragment<T : AttachListObject> : AttachFormFragment {

    protected lateinit var currentItem: T

    /**
     * Every card is added to or removed from this container, so it must be assigned before any
     * attach is drawn; reading it earlier throws because it is lateinit.
     */
    protected lateinit var pictureListLinearLayout: LinearLayout

    /**
     * Determines whether the original list is from remote (GED), local, or both and
     * loads images to the view appropriately.
     */
    protected fun setAttachesOnViewAndRemoveNotFoundInTheList() {
        // Only attaches that get a real card take a slot here, so later items move down. For
        // example, with [A Local, B NotFound, C Synced], C ends at index 1, and 1 is the index its
        // description listener captures.
        val newList = mutableListOf<Attach>()
        var notFoundCount = 0

        attachList.forEach { attach ->
            when(val attachSource = getAttachSource(attach)) {
                // Remote attaches get a card and, optionally, a delete button; this branch does
                // not wire a description listener.
                AttachSource.GED -> {
                    val mime = SupportedMimeTypes.getMime(attach.extension)
                    val imageCard = when (mime) {
                        // A null MIME, meaning an unrecognised extension, takes the same download
                        // path as an image.
                        SupportedMimeTypes.IMAGE, null ->
                            PictureUtils.addImageViewWithImageToDownload(
                                requireContext(),
                                pictureListLinearLayout,
                                true,
                                userCanDescribeAttaches,
                                attach
                            )
                        else -> {
                            // Remote files that are not images get a generic card; tapping its
                            // image fetches the file through the view model and hands it to an
                            // external viewer.
                            PictureUtils.addImageViewRepresentingAttach(
                                requireContext(),
                                pictureListLinearLayout,
                                attach,
                                true,
                                userCanDescribeAttaches
                            ).apply {
                                PictureUtils.getImageViewFromAttachCard(this).setOnClickListener {
                                    // Assigning through the setter closes any dialog left from an
                                    // earlier tap before this single-request dialog takes over.
                                    loadingDialog = LoadingDialog(requireActivity(), 1)

                                    viewModel.openRemoteAttachFile(attach)
                                        .observe(viewLifecycleOwner) {
                                            // Reads the field at emission time, so a later tap
                                            // that replaced the dialog is the one acted on.
                                            val dialog = loadingDialog

                                            when (it) {
                                                DataState.Loading -> Unit // the loading dialog is already shown
                                                is DataState.Success -> {
                                                    // Marks the one request as loaded, then opens the
                                                    // file with the MIME chosen for this card.
                                                    dialog?.addLoadedRequest()
                                                    startViewFileActivity(it.data, mime)
                                                }
                                                is DataState.Error -> {
                                                    Logger.e(
                                                        TAG,
                                                        "Failed to open remote attach file",
                                                        it.exception
                                                    )
                                                    // On failure the dialog is dismissed directly
                                                    // instead of being marked loaded, and the toast
                                                    // explains why nothing opened.
                                                    dialog?.dismiss()

                                                    ToastUtils.showToast(
                                                        requireContext(),
                                                        getString(R.string.failed_to_open_attach),
                                                        Toast.LENGTH_LONG
                                                    )
                                                }
                                            }
                                        }
                                }
                            }
                        }
                    }

                    // Cards from the original list get a delete button only when the subclass
                    // turns this flag on, and setupAttachRemovalBehavior also requires
                    // userCanEditTheOccurrence().
                    if (allowOriginalListItemsRemoval) {
                        setupAttachRemovalBehavior(
                            attach,
                            imageCard
                        )
                    }

                    newList.add(attach)
                }

                is AttachSource.Local -> {
                    // Added before drawing, so newList.size - 1 is this attach's own position,
                    // which its description listener keeps.
                    newList.add(attach)

                    addImageViewToLayout(
                        attachSource.file,
                        attach,
                        newList.size - 1
                    )
                }

                is AttachSource.Synced -> {
                    // Synced attaches follow the image and non-image split of the remote branch,
                    // but both the thumbnail and the open action also receive attachSource.syncId.
                    val mime = SupportedMimeTypes.getMime(attach.extension)

                    val imageCard = when (mime) {
                        SupportedMimeTypes.IMAGE, null ->
                            PictureUtils.addImageViewWithSyncedAttachImage(
                                requireContext(),
                                pictureListLinearLayout,
                                true,
                                userCanDescribeAttaches,
                                attach,
                                attachSource.syncId
                            )

                        else ->
                            PictureUtils.addImageViewRepresentingAttach(
                                requireContext(),
                                pictureListLinearLayout,
                                attach,
                                true,
                                userCanDescribeAttaches
                            ).apply {
                                PictureUtils.getImageViewFromAttachCard(this).setOnClickListener {
                                    loadingDialog = LoadingDialog(requireActivity(), 1)

                                    viewModel.openRemoteAttachFile(
                                        attach,
                                        attachSource.syncId
                                    ).observe(viewLifecycleOwner) {
                                        val dialog = loadingDialog

                                        when (it) {
                                            DataState.Loading -> Unit // the loading dialog is already shown
                                            is DataState.Success -> {
                                                dialog?.addLoadedRequest()
                                                startViewFileActivity(it.data, mime)
                                            }
                                            is DataState.Error -> {
                                                Logger.e(
                                                    TAG,
                                                    "Failed to open sync attach file",
                                                    it.exception
                                                )
                                                dialog?.dismiss()

                                                ToastUtils.showToast(
                                                    requireContext(),
                                                    getString(R.string.failed_to_open_attach),
                                                    Toast.LENGTH_LONG
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                    }

                    if (allowOriginalListItemsRemoval) {
                        setupAttachRemovalBehavior(attach, imageCard)
                    }

                    // The index is the position the attach will have in the new list
                    setupDescriptionBehavior(
                        imageCard,
                        attach,
                        newList.size
                    )

                    // Appended after the listener setup, so the newList.size passed above equals
                    // the slot this attach now fills.
                    newList.add(attach)
                }

                // A missing file gets a broken-image placeholder but no list entry, so it is gone
                // once the list is replaced below.
                AttachSource.NotFound -> {
                    Logger.e(
                        logPrefix,
                        "Unable to find file. Attach: ${attach.attachId}"
                    )

                    notFoundCount++

                    PictureUtils.addBrokenImageViewToLinearLayout(
                        requireContext(),
                        pictureListLinearLayout
                    )
                }
            }
        }

        // Called once, after the loop, with the total number of missing files, instead of once per
        // file.
        PictureUtils.notFoundWillBeIgnoredDialog(
            requireContext(),
            notFoundCount
        )

        // The list is swapped only after every card exists. The description listeners read
        // attachList when text is edited, so from now on their captured indices point into this
        // rebuilt list.
        this.attachList = newList
    }

    /**
     * If set to true, user is able to remove attaches from the original list when
     * processing for remote items (in. ex: remote attaches from GED).
     */
    protected var allowOriginalListItemsRemoval: Boolean = false

    /**
     * Determines the string used as the title for the delete prompt.
     */
    @StringRes
    protected var removeAttachText = R.string.remove_picture_question

    /**
     * Determines whether the user will be able to add descriptions to all attaches
     * of this list.
     */
    protected var userCanDescribeAttaches = false

    /** @see LoadingDialog */
    private var loadingDialog: LoadingDialog? = null
        /**
         * Sets the loading dialog object and takes care of dismissing the
         * previous dialog if there is one active.
         */
        set(value) {
            // Closing the old dialog first keeps at most one on screen through this field;
            // assigning null simply closes the current one.
            loadingDialog?.dismiss()
            field = value
        }

    constructor() : super()

    /**
     * @param contentLayoutId Layout resource id passed on to [AttachFormFragment].
     */
    constructor(@LayoutRes contentLayoutId: Int) : super(
        contentLayoutId
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set on every creation, including when the fragment is rebuilt from a saved state.
        allowMultiple = true
    }

    override fun onDestroy() {
        // Closes any open dialog so it does not stay on screen after the fragment is destroyed.
        loadingDialog?.dismiss()

        super.onDestroy()
    }

    override fun processTakePictureResult(pictureTaken: Boolean) {
        // lastFilePath holds the target of the camera capture; without it there is no file to
        // check or clean up.
        val picture: File? = if (lastFilePath != null) {
            File(lastFilePath!!)
        } else {
            null
        }

        if (picture == null) {
            Logger.e(
                logPrefix,
                "There was no file path set for taken picture"
            )
        } else if (!pictureTaken) {
            Logger.d(logPrefix, "Picture not taken")

            // Making sure we don't keep files of pictures that failed to be taken
            deleteFile(picture)
        } else {
            // Asynchronously read the picture (to compress it) and add it to the list
            // This process might take a while and we wouldn't want to freeze the UI
            loadingDialog = LoadingDialog(
                requireActivity(),
                1,
                getString(R.string.attach_image_adding)
            )

            // Compression runs on a plain background thread. A failure is only logged, and the
            // file, compressed or not, still goes through the checks below.
            thread {
                try {
                    ImageCompressor.compress(picture)
                } catch (e: Exception) {
                    Logger.e(
                        logPrefix,
                        "Failed to compress image",
                        e
                    )
                }

                // Size checks and addAttach run on the UI thread because adding an attach creates
                // and adds views.
                requireActivity().runOnUiThread {
                    // A zero-byte file is rejected without a dialog, a file larger than
                    // maxSizeBytesFile shows the too-big dialog, and any other file is attached.
                    // Only attached files are kept.
                    val attachedSuccessfully = if (picture.length() > 0) {
                        if (picture.length() > AppCache.getMaxSizeFileModel().maxSizeBytesFile) {
                            showAttachTooBigDialog()

                            false
                        } else {
                            addAttach(picture)

                            true
                        }
                    } else {
                        false
                    }

                    // If the attachment failed, the file is deleted
                    if (!attachedSuccessfully) {
                        deleteFile(picture)
                    }

                    // Reached in every outcome, so the adding dialog always closes once the check
                    // finishes.
                    loadingDialog?.dismiss()
                }
            }
        }
    }

    override fun processMultipleFilePickerResult(contentList: List<Uri>) {
        val totalFiles = contentList.size

        // An empty pick returns before any dialog or thread is created.
        if (totalFiles == 0) {
            return
        }

        // The dialog expects one request per picked file; its title starts as item 1 of totalFiles
        // and is updated as the loop moves on.
        loadingDialog = LoadingDialog(
            requireActivity(),
            totalFiles,
            getString(
                R.string.attach_image_counting,
                1,
                totalFiles
            )
        )

        // Captured on the UI thread so the worker can post back and reach the content resolver
        // without calling requireActivity() itself.
        val hostActivity = requireActivity()

        // Since multiple files could be picked, the proper way is to do it in another thread
        // cause it might take a while
        thread {
            // Only this worker changes the counters. failedToAddFilesCount includes oversize
            // files, so with 5 picks where 2 are too large and 1 copy throws, it ends at 3 and
            // ignoredDueToSizeCount ends at 2.
            var failedToAddFilesCount = 0
            var ignoredDueToSizeCount = 0

            contentList.forEachIndexed { index, uri ->
                hostActivity.runOnUiThread {
                    // Posted work can run after the fragment has detached; isAdded is checked
                    // before getString uses the fragment.
                    if (!isAdded) return@runOnUiThread
                    loadingDialog?.setTitle(
                        getString(
                            R.string.attach_image_counting,
                            index + 1,
                            totalFiles
                        )
                    )
                }

                // Null when the provider gives no descriptor or it cannot be opened. The length
                // can also be AssetFileDescriptor.UNKNOWN_LENGTH (-1), which passes the size check
                // below.
                val fileLength = try {
                    // The descriptor is opened only to read its length, and use closes it right
                    // away.
                    hostActivity.contentResolver
                        .openAssetFileDescriptor(uri, "r")?.use {
                            it.length
                        }
                } catch (e: Exception) {
                    Logger.e(TAG, "Failed to open file descriptor. Uri: $uri", e)
                    null
                }

                // Files over the size limit are not copied
                val allowedCopy = if (fileLength == null) {
                    // When the length cannot be read, the file is copied anyway with no size
                    // check.
                    Logger.e(
                        TAG,
                        "Failed to get file length. Allowing copy anyway. Uri: $uri"
                    )

                    true
                } else if (fileLength > AppCache.getMaxSizeFileModel().maxSizeBytesFile) {
                    // An oversize file counts toward both totals, so the summary can report it
                    // separately within all failures.
                    ignoredDueToSizeCount++
                    failedToAddFilesCount++

                    false
                } else {
                    true
                }

                if (allowedCopy) {
                    try {
                        // Copying runs on the worker thread. Any exception is counted as a
                        // failure here.
                        val copy = FileCopyUtils.copyFileFromUri(hostActivity, uri)

                        // The copy runs on the worker thread; only the change to the list and the
                        // layout is posted.
                        hostActivity.runOnUiThread {
                            if (!isAdded) return@runOnUiThread
                            addAttach(copy.file, copy.fileName)
                        }
                    } catch (e: Exception) {
                        // The exception itself is discarded; the user sees only the failure count
                        // in the summary.
                        failedToAddFilesCount++
                    }
                }

                // Posted for every file, whether it was skipped, failed or copied, so the dialog
                // gets one loaded request per picked file.
                hostActivity.runOnUiThread {
                    loadingDialog?.addLoadedRequest()
                }
            }

            // Posted after the last per-file post, so the UI thread runs every queued addAttach
            // from this batch before the warning.
            if (failedToAddFilesCount > 0) {
                // The failure total chooses the plural form. For 3 failures with 2 oversize, the
                // arguments are 3, 2 and the size limit value from AppCache.
                val warningMessage = if (ignoredDueToSizeCount > 0) {
                    hostActivity.resources.getQuantityString(
                        R.plurals.failed_to_add_file_over_byte_limit,
                        failedToAddFilesCount,
                        failedToAddFilesCount,
                        ignoredDueToSizeCount,
                        AppCache.getMaxSizeFileModel().file
                    )
                } else {
                    hostActivity.resources.getQuantityString(
                        R.plurals.failed_to_add_file,
                        failedToAddFilesCount,
                        failedToAddFilesCount
                    )
                }

                hostActivity.runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    AlertDialog.Builder(requireContext())
                        .setMessage(warningMessage)
                        .setPositiveButton(
                            R.string.all_ok,
                            null
                        )
                        .create()
                        .show()
                }
            }
        }
    }

    /**
     * Adds file to the local list and to the layout.
     */
    protected fun addAttach(file: File, fileName: String? = null) {
        // Picked files pass their resolved file name, while camera pictures pass null and leave
        // naming to createAttach.
        val attach = AttachUtils.createAttach(
            file,
            fileName
        )

        // Appended before drawing so attachList.size - 1 is the index this card's description
        // listener writes to.
        attachList.add(attach)
        addImageViewToLayout(
            file,
            attach,
            attachList.size - 1
        )
    }

    /**
     * Inflates an attach card and adds it to the layout. Will call another method with the proper
     * layout listener (if supported).
     */
    private fun addImageViewToLayout(picture: File, attach: Attach, attachIndex: Int) {
        // The MIME from the extension decides only what a tap does; the thumbnail is set whatever
        // the type.
        val mime = SupportedMimeTypes.getMime(attach.extension)

        val view = PictureUtils.inflateAttachCard(
            requireContext(),
            pictureListLinearLayout
        )

        val imageView = PictureUtils.getImageViewFromAttachCard(view)

        PictureUtils.setFileBitmapOnImageView(
            requireActivity(),
            attach,
            picture,
            imageView
        )

        // If the given MIME type is not supported, do not implement any listener to it
        when (mime) {
            SupportedMimeTypes.IMAGE -> {
                // Images open through PictureUtils; audio, video and PDF go through
                // startViewFileActivity with their own MIME.
                setOnClickListener(imageView) {
                    PictureUtils.openImageFile(
                        requireContext(),
                        picture
                    )
                }
            }

            SupportedMimeTypes.AUDIO -> {
                setOnClickListener(imageView) {
                    startViewFileActivity(
                        picture,
                        SupportedMimeTypes.AUDIO
                    )
                }
            }

            SupportedMimeTypes.VIDEO -> {
                setOnClickListener(imageView) {
                    startViewFileActivity(
                        picture,
                        SupportedMimeTypes.VIDEO
                    )
                }
            }

            SupportedMimeTypes.PDF -> {
                setOnClickListener(imageView) {
                    startViewFileActivity(
                        picture,
                        SupportedMimeTypes.PDF
                    )
                }
            }

            else -> {
                // An unsupported type still gets a card with thumbnail, delete button and
                // description, but tapping it does nothing.
                Logger.e(
                    TAG,
                    "Unsupported mime type. Extension: ${attach.extension}"
                )
            }
        }

        // For cards drawn here, removal depends only on userCanEditTheOccurrence(); cards from the
        // original remote list also need allowOriginalListItemsRemoval.
        setupAttachRemovalBehavior(attach, view)
        setupDescriptionBehavior(view, attach, attachIndex)

        // The card goes into the layout only after all of its listeners are set up.
        pictureListLinearLayout.addView(view)
    }

    /**
     * Sets the behavior that determines if user should or not be able to describe the attach.
     */
    private fun setupDescriptionBehavior(view: View, attach: Attach, attachIndex: Int) {
        val descriptionInput: TextInputEditText = view.findViewById(R.id.attach_card_description_input)

        if (userCanDescribeAttaches) {
            // The text is set before the watcher is attached, so loading the saved description
            // does not trigger a write-back.
            descriptionInput.setText(attach.description)

            // It is necessary to update the list on the position the card was added,
            // so it is crucial not to change the AttachList after the attach card is in the layout.
            descriptionInput.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // No-op
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // No-op
                }

                override fun afterTextChanged(s: Editable?) {
                    // For a card created with index 2, every edit sets attachList[2].description
                    // to the whole current text, not only the changed part.
                    val attachFromList: Attach = attachList[attachIndex]
                    attachFromList.description = descriptionInput.text.toString()
                }
            })

            // The description can only be edited when the user can edit the occurrence
            descriptionInput.isEnabled = userCanEditTheOccurrence()
        } else {
            // Do not display the EditText
            view.findViewById<View>(R.id.attach_card_description_layout).visibility = View.GONE

            // Both the outer layout and the input are hidden, and the input is also disabled so it
            // cannot take focus.
            descriptionInput.isEnabled = false
            descriptionInput.visibility = View.GONE
        }
    }

    /**
     * Sets the behavior that determines if user should or not be able to remove attach entries.
     */
    private fun setupAttachRemovalBehavior(attach: Attach, view: View) {
        // Without edit permission the delete button keeps its layout visibility and gets no click
        // listener.
        if (!userCanEditTheOccurrence())
            return // removal stays disabled

        val deleteBtn: ImageButton = view.findViewById(R.id.attach_card_delete_btn)

        deleteBtn.visibility = View.VISIBLE
        deleteBtn.setOnClickListener {
            // Capturing the card view lets a confirmed removal take out exactly this card.
            deleteAttachConfirm(attach, view)
        }
    }

    /**
     * An alert dialog is shown asking if the user is sure they want to delete the item.
     */
    private fun deleteAttachConfirm(attach: Attach, view: View) {
        // The prompt title comes from removeAttachText, so subclasses can change the wording.
        AlertDialog.Builder(requireContext())
            .setTitle(removeAttachText)
            .setPositiveButton(R.string.all_remove) { _, _ ->
                pictureListLinearLayout.removeView(view)

                // A confirmed removal takes the card out of the layout and records the attach,
                // while attachList keeps its entry, so the indices captured by description
                // listeners still point to the same attaches.
                deletedAttachList.add(attach)
            }
            .setNegativeButton(R.string.all_cancel, null)
            .create()
            .show()
    }

    /**
     * Opens the file in an external viewer through a FileProvider URI.
     */
    @VisibleForTesting
    internal fun startViewFileActivity(file: File, mime: SupportedMimeTypes) {
        val viewAttachIntent = Intent()
        viewAttachIntent.action = Intent.ACTION_VIEW
        // The read grant lets the receiving viewer open the content URI without its own access to
        // the file.
        viewAttachIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        // The package name is used as the authority, so a FileProvider with that authority must
        // cover the file's directory or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName,
            file
        )

        // mime.mime supplies the MIME string, which steers which apps can handle the intent.
        viewAttachIntent.setDataAndType(
            uri,
            mime.mime
        )

        startActivity(viewAttachIntent)
    }

    /**
     * Simply attaches a listener to the target view.
     */
    private fun setOnClickListener(targetView: View, clickListener: () -> Unit) {
        // Wraps a no-argument lambda as a View click listener; the clicked view is ignored.
        targetView.setOnClickListener {
            clickListener()
        }
    }

    companion object {
        /**
         * Used by some of the logs here; the other logs use logPrefix.
         */
        private const val TAG = "MultipleAttachFormFragment"
    }
}
