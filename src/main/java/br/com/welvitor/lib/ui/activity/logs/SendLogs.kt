/*
 * Builds and uploads a log bundle as a cold Flow of SendLogsStatus. sendLogs emits Sending, then
 * runs upload on the IO dispatcher. upload resolves the target URL from the saved base URL and
 * HostAlternator's current host, zips the Logger files into the cache directory, posts the
 * multipart form, and deletes the zip once the post has ended. A missing base URL, a network error
 * and a non-2xx answer all end as an Error status.
 */
package br.com.welvitor.lib.ui.activity.logs

import android.content.Context
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.interceptor.HostAlternator
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import br.com.welvitor.lib.utils.BaseUrlUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Uploads the Logger's files: they are zipped and POSTed (multipart) to
 * `<current base URL>keeper/app/logs/send` with file part `logs` and the fields appName, message,
 * packageName, versionCode, sdkInt, release and firebaseToken.
 */
class SendLogs {

    /**
     * The 60-second timeout covers both writing the zip and waiting for the answer; connecting
     * gets 15 seconds.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
        .build()

    /**
     * Emits Sending, then Success or Error. Runs on the IO dispatcher.
     */
    fun sendLogs(context: Context, appName: String, message: String, logInfo: Logger.LogInfo): Flow<SendLogsStatus> = flow {
        emit(SendLogsStatus.Sending)
        // Only IOException and IllegalStateException become Error. Any other exception thrown by
        // upload ends the flow with that exception.
        val result = try {
            upload(context, appName, message, logInfo)
            SendLogsStatus.Success
        } catch (e: IOException) {
            SendLogsStatus.Error(e)
        } catch (e: IllegalStateException) {
            SendLogsStatus.Error(e)
        }
        emit(result)
    }.flowOn(Dispatchers.IO)

    private fun upload(context: Context, appName: String, message: String, logInfo: Logger.LogInfo) {
        // The URL is resolved before zipping, so a device that is not enabled fails without
        // creating a zip file.
        val url = getCurrentBaseUrl(context) + SEND_LOGS_PATH
        val zip = zipLogFiles(context, appName)
        try {
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(LOGS_PART, zip.name, zip.asRequestBody(ZIP_MEDIA_TYPE.toMediaType()))
                .addFormDataPart("appName", appName)
                .addFormDataPart("message", message)
                .addFormDataPart("packageName", logInfo.packageName)
                .addFormDataPart("versionCode", logInfo.versionCode.toString())
                .addFormDataPart("sdkInt", logInfo.sdkInt.toString())
                .addFormDataPart("release", logInfo.release)
                .addFormDataPart("firebaseToken", logInfo.firebaseToken.orEmpty())
                .build()
            val request = Request.Builder().url(url).post(body).build()
            // A non-2xx answer becomes an IOException that carries the code and body, so sendLogs
            // reports it the same way as a network failure.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("Logs not accepted. HTTP ${response.code}: ${response.body?.string().orEmpty()}")
                }
            }
        } finally {
            // The zip made by this call is removed after the post on success and on failure alike.
            zip.delete()
        }
    }

    /**
     * The selected host with the city of the saved base URL; the saved base URL itself when no
     * host is selected.
     */
    private fun getCurrentBaseUrl(context: Context): String {
        val savedBaseUrl = EnableAppActivity.getMainSharedPreferences(context)
            .getString(EnableAppActivity.BASE_URL, null)
            ?: throw IllegalStateException("No base URL: the app is not enabled")
        // HostAlternator.getHost is null only when nothing is selected and its list is empty. In
        // that case the saved URL is used as it is. Otherwise the host's base URL is joined to the
        // suffix that BaseUrlUtils takes from the saved URL.
        val host = HostAlternator.gi().host ?: return savedBaseUrl
        return host.asBaseUrl() + BaseUrlUtils.getSuffixWithoutLeadingSlash(savedBaseUrl)
    }

    private fun zipLogFiles(context: Context, appName: String): File {
        val files = Logger.getLogFiles()
        // The millisecond timestamp gives each send its own zip name.
        val zip = File(context.cacheDir, "${appName}_logs_${System.currentTimeMillis()}.zip")
        // Each log file becomes one entry under its own name and is copied whole. Closing the
        // stream through use writes the zip's central directory before the file is returned.
        ZipOutputStream(FileOutputStream(zip)).use { output ->
            files.forEach { file ->
                output.putNextEntry(ZipEntry(file.name))
                file.inputStream().use { it.copyTo(output) }
                output.closeEntry()
            }
        }
        return zip
    }

    companion object {
        private const val CONNECT_TIMEOUT = 15L
        private const val WRITE_TIMEOUT = 60L
        private const val SEND_LOGS_PATH = "keeper/app/logs/send"
        private const val LOGS_PART = "logs"
        private const val ZIP_MEDIA_TYPE = "application/zip"
    }
}
