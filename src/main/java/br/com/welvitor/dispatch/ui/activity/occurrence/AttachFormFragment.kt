/*
 * Base fragment for occurrence forms that collect photo or file attachments: it offers camera or
 * gallery capture, asks for camera permission when it is missing, and passes each activity result
 * to hooks that subclasses fill in. attachList holds the attachments being edited,
 * originalAttachList a snapshot of those present when editing began, and deletedAttachList those
 * marked for removal. On cancel, files for attachments absent from the snapshot are deleted. The
 * launchers are property initializers, so they are registered while the fragment is constructed,
 * before it is created, as registerForActivityResult requires.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.FileCopy
import br.com.welvitor.dispatch.ui.utils.FileCopyUtils
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.DialogUtils
import br.com.welvitor.lib.utils.SerialUtils
import br.com.welvitor.lib.utils.ToastUtils
import com.google.android.material.button.MaterialButton
import java.io.File
import java.io.IOException

abstract class AttachFormFragment : OccurrenceItemFormFragment {

    lateinit var addPictureBtn: MaterialButton
        protected set
    protected var lastFilePath: String? = null
    var logPrefix = "AttachFormFragment"
        protected set
    protected var addPictureTitle: String = "Adicionar foto"

    protected var allowMultiple = false
    protected var isSingleItem = false
    protected var supportedMimeTypes = arrayOf(SupportedMimeTypes.IMAGE.mime)


    var attachList = mutableListOf<Attach>()
    var originalAttachList: List<Attach> = listOf()
        /**
         * Each incoming item goes through SerialUtils.cloneObject and is cast to Attach, so the
         * snapshot holds the cloned results rather than the given list.
         */
        protected set(value) {
            field = value.map {
                SerialUtils.cloneObject(it) as Attach
            }
        }
    //Itens removidos da attachList por removeDeletedAttachsFromAttachList
    protected var deletedAttachList = mutableListOf<Attach>()

    /**
     * -1 means no existing item is being updated; deleteUnusedImageFiles uses this to choose its
     * cleanup rule.
     */
    protected var updateIndex: Int = -1

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Files are cleaned up before the superclass handles the cancel.
     */
    override fun onCancelEditing() {
        deleteUnusedImageFiles()
        super.onCancelEditing()
    }

    fun showAttachTooBigDialog() {
        // The size limit shown in the message comes from AppCache.getMaxSizeFileModel().file.
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.attach_over_byte_limit, AppCache.getMaxSizeFileModel().file)).setPositiveButton(
                R.string.all_ok, null
            ).create().show()
    }

    protected fun showAddPictureOptions() {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(addPictureTitle)
            .setMessage(resources.getString(R.string.add_picture_dialog_text))
            .setPositiveButton(resources.getString(R.string.add_picture_dialog_camera)) { _, _ ->
                takePicture()
            }
            .setNegativeButton(resources.getString(R.string.add_picture_dialog_gallery)) { _, _ ->
                openImageFilePick()
            }
            .setNeutralButton(resources.getString(R.string.all_cancel), null)

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * remove drops the first element equal to each deleted entry, so an attachment present twice
     * in attachList keeps one copy.
     */
    protected open fun removeDeletedAttachsFromAttachList() {
        deletedAttachList.forEach {
            attachList.remove(it)
        }
    }

    protected open fun deleteDeletedAttachsFiles() {
        deletedAttachList.forEach {
            deleteFile(File(getPathFromAttach(it)))
        }
    }

    /**
     * A missing file is ignored. lastFilePath is cleared after any successful delete, not only
     * when the deleted file is the one it names.
     */
    fun deleteFile(imgFile: File) {
        if (!imgFile.exists()) {
            return
        }

        val imgFileDeleted = imgFile.delete()
        if (!imgFileDeleted) {
            Logger.e(logPrefix, "Failed to delete the file. Path: ${imgFile.absolutePath}")
        } else {
            lastFilePath = null
        }
    }

    /**
     * For a new multi-item entry (updateIndex -1), every file in attachList is deleted. Otherwise
     * only attachments whose attachId is not in the snapshot are removed. Example: snapshot ids 1
     * and 2 with attachList ids 1, 2 and 3 deletes only the file of id 3.
     */
    private fun deleteUnusedImageFiles() {
        if (!isSingleItem && updateIndex == -1) {
            attachList.forEach {
                deleteFile(File(getPathFromAttach(it)))
            }
        } else {
            for (attach in attachList) {
                if (originalAttachList.none { it.attachId == attach.attachId }) {
                    deleteFile(File(getPathFromAttach(attach)))
                }
            }
        }
    }

    protected fun getPathFromAttach(attach: Attach): String {
        return AttachUtils.getPathFromAttach(attach)
    }

    protected fun setEventOnAddPictureBtn() {
        addPictureBtn.setOnClickListener {
            showAddPictureOptions()
        }
    }

    /**
     * On a grant, takePicture runs again, now passes the permission check, and opens the camera.
     */
    private val requestCameraPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                takePicture()
            } else {
                showPermissionsNeededDialog()
            }
        }

    protected fun takePicture() {
        // Without the CAMERA permission, the request launcher's callback resumes the flow instead
        // of opening the camera here.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Don't have permission
            requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            openCamera()
        }
    }

    private fun openCamera() {
        try {
            val imageFile = PictureUtils.createImageFile(requireContext())
            // The path is stored before launching so it is still available when
            // processTakePictureResult receives the camera result.
            lastFilePath = imageFile.absolutePath
            // The FileProvider authority is the package name, so it must match the provider
            // authority declared in the manifest.
            val pictureUri: Uri = FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName,
                imageFile
            )
            takePictureLauncher.launch(pictureUri)
        } catch (e: IOException) {
            Logger.e(logPrefix, "Failed to open camera", e)
            ToastUtils.showToast(requireContext(), getString(R.string.unable_to_create_picture_file_try_again), Toast.LENGTH_SHORT)
        }
    }

    /**
     * The default hooks ignore results; subclasses override the one matching their picker mode.
     */
    protected open fun processSingleImagePickerResult(content: Uri?) {}
    protected open fun processMultipleFilePickerResult(contentList: List<Uri>) {}
    /**
     * The argument is true when the camera saved a picture to the URI given at launch.
     */
    abstract fun processTakePictureResult(pictureTaken: Boolean)


    private val takePictureLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) {
            processTakePictureResult(it)
        }

    private val singleImageFilePickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) {
            processSingleImagePickerResult(it)
        }

    private val multipleFilePickerLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) {
            processMultipleFilePickerResult(it)
        }

    protected fun openImageFilePick() {
        if (allowMultiple) {
            multipleFilePickerLauncher.launch(supportedMimeTypes)
        } else {
            singleImageFilePickerLauncher.launch("image/*")
        }
    }

    /**
     * Shown when the camera permission request is denied.
     */
    protected fun showPermissionsNeededDialog() {
        DialogUtils.showDialog(
            requireContext(),
            getString(R.string.all_no_permission),
            getString(R.string.all_app_does_not_have_permission_camera)
        )
    }

    @Throws(IOException::class)
    protected fun getImageFile(extension: String): File {
        // Recording the path lets deleteFile clear it later and gives subclasses the location of
        // the new file.
        val photoFile = PictureUtils.createFile(requireContext(), extension)
        lastFilePath = photoFile.absolutePath
        return photoFile
    }

    /**
     * An IOException from the copy propagates to the caller.
     */
    @Throws(IOException::class)
    protected fun createFileBackupFromUri(selectedImageUri: Uri): FileCopy {
        return FileCopyUtils.copyFileFromUri(requireContext(), selectedImageUri)
    }
}
