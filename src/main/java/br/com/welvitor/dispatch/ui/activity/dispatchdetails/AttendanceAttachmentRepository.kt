/*
 * Supplies an attendance attachment as a local file through a cold Flow of DataState. It emits
 * Loading, then looks for a cached copy and emits Success with it. Otherwise it downloads the
 * body, writes it into the app cache folder and emits Success with the written file. Images are
 * looked up in the image loader's disk cache by URL; other types are looked up in a private cache
 * folder keyed by id and name. Exceptions thrown outside the download step surface as a single
 * Error.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails

import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.model.user.AttendanceAttachment
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.retrofit.service.AttendanceAttachmentService
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.logger.Logger

import com.nostra13.universalimageloader.utils.DiskCacheUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

import okhttp3.ResponseBody

class AttendanceAttachmentRepository {

    private val service =
        SentryConnectionRetrofit("despacho/app").attendanceAttachmentService

    /**
     * Each collection reruns the whole lookup, and Loading is always the first value.
     */
    suspend fun loadAttachment(attachment: AttendanceAttachment): Flow<DataState<File>> = flow {
        emit(DataState.Loading)

        try {
            // A cache hit ends the flow, so no download is made.
            if (loadFromCache(attachment, this)) return@flow
            loadFromRemote(attachment, this)
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to get attachment", e)
            emit(DataState.Error(e))
        }
    }

    // Emits the cached file when present; returns whether it was found
    private suspend fun loadFromCache(attachment: AttendanceAttachment, flow: FlowCollector<DataState<File>>): Boolean {
        val file = findInCache(attachment)
        file?.let { flow.emit(DataState.Success(it)) }

        return file != null
    }

    private fun findInCache(attachment: AttendanceAttachment): File? {
        // Images are looked up in the image loader's disk cache, keyed by the attachment URL;
        // every other type maps to its private cache file.
        val file = if (attachment.mimeType == SupportedMimeTypes.IMAGE)
            DiskCacheUtils.findInCache(attachment.url, MWApplication.getImageLoader().diskCache)
        else
            getCacheFile(attachment)

        // A path that does not exist on disk counts as a miss.
        return if (file?.exists() == true) file else null
    }

    private fun getCacheFolder(): File {
        val dir = File(MWApplication.getAppContext().cacheDir, FOLDER)

        // Fails with IOException only when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs())
            throw IOException("Unable to create cache folder")

        return dir
    }

    private fun getAttachmentNameInCache(attachment: AttendanceAttachment)
        = String.format(ATTACHMENT_NAME, attachment.attachmentId, attachment.name)

    private fun getCacheFile(attachment: AttendanceAttachment): File {
        val folder = getCacheFolder()
        val file = File(folder, getAttachmentNameInCache(attachment))

        // Rejects names such as "../x" whose canonical path leaves the cache folder; the appended
        // separator also stops a sibling such as "attendance_cache2" from passing the prefix test.
        if (!file.canonicalPath.startsWith(folder.canonicalPath + File.separator))
            throw IOException("Attachment name resolves outside cache folder")

        return file
    }

    private suspend fun loadFromRemote(attachment: AttendanceAttachment, flow: FlowCollector<DataState<File>>) {
        try {
            val body = service.download(attachment.attachmentId)
            val file = saveToCache(attachment, body)

            flow.emit(DataState.Success(file))
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to download attachment", e)
        }
    }

    private fun saveToCache(attachment: AttendanceAttachment, body: ResponseBody): File {
        val fileOutput = getCacheFile(attachment)

        body.byteStream().use { inputStream: InputStream ->
            fileOutput.outputStream().use { outputStream: FileOutputStream ->
                val buffer = ByteArray(4 * 1_024)

                var read: Int
                // read returns -1 at end of stream; otherwise up to 4096 bytes are written per
                // pass.
                while (inputStream.read(buffer).also { read = it } != -1) {
                    outputStream.write(buffer, 0, read)
                }

                outputStream.flush()
            }
        }

        // A missing or zero-length result is treated as a failure and thrown.
        if (!fileOutput.exists() || fileOutput.length() == 0L)
            throw Exception("File empty or nonexistent")

        return fileOutput
    }

    companion object {
        private const val TAG = "AttendanceAttachmentRepository"
        private const val FOLDER = "attendance_cache"
        private const val ATTACHMENT_NAME = "%1\$d_%2\$s"
    }
}
