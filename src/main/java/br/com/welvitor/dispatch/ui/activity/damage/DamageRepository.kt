/*
 * Manages damage-report attachments in the app's external pictures directory and sends the reports
 * to DamageService. copyFiles brings content Uris in as local files within the size limit from
 * AppCache and returns only their names. Later, submit turns each stored name back into a file
 * through getAttachmentFile and sends it as a multipart part, so attachments are identified by
 * bare file name throughout.
 */
package br.com.welvitor.dispatch.ui.activity.damage

import android.content.Context
import android.os.Environment
import android.net.Uri

import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.garrison.damage.DamageDto
import br.com.welvitor.dispatch.retrofit.service.DamageService
import br.com.welvitor.dispatch.ui.utils.FileCopyUtils
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.utils.FileUtils

import java.io.File

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Response

class DamageRepository(
  private val context: Context,
  private val damageService: DamageService
) {

  companion object {
    private const val TAG = "DamageRepository"
  }

  fun createAttachmentFile(extension: String): File {
    return PictureUtils.createFile(context, extension)
  }

  /**
   * This single lookup is shared by deleteFile and createMultipart, so names returned by copyFiles
   * resolve to the same files.
   */
  fun getAttachmentFile(attachment: String): File {
    return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), attachment)
  }

  fun getNameFromFile(file: File): String {
    return file.name
  }

  fun deleteFile(attachment: String) {
    val attachmentFile = getAttachmentFile(attachment)
    if (attachmentFile.exists()) {
      attachmentFile.delete()
    }
  }

  fun fileSizeIsValid(file: File): Boolean {
    return fileSizeIsValid(file.length())
  }

  /**
   * The comparison is strict, so a file exactly at maxSizeBytesFile is rejected. The limit is read
   * from AppCache on every call.
   */
  private fun fileSizeIsValid(size: Long): Boolean {
    return size < AppCache.getMaxSizeFileModel().maxSizeBytesFile
  }

  /**
   * Example: given three Uris, where one is oversized and another copies as empty, the result has
   * one name, totalFailed 2 and totalFilesDiscarded 1. Any exception discards these counts and
   * reports all files as failed through Error.
   */
  fun copyFiles(files: List<Uri>): FileCopyAttempt {
    return try {
      val resolver = context.contentResolver

      val copiedFiles = mutableListOf<File>()
      var totalFailed = 0
      var totalFilesDiscarded = 0
      files.forEach { uri ->
        val fileSize = resolver.openAssetFileDescriptor(uri, "r")?.use {
          it.length
        }
        // When the size cannot be read, the copy goes ahead anyway. A failed or empty copy is then
        // caught by copyFile.
        val shouldCopy = if (fileSize == null) {
          Logger.e(TAG, "Failed to get file length. Allowing copy. Uri: $uri")
          true
        } else if (!fileSizeIsValid(fileSize)) {
          totalFilesDiscarded++
          totalFailed++
          false
        } else {
          true
        }
        if (shouldCopy) {
          val copiedFile = copyFile(uri)
          if (copiedFile != null) {
            copiedFiles.add(copiedFile)
          } else {
            totalFailed++
          }
        }
      }
      val fileNames = mutableListOf<String>().apply {
        copiedFiles.forEach {
          add(getNameFromFile(it))
        }
      }
      FileCopyAttempt.Finished(
        fileNames,
        totalFailed,
        totalFilesDiscarded,
        AppCache.getMaxSizeFileModel().maxSizeBytesFile
      )
    } catch (ex: Exception) {
      Logger.e(TAG, "Failed to copyFiles", ex)
      FileCopyAttempt.Error(files.size)
    }
  }

  private fun copyFile(uri: Uri): File? {
    val model = FileCopyUtils.copyFileFromUri(context, uri)
    // A zero-length copy counts as a failure, and its file is deleted so it leaves no empty
    // attachment behind.
    return if (model.file.length() > 0) {
      model.file
    } else {
      model.file.delete()
      null
    }
  }

  /**
   * Emits Loading first, then either Error or Success. Return@flow after emitting Error prevents
   * Success from following.
   */
  fun submit(damageReports: List<DamageDto>): Flow<DataState<Response<Unit>>> = flow {
    emit(DataState.Loading)
    val response = try {
      val attachments = mutableListOf<MultipartBody.Part>().apply {
        damageReports.forEach {
          it.attachments.forEach { path ->
            add(createMultipart(path))
          }
        }
      }
      val body = Gson().toJson(damageReports).toRequestBody("multipart/form-data".toMediaTypeOrNull())

      val response = damageService.submit(body, attachments)

      // Non-2xx responses are turned into exceptions so they reach the Error branch.
      if (!response.isSuccessful) throw RuntimeException("Response code was: ${response.code()}")

      response
    } catch (e: Exception) {
      // Cancellation is rethrown so the flow stops with its collector instead of reporting an
      // error.
      if (e is CancellationException) throw e
      Logger.e(TAG, "Failed to submit damage reports", e)
      emit(DataState.Error(e))
      return@flow
    }
    emit(DataState.Success(response))
  }

  private fun createMultipart(attachment: String): MultipartBody.Part {
    val file = getAttachmentFile(attachment)
    // The media type is "image/" plus the extension taken from the name. The attachment name
    // serves as both the part name and the filename.
    val requestBody = file.asRequestBody("image/${FileUtils.getFileExtensionFromFileName(attachment)}".toMediaTypeOrNull())
    return MultipartBody.Part.createFormData(attachment, attachment, requestBody)
  }
}
