/*
 * Loads a dispatch attachment as a local file through a cold Flow that emits Loading first and
 * then either Success with the file or Error with the exception. A cache hit is tried first:
 * images are looked up in the image loader's disk cache, and other types in a folder under the app
 * cache directory. On a miss, the file is downloaded through the service and streamed into that
 * folder. Download failures are emitted as Error inside loadFromRemote. Cache lookup failures are
 * caught by loadAttachment.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails

import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.model.attachment.DispatchAttachment
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.retrofit.service.DispatchAttachmentService
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import com.nostra13.universalimageloader.utils.DiskCacheUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody

internal class DispatchAttachmentRepository {

    /**
     * Built once for each repository instance, when it is constructed.
     */
    private val service: DispatchAttachmentService =
        SentryConnectionRetrofit("despacho/app")
            .dispatchAttachmentService

    // Serves the attachment from the local cache when present, otherwise downloads it
    suspend fun loadAttachment(attachment: DispatchAttachment): Flow<DataState<File>> = flow {
        // Collectors get Loading before any disk or network work starts.
        emit(DataState.Loading)
        try {
            // Returning here ends the flow right after the cached Success, so no download takes
            // place.
            if (loadFromCache(attachment, this)) return@flow
            loadFromRemote(attachment, this)
        } catch (ex: Exception) {
            Logger.e(TAG, "Failed to get attachment", ex)
            emit(DataState.Error(ex))
        }
    }

    private suspend fun loadFromCache(attachment: DispatchAttachment, flow: FlowCollector<DataState<File>>): Boolean {
        val file = findInCache(attachment) ?: return false
        flow.emit(DataState.Success(file))
        return true
    }

    private fun findInCache(attachment: DispatchAttachment): File? {
        // Images are keyed by URL in the image loader's disk cache. All other types use this
        // repository's own folder and naming.
        val file = if (attachment.mimeType == SupportedMimeTypes.IMAGE) {
            val imageLoader = MWApplication.getImageLoader()
            DiskCacheUtils.findInCache(attachment.url, imageLoader.diskCache)
        } else {
            getAttachmentFileInCache(attachment)
        }
        // A cache entry may point to a file that no longer exists, so only existing files count as
        // hits.
        return if (file != null && file.exists()) {
            file
        } else null
    }

    private fun getCacheFolder(): File {
        val cacheFolder = File(MWApplication.getAppContext().cacheDir, FOLDER)
        // mkdirs is tried only when the folder is missing. If it fails, the exception aborts both
        // the lookup and the save.
        if (!cacheFolder.exists() && !cacheFolder.mkdirs()) {
            throw IOException("Unable to create cache folder")
        }
        return cacheFolder
    }

    /**
     * For example, id 42 and name "report.pdf" give "42_report.pdf".
     */
    private fun getAttachmentNameInCache(attachment: DispatchAttachment) =
        String.format(ATTACHMENT_NAME, attachment.attachmentId, attachment.name)

    private fun getAttachmentFileInCache(attachment: DispatchAttachment): File {
        val cacheFolder = getCacheFolder()
        val file = File(cacheFolder, getAttachmentNameInCache(attachment))
        // This rejects names that resolve outside the folder, such as "../x". The appended
        // separator keeps a sibling such as "attendance_cacheX/y" from passing the prefix test.
        if (!file.canonicalPath.startsWith(cacheFolder.canonicalPath + File.separator)) {
            throw IOException("Invalid attachment name")
        }
        return file
    }

    private suspend fun loadFromRemote(attachment: DispatchAttachment, flow: FlowCollector<DataState<File>>) {
        try {
            val response = service.download(attachment.attachmentId)
            val file = saveToCache(attachment, response)
            flow.emit(DataState.Success(file))
        } catch (ex: Exception) {
            Logger.e(TAG, "Failed to download attachment", ex)
            flow.emit(DataState.Error(ex))
        }
    }

    private fun saveToCache(attachment: DispatchAttachment, responseBody: ResponseBody): File {
        val file = getAttachmentFileInCache(attachment)
        try {
            // Both streams are closed by use, even when the copy throws.
            responseBody.byteStream().use { inputStream ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(4096)
                    var read: Int
                    // The file is copied in 4096-byte chunks until read returns -1 at end of
                    // stream.
                    while (inputStream.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                }
            }
        } catch (ex: Exception) {
            // The partial file is removed so a truncated copy is not served later. The rethrow
            // lets loadFromRemote emit Error.
            file.delete()
            throw ex
        }
        // A zero-length result counts as a failed download.
        if (file.exists() && file.length() != 0L) {
            return file
        } else throw Exception("File empty or nonexistent")
    }

    companion object {
        private const val TAG = "AttendanceAttachmentRepository"
        private const val FOLDER = "attendance_cache"
        private const val ATTACHMENT_NAME = "%1\$d_%2\$s"
    }
}
