/*
 * Collects the attachments for a dispatch before they are sent. Files come either from picked
 * content URIs, which are size-checked and copied into app storage, or from camera and recorder
 * captures written to a file this class creates; each kept file becomes an Attach in an in-memory
 * list. Progress goes out through the state LiveData, and one-shot UI actions go out through the
 * event stream. A create*File call records lastFilePath, and the matching process*Result call must
 * come after the capture returns, because it reads that path. A successful send deletes the local
 * files and clears the list.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails.attachments

import android.app.Application
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.FileCopyUtils
import br.com.welvitor.dispatch.ui.utils.ImageCompressor
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

class AddDispatchAttachmentsViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: AddDispatchAttachmentsRepository

    /**
     * Both are posted with postValue because they are updated from Dispatchers.IO coroutines as
     * well as from the caller's thread.
     */
    internal val _state = MutableLiveData<AddDispatchAttachmentsState>(AddDispatchAttachmentsState.Idle)
    internal val _event = SingleLiveEvent<AddDispatchAttachmentsEvent>()
    val state: LiveData<AddDispatchAttachmentsState> = _state
    val event: LiveData<AddDispatchAttachmentsEvent> = _event

    /**
     * The working list of kept attaches. copyFiles and processTakePictureResult append to it on
     * Dispatchers.IO, while the remove, delete and send paths read or change it from their own
     * threads.
     */
    private val _attachList = ArrayList<Attach>()
    /**
     * Only the most recent created file is remembered. Calling create*File twice before processing
     * a result leaves the first file untracked.
     */
    private var lastFilePath: String? = null
    /**
     * Read once at construction and used only to report the limit in failure events. The byte
     * limit that is actually enforced is read from AppCache again on every check.
     */
    private val maxSizeMegaBytes = AppCache.getMaxSizeFileModel().file

    init {
        val retrofit = SentryConnectionRetrofit("despacho/app")
        val attachService = retrofit.dispatchAttachmentService

        repository = AddDispatchAttachmentsRepository(attachService)
    }

    fun openMediaSourcesBottomSheet() {
        _event.postValue(AddDispatchAttachmentsEvent.OpenMediaSourcesBottomSheet)
    }

    fun addPickedFiles(pickedFiles: List<Uri>) {
        viewModelScope.launch(Dispatchers.IO) {
            copyFiles(pickedFiles)
        }
    }

    /**
     * Example: for three URIs, where one is over the limit and one fails to copy, the result is
     * FileCopyFailure with one added attach, failedFiles 2 and sizeErrors 1.
     */
    private fun copyFiles(pickedFiles: List<Uri>) {
        val application = getApplication<Application>()
        val context = application.applicationContext
        val size = pickedFiles.size
        val addedAttaches = ArrayList<Attach>()
        var failedFiles = 0
        var sizeErrors = 0
        for ((index, pickedFile) in pickedFiles.withIndex()) {

            // The index is zero-based, so the first of three files posts CopyingFiles(0, 3).
            _state.postValue(AddDispatchAttachmentsState.CopyingFiles(index, size))

            var shouldCopyFile = false
            // don't copy files bigger than the configured maximum size
            try {
                // When the provider cannot report a length, AssetFileDescriptor gives
                // UNKNOWN_LENGTH (-1). That value is below the limit, so such files are copied
                // just like a null descriptor.
                context.contentResolver.openAssetFileDescriptor(pickedFile, "r").use { assetFileDescriptor ->
                    if (assetFileDescriptor == null) {
                        Logger.e(TAG, "Failed to get file length. Allowing copy anyway. Uri: $pickedFile")
                        shouldCopyFile = true
                    } else if (assetFileDescriptor.length > AppCache.getMaxSizeFileModel().maxSizeBytesFile) {
                        sizeErrors++
                        failedFiles++
                        shouldCopyFile = false
                    } else {
                        shouldCopyFile = true
                    }
                }
            } catch (e: IOException) {
                Logger.e(TAG, "Failed to open file", e)
                failedFiles++
                shouldCopyFile = false
            } catch (e: SecurityException) {
                Logger.e(TAG, "Failed to open file", e)
                failedFiles++
                shouldCopyFile = false
            }

            if (!shouldCopyFile) {
                continue
            }

            try {
                // The attach goes both into the persistent list and into this batch's list, which
                // is what the resulting event reports.
                val fileCopy = FileCopyUtils.copyFileFromUri(context, pickedFile)
                val attach = AttachUtils.createAttach(fileCopy.file, fileCopy.fileName)
                _attachList.add(attach)
                addedAttaches.add(attach)
            } catch (e: IOException) {
                Logger.e(TAG, "Failed to copy file", e)
                failedFiles++
            }
        }

        // Any failure sends FileCopyFailure, which still carries the files that did succeed. An
        // empty pickedFiles list ends in AttachesAdded with an empty list.
        if (failedFiles > 0) {
            _event.postValue(
                AddDispatchAttachmentsEvent.FileCopyFailure(
                    addedAttaches,
                    failedFiles,
                    sizeErrors,
                    maxSizeMegaBytes
                )
            )
        } else {
            _event.postValue(AddDispatchAttachmentsEvent.AttachesAdded(addedAttaches))
        }
        _state.postValue(AddDispatchAttachmentsState.Idle)
    }

    /**
     * Returns the backing list itself, so callers see every later addition and removal.
     */
    fun getAttachList(): List<Attach> {
        return _attachList
    }

    fun hasAttachesToSend(): Boolean {
        return _attachList.isNotEmpty()
    }

    /**
     * Matching is by attachId. The file on disk is deleted even when no matching attach is in the
     * list.
     */
    fun removeAttach(attach: Attach) {
        val index = findAttachIndex(attach)
        if (index > -1) {
            _attachList.removeAt(index)
        }

        val path = AttachUtils.getPathFromAttach(attach)
        val file = File(path)
        file.delete()
    }

    /**
     * Linear scan; returns -1 when no attach shares the id.
     */
    private fun findAttachIndex(attach: Attach): Int {
        for ((index, attachment) in _attachList.withIndex()) {
            if (attach.attachId == attachment.attachId) {
                return index
            }
        }
        return -1
    }

    /**
     * A failed delete is logged and the loop goes on. The list is cleared whatever happens to the
     * files.
     */
    fun deleteAttaches() {
        for (attach in _attachList) {
            try {
                val path = AttachUtils.getPathFromAttach(attach)
                val file = File(path)
                file.delete()
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to delete file", e)
            }
        }
        _attachList.clear()
    }

    /**
     * findAttachIndex returns -1 for an unknown id, and indexing with -1 throws, so currentAttach
     * must already be in the list.
     */
    fun setDescriptionOnCurrentAttach(currentAttach: Attach, description: String) {
        val index = findAttachIndex(currentAttach)
        val attach = _attachList[index]
        attach.description = description
    }

    fun showSendConfirmation() {
        if (!hasAttachesToSend()) {
            _event.postValue(AddDispatchAttachmentsEvent.ShowEmptyAttachmentListDialog)
        } else {
            _event.postValue(AddDispatchAttachmentsEvent.ShowSendAttachmentsConfirmation)
        }
    }

    /**
     * Passes the live list to the repository. Loading maps to SendingAttachments. Success deletes
     * the files and clears the list before going Idle. Error keeps the list, so the same attaches
     * can be sent again.
     */
    fun sendAttachments(dispatchId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.submitAttachments(dispatchId, _attachList).onEach {
                if (it is DataState.Error) {
                    _state.postValue(AddDispatchAttachmentsState.Idle)
                    _event.postValue(AddDispatchAttachmentsEvent.SendAttachmentsFailure)
                } else if (it == DataState.Loading) {
                    _state.postValue(AddDispatchAttachmentsState.SendingAttachments)
                } else if (it is DataState.Success) {
                    deleteAttaches()
                    _state.postValue(AddDispatchAttachmentsState.Idle)
                    _event.postValue(AddDispatchAttachmentsEvent.SendAttachmentsSuccess)
                }
            }.launchIn(this)
        }
    }

    /**
     * The content URI is built with the package name as its authority, so a FileProvider must be
     * declared under that authority for this to succeed.
     */
    fun createPictureFile() {
        try {
            val application = getApplication<Application>()
            val context = application.applicationContext
            val file = PictureUtils.createImageFile(context)
            lastFilePath = file.absolutePath
            val uriFile =
                FileProvider.getUriForFile(context, context.packageName, file)
            _event.postValue(AddDispatchAttachmentsEvent.PictureFileCreated(uriFile))
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to create picture file", e)
            _event.postValue(AddDispatchAttachmentsEvent.FileCreationFailure)
        }
    }

    fun createVideoFile() {
        try {
            val application = getApplication<Application>()
            val context = application.applicationContext
            val file = PictureUtils.createFile(context, "mp4")
            lastFilePath = file.absolutePath
            val uriFile =
                FileProvider.getUriForFile(context, context.packageName, file)
            _event.postValue(AddDispatchAttachmentsEvent.VideoFileCreated(uriFile))
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to create video file", e)
            _event.postValue(AddDispatchAttachmentsEvent.FileCreationFailure)
        }
    }

    fun createAudioFile() {
        try {
            val application = getApplication<Application>()
            val context = application.applicationContext
            val file = PictureUtils.createFile(context, "m4a")
            lastFilePath = file.absolutePath
            // Unlike the picture and video cases, this Uri is parsed from the absolute path rather
            // than obtained through FileProvider.
            val uri = Uri.parse(file.absolutePath)
            _event.postValue(AddDispatchAttachmentsEvent.AudioFileCreated(uri))
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to create audio file", e)
            _event.postValue(AddDispatchAttachmentsEvent.FileCreationFailure)
        }
    }

    /**
     * CopyingFiles(0, 1) is posted before compression starts on IO. If compression throws, the
     * error is logged and the uncompressed file is still added.
     */
    fun processTakePictureResult(pictureTaken: Boolean) {
        val file = getLastFileOrDelete(pictureTaken) ?: return

        _state.postValue(AddDispatchAttachmentsState.CopyingFiles(0, 1))

        viewModelScope.launch (Dispatchers.IO) {
            try {
                ImageCompressor.compress(file)
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to compress image", e)
            }

            addFileAsAttach(file)
        }
    }

    /**
     * Videos are neither compressed nor given a progress state; they are added on the caller's
     * thread.
     */
    fun processCaptureVideoResult(videoTaken: Boolean) {
        val file = getLastFileOrDelete(videoTaken) ?: return

        addFileAsAttach(file)
    }

    /**
     * Returns null when nothing was created. The file is deleted when the capture was cancelled or
     * produced zero bytes, and File.length() also reports 0 for a missing file. lastFilePath
     * itself is left set.
     */
    private fun getLastFileOrDelete(shouldReturn: Boolean): File? {
        val filePath = lastFilePath ?: return null
        val file = File(filePath)
        if (!shouldReturn || file.length() == 0L) {
            file.delete()
            return null
        }
        return file
    }

    fun processRecordAudioResult(audioRecorded: Boolean) {
        val file = getLastFileOrDelete(audioRecorded) ?: return

        addFileAsAttach(file)
    }

    /**
     * With a 10 MB limit, a 12 MB capture is deleted and reported as FileCopyFailure(emptyList(),
     * 1, 1, limit). Either way the state returns to Idle.
     */
    internal fun addFileAsAttach(file: File) {
        if (isFileTooBig(file.length())) {
            // don't keep files bigger than the configured maximum size
            _event.postValue(AddDispatchAttachmentsEvent.FileCopyFailure(emptyList(), 1, 1, maxSizeMegaBytes))
            file.delete()
        } else {
            val attach = AttachUtils.createAttach(file, file.name)
            _attachList.add(attach)
            _event.postValue(AddDispatchAttachmentsEvent.AttachesAdded(listOf(attach)))
        }
        _state.postValue(AddDispatchAttachmentsState.Idle)
    }

    /**
     * The comparison is strict, so a file exactly at the limit is kept.
     */
    private fun isFileTooBig(length: Long): Boolean {
        return length > AppCache.getMaxSizeFileModel().maxSizeBytesFile
    }

    companion object {
        private const val TAG = "AddDispatchAttachmentsViewModel"
    }
}
