/*
 * Uploads a dispatch's attachments as one multipart request and reports progress as a DataState
 * flow. submitAttachments builds one file part per Attach through createMultipart and collects the
 * non-empty descriptions into a JSON tree. It then calls the service and emits Loading, then
 * Success or Error. Failures are logged and emitted rather than thrown to the collector.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails.attachments

import android.webkit.MimeTypeMap
import br.com.welvitor.dispatch.model.attachment.AttachmentDescription
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.retrofit.service.DispatchAttachmentService
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

class AddDispatchAttachmentsRepository(
    private val service: DispatchAttachmentService
) {
    companion object {
        private const val TAG = "AddDispatchAttachmentsRepository"
    }

    fun submitAttachments(
        dispatchId: Long,
        attachments: List<Attach>
    ): Flow<DataState<Response<Unit>>> = flow {
        // Loading is emitted before any file is read, so collectors see it even when building the
        // parts fails.
        emit(DataState.Loading)
        try {
            val multiParts = arrayListOf<MultipartBody.Part>()
            val descriptions = arrayListOf<AttachmentDescription>()
            attachments.forEach { attach ->
                multiParts.add(createMultipart(attach))
                // An attach with a null or empty description still gets a file part but no
                // description entry.
                attach.description.let { description ->
                    if (description.isNullOrEmpty()) return@let
                    descriptions.add(AttachmentDescription(attach.nameWithExtension, description))
                }
            }
            val jsonDescriptions = Gson().toJsonTree(descriptions)
            val response = service.addAttachments(dispatchId, multiParts, jsonDescriptions)
            // A non-2xx response is turned into an exception, so it reaches the same Error path as
            // network or file failures.
            if (!response.isSuccessful) {
                throw RuntimeException("Response code was: ${response.code()}")
            }
            emit(DataState.Success(response))
        } catch (exception: Exception) {
            Logger.e(TAG, "Failed to submit attachments", exception)
            emit(DataState.Error(exception))
        }
    }

    private fun createMultipart(attach: Attach): MultipartBody.Part {
        val file = File(AttachUtils.getPathFromAttach(attach))
        // An unknown extension gives a null MIME type, and the body is then sent with no content
        // type.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(attach.extension)
        val fileRequestBody = file.asRequestBody(mimeType?.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(
            "attachments",
            "${attach.name}.${attach.extension}",
            fileRequestBody
        )
    }

}
