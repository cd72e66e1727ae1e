/*
 * Edits the croqui section of an occurrence: an observation text plus attachments that can come
 * from a file picker, a photo, an audio recording, a video or a map snapshot. When the shared view
 * model's load DTO first arrives, a deep copy of its croqui becomes currentItem, so edits stay off
 * the loaded data until updateOccurrence passes the copy to viewModel.updateCroqui and pops the
 * navigation stack. Each recording, video and snapshot path first creates an empty file and stores
 * its path in lastFilePath, and the matching launcher callback either attaches that file or
 * deletes it. Cancelling compares the edited copy with the loaded croqui to decide whether to ask
 * before leaving.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.croqui

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.occurrence.Croqui
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.activity.occurrence.MediaSourceBottomSheetFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.MultipleAttachFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.SerialUtils
import br.com.welvitor.lib.utils.ToastUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import java.io.File
import java.io.IOException

class CroquiFragment : MultipleAttachFormFragment<Croqui>(R.layout.fragment_croqui) {

    private lateinit var observationInput: TextInputEditText
    private lateinit var openMapSnapShotBtn: MaterialButton

    /**
     * Makes the observer apply the load DTO only once per fragment instance, so a later emission
     * cannot overwrite edits in progress or add the menu provider a second time.
     */
    private var hasSetValues = false

    companion object {
        private const val TAG = "CroquiFragment"
        private const val VIDEO_EXTENSION = "mp4"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportedMimeTypes = (
            arrayOf(
                SupportedMimeTypes.IMAGE.mime,
                SupportedMimeTypes.AUDIO.mime,
                SupportedMimeTypes.VIDEO.mime
            )
        )
        removeAttachText = R.string.remove_attach
        // If the DTO has not loaded yet, value is null, the comparison with VISUALIZING is true,
        // and removing original attachments is allowed.
        allowOriginalListItemsRemoval = viewModel.bogcmLoadDto.value?.mode != BogcmMode.VISUALIZING
        setComponents(view)
        setEventOnAddAttachBtn()
        setEventOnOpenMapSnapshotBtn()
        viewModel.bogcmLoadDto.observe(viewLifecycleOwner) { bogcmLoadDto ->
            if (hasSetValues) {
                return@observe
            }
            hasSetValues = true
            // The menu provider is bound to viewLifecycleOwner at RESUMED, so the edit menu shows
            // only while the view is resumed and goes away with the view.
            if (userCanEditTheOccurrence()) {
                requireActivity().addMenuProvider(
                    menuProvider,
                    viewLifecycleOwner,
                    Lifecycle.State.RESUMED
                )
            }
            setCurrentValues(bogcmLoadDto)
            setVisualizationModeIfNotEditing()
        }
    }

    /**
     * The launchers are property initializers, so they are registered before the fragment is
     * created, as the Activity Result API requires. When permission is granted, takeVideo runs
     * again and now passes its permission check.
     */
    private val requestVideoPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { permissionWasGranted ->
            if (permissionWasGranted) {
                takeVideo()
            } else {
                showPermissionsNeededDialog()
            }
        }

    private val captureVideoLauncher =
        registerForActivityResult(ActivityResultContracts.CaptureVideo()) { videoTaken ->
            processCaptureVideoResult(videoTaken)
        }

    private val mapSnapshotLauncher =
        registerForActivityResult(GetMapSnapshot()) { imageTaken ->
            if (imageTaken) {
                // lastFilePath was set by getMapSnapshotImageFile just before the launch, which
                // the non-null assertion relies on.
                addAttach(File(lastFilePath!!))
            } else {
                //Delete the empty file that was created for map snapshot
                deleteLastFile()
            }
        }


    private val audioRecorderLauncher =
        registerForActivityResult(RecordAudio()) { audioRecorded ->
            if (audioRecorded) {
                addAttach(File(lastFilePath!!))
            } else {
                deleteLastFile()
            }
        }

    private fun setEventOnAddAttachBtn() {
        addPictureBtn.setOnClickListener {
            showMediaSourceFragment()
        }
    }

    override fun setCurrentValues(bogcmLoadDto: BogcmLoadDto) {
        // Deep copy, so edits to currentItem leave the view model's croqui unchanged, which the
        // JSON comparison in onCancelEditing depends on.
        currentItem = SerialUtils.cloneObject(bogcmLoadDto.bogcm.data.croqui) as Croqui
        observationInput.setText(currentItem.observation)
        originalAttachList = currentItem.attachs
        attachList = currentItem.attachs
        setAttachesOnViewAndRemoveNotFoundInTheList()
    }

    override fun onCancelEditing() {
        val gson = Gson()
        updateCurrentItemValues()
        // Comparing Gson output checks the two croquis field by field without relying on equals.
        // For example, a changed observation gives different JSON and brings up the exit dialog.
        // Assumes the DTO has loaded.
        if (gson.toJson(currentItem) != gson.toJson(viewModel.bogcmLoadDto.value!!.bogcm.data.croqui)) {
            showExitWithoutSavingDialog { _, _ ->
                super.onCancelEditing()
            }
        } else {
            super.onCancelEditing()
        }
    }

    override fun setVisualizationModeIfNotEditing() {
        if (!userCanEditTheOccurrence()) {
            lockTextInputEditText(*arrayOf(observationInput))
            addPictureBtn.isEnabled = false;
            openMapSnapShotBtn.isEnabled = false;
        }
    }

    override fun updateOccurrence() {
        // Order matters: inputs are copied into currentItem first, then files of removed
        // attachments are deleted, and only then is the copy handed to the view model.
        updateCurrentItemValues()
        deleteDeletedAttachsFiles()
        viewModel.updateCroqui(currentItem)
        findNavController().popBackStack()
    }

    private fun setComponents(view: View) {
        userCanDescribeAttaches = true
        observationInput = view.findViewById(R.id.croqui_input_observation)
        openMapSnapShotBtn = view.findViewById(R.id.croqui_open_map_btn)
        logPrefix = TAG
        addPictureTitle = getString(R.string.croqui_picture_header)
        isSingleItem = true
        pictureListLinearLayout = view.findViewById(R.id.croqui_picture_linearlayout)
        addPictureBtn = view.findViewById(R.id.croqui_addpicture_btn)
    }

    private fun updateCurrentItemValues() {
        // Deleted attachments are dropped before the list is copied, so neither the saved croqui
        // nor the cancel comparison includes them.
        removeDeletedAttachsFromAttachList()
        currentItem.observation = valueFromInput(observationInput)
        currentItem.attachs = attachList
    }

    private fun setEventOnOpenMapSnapshotBtn() {
        openMapSnapShotBtn.setOnClickListener {
            try {
                getMapSnapshotImageFile().also {
                    // The plain file path is passed as a Uri here, whereas takeVideo shares its
                    // file through FileProvider.
                    mapSnapshotLauncher.launch(Uri.parse(it.absolutePath))
                }
            } catch (e: IOException) {
                Logger.e(TAG, "Failed to create image file for map snapshot", e)
                ToastUtils.showToast(
                    requireContext(),
                    getString(R.string.croqui_failed_to_create_map_snapshot_file),
                    Toast.LENGTH_LONG
                )
            }
        }
    }

    private fun deleteLastFile() {
        deleteFile(File(lastFilePath!!))
    }

    private fun getAudioFile(): File {
        return PictureUtils.createFile(requireContext(), "m4a").also {
            lastFilePath = it.absolutePath
        }
    }

    private fun getMapSnapshotImageFile(): File {
        return PictureUtils.createFile(requireContext(), "jpg").also {
            lastFilePath = it.absolutePath
        }
    }

    private fun showMediaSourceFragment() {
        // Passes the four capture actions to the bottom sheet in this order; the sheet decides
        // which one runs.
        MediaSourceBottomSheetFragment(
            { openImageFilePick() },
            { recordAudio() },
            { takeVideo() },
            { takePicture() }
        ).show(requireActivity().supportFragmentManager, null)
    }

    private fun recordAudio() {
        try {
            // getAudioFile sets lastFilePath before the launch, so audioRecorderLauncher can
            // attach or delete that file.
            audioRecorderLauncher.launch(Uri.parse(getAudioFile().absolutePath))
        } catch (e: IOException) {
            Logger.e(logPrefix, "Exception while opening record audio activity", e)
            ToastUtils.showToast(
                requireContext(),
                getString(R.string.unable_to_create_video_file_try_again),
                Toast.LENGTH_SHORT
            )
        }
    }

    private fun takeVideo() {
        // Only the camera permission is checked. If it is missing, the permission is requested and
        // this call ends; the permission callback comes back here.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestVideoPermissionLauncher.launch(android.Manifest.permission.CAMERA)
        } else {
            try {
                val file = PictureUtils.createFile(requireContext(), VIDEO_EXTENSION)
                lastFilePath = file.absolutePath

                // A content URI from FileProvider lets the camera app write into this app's file.
                // The authority used is the package name.
                val fileUri = FileProvider.getUriForFile(
                    requireContext(),
                    "${requireContext().packageName}",
                    file
                )
                captureVideoLauncher.launch(fileUri)
            } catch (e: IOException) {
                Logger.e(logPrefix, "Exception while opening camera to take video", e)
                ToastUtils.showToast(
                    requireContext(),
                    getString(R.string.unable_to_create_video_file_try_again),
                    Toast.LENGTH_SHORT
                )
            }
        }
    }

    /**
     * Outcomes: if the capture is cancelled, the file is deleted; if it is captured but empty
     * (length 0), this is logged and the file deleted; if it is larger than the cached maximum, a
     * dialog is shown and the file deleted; otherwise the file is attached and kept.
     */
    private fun processCaptureVideoResult(videoCaptured: Boolean) {
        val file = lastFilePath?.let { File(it) }
        if (file != null) {
            var success = false
            if (videoCaptured) {
                if (file.length() > 0) {
                    // For example, with a 10 MB limit a 12 MB video shows the too-big dialog and
                    // is deleted, while an 8 MB one is attached.
                    if (file.length() <= AppCache.getMaxSizeFileModel().maxSizeBytesFile) {
                        addAttach(file)
                        success = true
                    } else {
                        showAttachTooBigDialog()
                    }
                } else {
                    Logger.d(logPrefix, "Video was empty")
                }
            }
            if (!success) {
                deleteFile(file)
            }
        } else {
            // With no stored path there is no file to delete, so only the log entry is written.
            Logger.e(logPrefix, "There was no file path set for taken video")
        }
    }
}
