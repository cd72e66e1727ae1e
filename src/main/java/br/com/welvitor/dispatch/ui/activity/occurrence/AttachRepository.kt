/*
 * Downloads occurrence attachments and keeps them in a folder under the app cache directory,
 * reporting the outcome as a flow of DataState values. getAttach emits Loading first. If a cached
 * file named from the attach id and extension already exists, it returns that file. Otherwise it
 * makes sure the folder exists, downloads the body from one of two services and hands it to
 * saveToCache. Failures emit Error rather than escaping the flow.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class AttachRepository {
    private val gedAttachService = SentryConnectionRetrofit("keeper/app").attachService
    private val syncAttachService = SentryConnectionRetrofit("despacho/app").syncAttachService

    suspend fun getAttach(attach: Attach, syncId: Long?): Flow<DataState<File>> = flow {

        emit(DataState.Loading)

        // The cache key is the id plus the extension, so attachId 42 with extension pdf maps to
        // 42.pdf, and any later call for it is served from disk without contacting either service.
        val fileName = getAttachFileNameInCache(attach)
        val cacheFile = findInCache(fileName)

        if (cacheFile != null) {
            emit(DataState.Success(cacheFile))
            return@flow
        }

        val cacheFolder = getCacheFolder()
        // The folder is only created on a cache miss, since findInCache treats a missing folder as
        // no match.
        if (!cacheFolder.exists()) {
            if (!cacheFolder.mkdirs()) {
                emit(DataState.Error(IOException("Unable to create cache folder")))
                return@flow
            }
        }

        try {
            // Attaches without a sync id are fetched from GED, the others from the sync service
            val responseBody =
                if (syncId == null) gedAttachService.downloadAttach(attach.attachId)
                else syncAttachService.downloadAttach(syncId, attach.attachId)

            val savedFile = saveToCache(attach, responseBody)
            if (savedFile != null) {
                emit(DataState.Success(savedFile))
            } else {
                emit(DataState.Error(Exception("Failed to save attach file")))
            }
        } catch (ex: Exception) {
            Logger.e(TAG, "Failed to download attach", ex)
            emit(DataState.Error(ex))
        }
    }

    private fun getAttachFileNameInCache(attach: Attach) = "${attach.attachId}.${attach.extension}"

    private fun getCacheFolder(): File {
        val cacheDir = MWApplication.getAppContext().cacheDir
        return File(cacheDir, FOLDER)
    }

    /**
     * Scans the folder listing for an exact name match; a missing folder or a null listing yields
     * null.
     */
    private fun findInCache(fileNameToSearch: String): File? {
        val cacheFolder = getCacheFolder()
        if (cacheFolder.exists() && cacheFolder.isDirectory) {
            val files = cacheFolder.listFiles()
            files?.let {
                for (file in it) {
                    if (file.name == fileNameToSearch) {
                        return file
                    }
                }
            }
        }

        return null
    }

    /**
     * Copies the body to disk in 4096-byte chunks and returns the file, or null on failure. The
     * partial file is deleted on error so that findInCache does not later serve a truncated copy,
     * and the body is closed whether or not the write succeeds.
     */
    private fun saveToCache(attach: Attach, responseBody: ResponseBody): File? {
        val fileName = getAttachFileNameInCache(attach)
        val file = File(getCacheFolder(), fileName)
        val inputStream = responseBody.byteStream()

        try {
            FileOutputStream(file).use { outputStream ->
                val buffer = ByteArray(4096)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                outputStream.flush()
            }
        } catch (ex: Exception) {
            Logger.e(TAG, "Failed to save attach to cache. AttachId: ${attach.attachId}", ex)
            file.delete()
            return null
        } finally {
            responseBody.close()
        }

        return file
    }

    companion object {
        private const val TAG = "AttachRepository"
        private const val FOLDER = "attach_cache"
    }
}
