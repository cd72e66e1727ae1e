package br.com.welvitor.dispatch.ui.activity.damage

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.model.garrison.GarrisonModel
import br.com.welvitor.dispatch.model.garrison.damage.DamageDto
import br.com.welvitor.dispatch.model.inspection.InspectionDto
import br.com.welvitor.dispatch.model.inspection.InspectionItemAnswer
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.ui.utils.GarrisonUtils
import br.com.welvitor.dispatch.ui.utils.ImageCompressor
import br.com.welvitor.lib.util.SingleLiveEvent
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DamageViewModel : ViewModel() {

    private val damageRepository: DamageRepository
    private val user = AppState.getLoggedUser()
    private val garrisonModel = AppState.getGarrison()

    private var validationJob: Job? = null

    // The vehicle being attended to
    private val _currentVehicle = MutableLiveData(-1)
    val currentVehicle: LiveData<Int>
        get() = _currentVehicle

    // Indexes of vehicles with a valid damage report
    private val _validVehicles = MutableLiveData<List<Int>>()
    val validVehicles: LiveData<List<Int>>
        get() = _validVehicles

    private val _damageEvent = SingleLiveEvent<DamageEvent>()
    val damageEvent: LiveData<DamageEvent>
        get() = _damageEvent

    private val garrison = MutableLiveData(garrisonModel)
    fun getGarrison(): LiveData<GarrisonModel> {
        return garrison
    }

    /**
     * One report per vehicle allowed for inspection and damage, in composition order, so report
     * indexes are not composition indexes. With a composition of three where only 0 and 2 are
     * allowed, report 1 belongs to composition entry 2.
     */
    val damageReports: MutableList<DamageDto>

    /**
     * Kept parallel to damageReports: entry i holds the earlier inspection answers for report i,
     * empty until setInspectionInfo fills it.
     */
    val oldAnswers: MutableList<List<InspectionItemAnswer>>

    init {
        val context = MWApplication.getAppContext()
        val retrofit = SentryConnectionRetrofit("despacho/app")
        val service = retrofit.damageService
        damageRepository = DamageRepository(context, service)

        // Create one empty damage report for each vehicle allowed for inspection and damage
        damageReports = mutableListOf()
        oldAnswers = mutableListOf()
        val allowedVehicles = GarrisonUtils.getVehiclesAllowedForInspectionAndDamage(garrisonModel)
        // Adding the report and its answers slot together keeps both lists the same length and
        // order.
        garrisonModel.composition.forEachIndexed { index, composition ->
            if (allowedVehicles.contains(index)) {
                val damageDto = DamageDto(garrisonModel.id, composition.vehicleId, user.id)
                damageReports.add(damageDto)
                oldAnswers.add(listOf())
            }
        }
    }

    /**
     * postValue may be called from any thread. Observers get the index later on the main thread,
     * and until the first call the value is -1.
     */
    fun setCurrentVehicle(index: Int) {
        _currentVehicle.postValue(index)
    }

    /**
     * Update the observation
     *
     * @param index where to set
     * @param observation text
     */
    fun setObservation(index: Int, observation: String?) {
        damageReports[index].observation = observation
        validateAsync()
    }

    fun setInspectionInfo(inspectionDto: InspectionDto) {
        for (report in damageReports) {
            if (report.vehicleId == inspectionDto.vehicleId)  {
                oldAnswers[damageReports.indexOf(report)] = inspectionDto.data
            }
        }
    }

    /**
     * Move selected Uris to the app's attachment folder and add their File names to the report's attachments
     *
     * @param index Vehicle index to associate the file with
     * @param files List of Uris from selected files (from camera or gallery)
     */
    fun copyFiles(index: Int, files: List<Uri>) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = damageRepository.copyFiles(files)
            // Only a finished copy adds names to the report. Other results attach nothing but are
            // still reported below.
            if (result is FileCopyAttempt.Finished) {
                synchronized(damageReports) {
                    damageReports[index].attachments.addAll(result.copiedFiles)
                }
                // A file was successfully added, run validation
                validateAsync()
            }
            // Posted for every result, so the UI also hears about copies that did not finish.
            _damageEvent.postValue(DamageEvent.AddFileAttempt(result))
        }
    }

    fun getAttachmentFile(attachment: String): File {
        return damageRepository.getAttachmentFile(attachment)
    }

    fun createAttachmentFile(): File {
        return damageRepository.createAttachmentFile("jpg")
    }

    /**
     * Append a camera picture file to the attachment list for the vehicle at [index].
     * Files exceeding the maximum size are deleted and reported as failed.
     *
     * @param index Vehicle index to associate the picture with
     * @param attachmentFile the picture file
     */
    fun addAttachment(index: Int, attachmentFile: File) {
        viewModelScope.launch(Dispatchers.IO) {
            // The size check runs on the file as taken, before compression. An oversized picture
            // is never attached.
            if (damageRepository.fileSizeIsValid(attachmentFile)) {
                // Inform the UI that the file is being processed
                _damageEvent.postValue(DamageEvent.CopyingFile)

                // A failed compression is only logged, and the uncompressed file is still attached
                // below.
                try {
                    ImageCompressor.compress(attachmentFile)
                } catch (e: Exception) {
                    Logger.e(TAG, "Failed to compress image", e)
                }

                // Get the File name of the picture we just took
                val fileName = damageRepository.getNameFromFile(attachmentFile)
                // File must now exist on disk, we can add it to the Dto list
                synchronized(damageReports) {
                    damageReports[index].attachments.add(fileName)
                }

                validateAsync()

                // And also inform the UI that a new file has been successfully added
                _damageEvent.postValue(
                    DamageEvent.AddFileAttempt(
                        FileCopyAttempt.Finished(
                            listOf(fileName),
                            0,
                            0,
                            AppCache.getMaxSizeFileModel().file
                        )
                    )
                )
            } else {
                // Rejected pictures are removed from disk so they do not build up in the
                // attachment folder.
                attachmentFile.delete()

                _damageEvent.postValue(
                    DamageEvent.AddFileAttempt(
                        FileCopyAttempt.Finished(
                            listOf(),
                            1,
                            1,
                            AppCache.getMaxSizeFileModel().file
                        )
                    )
                )
            }
        }
    }

    /**
     * Remove an attached file from the Dto
     *
     * @param index index of the vehicle with the DamageDto
     * @param attachment name of the file to be removed
     */
    fun removeAttachment(index: Int, attachment: String) {
        // Names not in the report are ignored, so no file is deleted for them.
        val removed = synchronized(damageReports) {
            damageReports[index].attachments.remove(attachment)
        }
        if (removed) {
            // The name leaves the list before the file is deleted, and validation below already
            // sees the shorter list.
            viewModelScope.launch(Dispatchers.IO) {
                damageRepository.deleteFile(attachment)
            }
            validateAsync()
        }
    }

    /**
     * Delete the attachment files of all damage reports.
     */
    fun deleteAllAttachmentFiles() {
        viewModelScope.launch(Dispatchers.IO) {
            synchronized(damageReports) {
                for (damageDto in damageReports) {
                    for (attachment in damageDto.attachments) {
                        damageRepository.deleteFile(attachment)
                    }
                }
            }
        }
    }

    /**
     * Run [validate] asynchronously.
     */
    private fun validateAsync() {
        // A run cancelled before it starts posts nothing, so a burst of edits tends to leave only
        // the latest list posted.
        validationJob?.cancel()
        validationJob = viewModelScope.launch(Dispatchers.IO) {
            val valid = validate()

            // Update listeners with newly computed list
            _validVehicles.postValue(valid)
        }
    }

    /**
     * Validating damage reports means considering that a damage report is valid if it either has a
     * non-empty 'observation' field, or has one or more attachments.
     */
    private fun validate(): MutableList<Int> {
        val validVehicles = mutableListOf<Int>()

        synchronized(damageReports) {
            for ((index, damageDto) in damageReports.withIndex()) {
                // An empty string counts the same as a null observation.
                if (!damageDto.observation.isNullOrEmpty() || damageDto.attachments.isNotEmpty()) {
                    validVehicles.add(index)
                }
            }
        }

        return validVehicles
    }

    /**
     * Checks if the list posted to [_validVehicles] has at least one vehicle
     * that will be submitted through the service.
     */
    private fun hasAtLeastOneSubmittableVehicle(): Boolean {
        // Reads the last delivered value, which is null until a validation has posted, so this
        // returns false before any edit. A list posted but not yet delivered is not seen here.
        val validVehicles = _validVehicles.value
        return validVehicles?.isNotEmpty() ?: false
    }

    fun submitConfirmation() {
        if (hasAtLeastOneSubmittableVehicle()) {
            _damageEvent.postValue(DamageEvent.SubmitConfirmation)
        } else {
            _damageEvent.postValue(DamageEvent.NoSubmittableVehicles)
        }
    }

    /**
     * Validate the filled Dtos and send them to the server
     */
    fun submit() {
        viewModelScope.launch(Dispatchers.IO) {
            // Recomputed from the current reports rather than taken from validVehicles, so the
            // submitted set matches the reports as they are now.
            val indexes = validate()

            if (indexes.isNotEmpty()) {
                val filledReports: MutableList<DamageDto> = mutableListOf()
                for (index in indexes) {
                    filledReports.add(damageReports[index])
                }

                // Only reports with an observation or an attachment are sent. The flow is
                // collected in this coroutine, so each state becomes a UI event as it arrives.
                damageRepository.submit(filledReports)
                    .onEach {
                        when(it) {
                            is DataState.Loading -> _damageEvent.postValue(DamageEvent.Submitting)
                            is DataState.Error -> _damageEvent.postValue(DamageEvent.SubmitError)
                            is DataState.Success -> _damageEvent.postValue(DamageEvent.SubmitSuccess)
                        }
                    }
                    .launchIn(this)
            }
        }
    }

    companion object {
        private const val TAG = "DamageViewModel"
    }
}
