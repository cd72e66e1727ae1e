/*
 * Uploads a dispatch's final mileage, observation and attached files as one request, reporting
 * progress as a cold flow of states. Nothing runs until the flow is collected; it then emits
 * Loading, followed by exactly one Success or Error. Each attachment becomes a multipart file
 * part. Non-empty descriptions go, keyed by file name, into the JSON body with the model's fields.
 * Any exception along the way, including a missing id or a non-2xx reply, is logged and emitted as
 * Error rather than thrown to the collector.
 */
package br.com.welvitor.dispatch.ui.activity.finalmileageandobs

import android.webkit.MimeTypeMap

import br.com.welvitor.dispatch.model.attachment.AttachmentDescription
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.retrofit.service.FinalMileageAndObsService
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.io.File

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Response

class FinalMileageAndObsRepository(
    private val finalMileageAndObsService: FinalMileageAndObsService
) {
    fun submit(
        finalMileageAndObsModel: FinalMileageAndObsModel,
        attachList: List<Attach>
    ): Flow<DataState<Response<Unit>>> = flow {
        emit(DataState.Loading)
        try {
            // A missing id aborts before any file is read, and the catch below turns it into an
            // Error state.
            val dispatchId = finalMileageAndObsModel.dispatchId
                ?: throw NullPointerException("Dispatch Id cannot be null")

            val multipartList = mutableListOf<MultipartBody.Part>()
            val attachmentDescriptionList = mutableListOf<AttachmentDescription>()

            attachList.forEach { attach ->
                multipartList.add(createMultipart(attach))
                // Attachments with a null or empty description still upload their file, so three
                // attachments with one described give three parts but one description entry.
                attach.description?.let { description ->
                    if (description.isNotEmpty()) {
                        attachmentDescriptionList.add(
                            AttachmentDescription(
                                attach.nameWithExtension,
                                description
                            )
                        )
                    }
                }
            }

            val finalMileageAndObsJson = convertToJson(
                finalMileageAndObsModel = finalMileageAndObsModel,
                attachDescription = attachmentDescriptionList
            )

            val response = finalMileageAndObsService.submit(
                finalMileageAndObsJson,
                multipartList
            )

            if (response.isSuccessful) {
                emit(DataState.Success(response))
            } else {
                // Thrown so that non-2xx replies take the same log-and-Error path as other
                // failures.
                throw RuntimeException("Response code was: ${response.code()}")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to submit final km and final observation", e)
            emit(DataState.Error(e))
        }
    }

    private fun createMultipart(attach: Attach): MultipartBody.Part {
        val filePath = AttachUtils.getPathFromAttach(attach)
        val photo = File(filePath)
        // An unrecognised extension yields null, and the part is then sent without a content type.
        val extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(attach.extension)
        val requestFile = photo.asRequestBody(extension?.toMediaTypeOrNull())
        // Every file shares the "attachments" field name, and its file name is rebuilt from name
        // and extension.
        return MultipartBody.Part.createFormData(
            "attachments",
            "${attach.name}.${attach.extension}",
            requestFile
        )
    }

    private fun convertToJson(
        finalMileageAndObsModel: FinalMileageAndObsModel,
        attachDescription: List<AttachmentDescription>
    ): JsonObject {
        val json = JsonObject()

        // A null id, mileage or observation is written as a JSON null rather than omitted.
        json.addProperty("dispatchId", finalMileageAndObsModel.dispatchId)
        json.addProperty("finalKm", finalMileageAndObsModel.finalKm)
        json.addProperty("finalObservation", finalMileageAndObsModel.finalObservation)
        // With no described attachments this serialises as an empty array.
        json.add("attachmentDescriptions", Gson().toJsonTree(attachDescription))

        return json
    }

    companion object {
        private const val TAG = "FinalMileageAndObsRepository"
    }
}
