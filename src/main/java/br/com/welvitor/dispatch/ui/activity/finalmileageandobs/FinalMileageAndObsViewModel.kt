/*
 * Keeps the final mileage, observation and attachment list for one dispatch, and sends them
 * through the repository when the user submits. Attachments come in two ways. Picked content URIs
 * are copied on an IO coroutine. Camera, video and audio captures write into a file made
 * beforehand, whose path sits in lastFilePath, so each create*File call must come before its
 * matching process*Result call. Copy progress goes out through state, and outcomes go out as
 * single-shot events. validateToSubmit and validateToCancel choose between exiting at once and
 * asking for confirmation.
 */
package br.com.welvitor.dispatch.ui.activity.finalmileageandobs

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
import br.com.welvitor.dispatch.ui.activity.dispatchdetails.attachments.AddDispatchAttachmentsState
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.FileCopyUtils
import br.com.welvitor.dispatch.ui.utils.ImageCompressor
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.util.SingleLiveEvent
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FinalMileageAndObsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "FinalMileageAndObsViewModel"
    }

    /**
     * Read once at construction and used only to report the limit in failure events; isFileTooBig
     * reads the byte limit from AppCache again on every call.
     */
    private val maxSizeMegaBytes = AppCache.getMaxSizeFileModel().file

    private val finalMileageAndObsRepository =
        FinalMileageAndObsRepository(
            SentryConnectionRetrofit("despacho/app").finalMileageAndObsService
        )

    /**
     * Goes through CopyingFiles(index, total) while files are being attached and returns to Idle
     * when the batch or single capture is finished.
     */
    private val _state =
        MutableLiveData<AddDispatchAttachmentsState>(AddDispatchAttachmentsState.Idle)

    val state: LiveData<AddDispatchAttachmentsState>
        get() = _state

    /**
     * Filled by the setters and by the first DTO's dispatchId; submit sends this same instance.
     */
    private var finalMileageAndObsModel =  FinalMileageAndObsModel()
    private var _finalMileageAndObsDto =  MutableLiveData<FinalMileageAndObsDto>()
    /**
     * The copy-on-write list lets IO coroutines add attaches while the main thread iterates or
     * removes them without a ConcurrentModificationException.
     */
    private val _attachList = CopyOnWriteArrayList<Attach>()
    val finalMileageAndObsDto: LiveData<FinalMileageAndObsDto>
        get() = _finalMileageAndObsDto
    /**
     * Returns the backing list itself as a read-only view, so readers see later additions and
     * removals.
     */
    val attachList: List<Attach>
        get() = _attachList

    fun setFinalKm(finalKm: Int?) {
        finalMileageAndObsModel.finalKm = finalKm
    }

    fun setFinalObservation(finalObservation: String) {
        finalMileageAndObsModel.finalObservation = finalObservation
    }

    /**
     * postValue lets this run from any thread. Only the first DTO's dispatchId is kept; later DTOs
     * update the LiveData but never overwrite the model's id.
     */
    fun setFinalMileageAndObsDto(finalMileageAndObsDto: FinalMileageAndObsDto) {
        _finalMileageAndObsDto.postValue(finalMileageAndObsDto)
        if (finalMileageAndObsModel.dispatchId == null) {
            finalMileageAndObsModel.dispatchId = finalMileageAndObsDto.dispatchId
        }
    }

    /**
     * The backing file is deleted even when no attach with this attachId is in the list.
     */
    fun removeAttach(attach: Attach) {
        val attachIndex = findAttachIndex(attach)
        if (attachIndex > -1) {
            _attachList.removeAt(attachIndex)
        }
        val path = AttachUtils.getPathFromAttach(attach)
        File(path).delete()
    }

    /**
     * Requires that an attach with the same attachId is still in the list, since a -1 index makes
     * the lookup throw. The description is set on the stored instance, not on currentAttach.
     */
    fun setDescriptionOnCurrentAttach(currentAttach: Attach, description: String) {
        val attach = _attachList[findAttachIndex(currentAttach)]
        attach.description = description
    }

    /**
     * Linear search by attachId that returns the first match, or -1 when none matches or the list
     * is empty.
     */
    private fun findAttachIndex(currentAttach: Attach): Int {
        for ((index, attach) in _attachList.withIndex()) {
            if (currentAttach.attachId == attach.attachId) {
                return index
            }
        }
        return -1
    }

    val _event = SingleLiveEvent<FinalMileageAndObsEvent>()
    val event: LiveData<FinalMileageAndObsEvent>
    get() = _event

    /**
     * Exit is posted only when the model reports km and observation as empty and no attach exists.
     * For example, km null, observation empty and one photo still leads to ShowSubmitConfirmation.
     */
    fun validateToSubmit() {
        if (finalMileageAndObsModel.kmAndObservationIsNullOrEmpty() && _attachList.isEmpty()) {
            _event.postValue(FinalMileageAndObsEvent.Exit)
        } else {
            _event.postValue(FinalMileageAndObsEvent.ShowSubmitConfirmation)
        }
    }

    fun validateToCancel() {
        if (finalMileageAndObsModel.kmAndObservationIsNullOrEmpty() && attachList.isEmpty()) {
            _event.postValue(FinalMileageAndObsEvent.Exit)
        } else {
            _event.postValue(FinalMileageAndObsEvent.ShowCancelConfirmation)
        }
    }

    fun submit() {
        // Each DataState emitted by the repository flow is mapped to an event: Loading to
        // Submitting, Error to SubmitError, Success to SubmitSuccess. The flow is collected in a
        // child of this IO coroutine, so it is cancelled with viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            finalMileageAndObsRepository.submit(finalMileageAndObsModel, _attachList)
                .onEach { state ->
                    when(state) {
                        is DataState.Error -> _event.postValue(FinalMileageAndObsEvent.SubmitError)
                        is DataState.Loading -> _event.postValue(FinalMileageAndObsEvent.Submitting)
                        is DataState.Success<*> -> _event.postValue(FinalMileageAndObsEvent.SubmitSuccess)
                    }
                }.launchIn(this)
        }
    }

    private val _attachEvent = SingleLiveEvent<FinalMileageAndObsAttachEvent>()
    val attachEvent: LiveData<FinalMileageAndObsAttachEvent>
        get() = _attachEvent

    /**
     * Only one pending capture is tracked, so a second create*File call replaces the first path.
     * The path is not cleared after a result is processed.
     */
    private var lastFilePath: String? = null

    fun addPickedFiles(pickedFiles: List<Uri>) {
        viewModelScope.launch(Dispatchers.IO) {
            copyFiles(pickedFiles)
        }
    }

    /**
     * Runs on an IO thread, which is why every update uses postValue. Example with 3 URIs, where
     * one is over the limit and one throws IOException while copying: numberOfFailedCopies=2,
     * exceededMaxSizeFiles=1, one attach is added, and FileCopyFailure is posted.
     */
    private fun copyFiles(pickedFiles: List<Uri>) {
        val context = getApplication<Application>().applicationContext
        val numberOfFiles = pickedFiles.size
        val attachesAdded = mutableListOf<Attach>()
        var numberOfFailedCopies = 0
        var exceededMaxSizeFiles = 0
        for ((index, uri) in pickedFiles.withIndex()) {
            // The index is zero-based, so the first file posts CopyingFiles(0, n).
            _state.postValue(AddDispatchAttachmentsState.CopyingFiles(index, numberOfFiles))
            val pfdLength = try {
                context.contentResolver.openAssetFileDescriptor(uri, "r")?.use {
                    it.length
                }
            } catch (e: Exception) {
                // An open failure counts as a failed copy but not as an oversize one, and the copy
                // is skipped.
                Logger.e(TAG, "Failed to open file. Uri: $uri", e)
                numberOfFailedCopies++
                continue
            }
            var canBeCopied = true
            // A null length means the resolver returned no descriptor; the size check is then
            // skipped and the copy is still tried.
            if (pfdLength == null) {
                Logger.e(TAG, "Failed to get file length. Allowing copy anyway. Uri: $uri")
            } else if (isFileTooBig(pfdLength)) {
                numberOfFailedCopies++
                exceededMaxSizeFiles++
                canBeCopied = false
            }
            if (canBeCopied) {
                try {
                    val fileCopy = FileCopyUtils.copyFileFromUri(context, uri)
                    val attach = AttachUtils.createAttach(fileCopy.file, fileCopy.fileName)
                    _attachList.add(attach)
                    attachesAdded.add(attach)
                } catch (e: IOException) {
                    Logger.e(TAG, "Failed to copy file", e)
                    numberOfFailedCopies++
                }
            }
        }
        // Any failure posts FileCopyFailure, which still carries the attaches that succeeded. An
        // empty pickedFiles posts AttachesAdded with an empty list.
        if (numberOfFailedCopies > 0) {
            _attachEvent.postValue(
                FinalMileageAndObsAttachEvent.FileCopyFailure(
                    attachesAdded,
                    numberOfFailedCopies,
                    exceededMaxSizeFiles,
                    maxSizeMegaBytes
                )
            )
        } else {
            _attachEvent.postValue(FinalMileageAndObsAttachEvent.AttachesAdded(attachesAdded))
        }
        _state.postValue(AddDispatchAttachmentsState.Idle)
    }

    fun createPictureFile() {
        try {
            val context = getApplication<Application>().applicationContext
            val pictureFile = PictureUtils.createImageFile(context)
            lastFilePath = pictureFile.absolutePath
            // The camera target is exposed as a FileProvider content URI whose authority is the
            // package name.
            val pictureUri = FileProvider.getUriForFile(
                context,
                context.packageName,
                pictureFile
            )
            _attachEvent.postValue(FinalMileageAndObsAttachEvent.PictureFileCreated(pictureUri))
        } catch (ex: Exception) {
            Logger.e(TAG, "Failed to create picture file", ex)
            _attachEvent.postValue(FinalMileageAndObsAttachEvent.FileCreationFailure)
        }
    }

    fun createAudioFile() {
        try {
            val context = getApplication<Application>().applicationContext
            val audioFile = PictureUtils.createFile(context, "m4a")
            lastFilePath = audioFile.absolutePath
            // Unlike the picture and video files, the audio URI is parsed from the raw absolute
            // path rather than built by FileProvider.
            val audioUri = Uri.parse(audioFile.absolutePath)
            _attachEvent.postValue(FinalMileageAndObsAttachEvent.AudioFileCreated(audioUri))
        } catch (ex: Exception) {
            Logger.e(TAG, "Failed to create audio file", ex)
            _attachEvent.postValue(FinalMileageAndObsAttachEvent.FileCreationFailure)
        }
    }

    fun createVideoFile() {
        try {
            val context = getApplication<Application>().applicationContext
            val videoFile = PictureUtils.createFile(context, "mp4")
            lastFilePath = videoFile.absolutePath
            val videoUri = FileProvider.getUriForFile(
                context,
                context.packageName,
                videoFile
            )
            _attachEvent.postValue(FinalMileageAndObsAttachEvent.VideoFileCreated(videoUri))
        } catch (ex: Exception) {
            Logger.e(TAG, "Failed to create video file", ex)
            _attachEvent.postValue(FinalMileageAndObsAttachEvent.FileCreationFailure)
        }
    }

    fun processTakePictureResult(success: Boolean) {
        val pictureFile = getLastFileOrDelete(success) ?: return
        // CopyingFiles(0, 1) is posted before compression; addFileAsAttach resets state to Idle
        // afterwards.
        _state.postValue(AddDispatchAttachmentsState.CopyingFiles(0, 1))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                ImageCompressor.compress(pictureFile)
            } catch (ex: Exception) {
                // A compression failure is only logged, and the uncompressed file is still
                // attached.
                Logger.e(TAG, "Failed to compress image", ex)
            }
            addFileAsAttach(pictureFile)
        }
    }

    fun processCaptureVideoResult(success: Boolean) {
        // Video and audio are attached on the caller's thread without compression.
        val videoFile = getLastFileOrDelete(success) ?: return
        addFileAsAttach(videoFile)
    }

    fun processRecordAudioResult(success: Boolean) {
        val audioFile = getLastFileOrDelete(success) ?: return
        addFileAsAttach(audioFile)
    }

    // Returns the last created file, or deletes it when the capture failed or left it empty
    private fun getLastFileOrDelete(success: Boolean): File? {
        // Returns null without deleting anything when no create*File call has set a path.
        val lastFile = lastFilePath?.let { File(it) } ?: return null
        if (!success || lastFile.length() == 0L) {
            lastFile.delete()
            return null
        }
        return lastFile
    }

    /**
     * An oversized file is reported as one failed and one oversized copy, with no attaches, and is
     * deleted. Both branches end by resetting state to Idle.
     */
    fun addFileAsAttach(file: File){
        if (isFileTooBig(file.length())) {
            _attachEvent.postValue(
                FinalMileageAndObsAttachEvent.FileCopyFailure(
                    emptyList(),
                    1,
                    1,
                    maxSizeMegaBytes
                )
            )
            file.delete()
        } else {
            val attach = AttachUtils.createAttach(file, file.name)
            _attachList.add(attach)
            _attachEvent.postValue(
                FinalMileageAndObsAttachEvent.AttachesAdded(
                    listOf(attach)
                )
            )
        }
        _state.postValue(AddDispatchAttachmentsState.Idle)
    }

    /**
     * The comparison is strict, so a file exactly at maxSizeBytesFile is accepted.
     */
    private fun isFileTooBig(pfdLength: Long) =
        pfdLength > AppCache.getMaxSizeFileModel().maxSizeBytesFile

}
