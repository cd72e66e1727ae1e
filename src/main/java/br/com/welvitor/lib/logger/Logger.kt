package br.com.welvitor.lib.logger

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * App-wide logger. Every line goes to android.util.Log and, once [init] has run, to a daily file
 * (`<appName>_yyyy-MM-dd.log`) in the `logs` folder of the app's files dir; those files are what
 * SendLogs uploads. Errors are also handed to Crashlytics when it has been set.
 */
object Logger {

    private const val TAG = "Logger"
    private const val LOG_FOLDER = "logs"
    private const val LOG_EXTENSION = ".log"

    private const val LEVEL_DEBUG = "D"
    private const val LEVEL_INFO = "I"
    private const val LEVEL_ERROR = "E"

    private var logDir: File? = null
    private var appName: String = ""
    private var maxDays: Int = 0
    private var crashlytics: FirebaseCrashlytics? = null

    /**
     * Sets where the log files go. Files older than [maxDays] days are removed by [clearLogFiles].
     */
    @JvmStatic
    fun init(context: Context, appName: String, maxDays: Int) {
        synchronized(this) {
            this.logDir = File(context.filesDir, LOG_FOLDER)
            this.appName = appName
            this.maxDays = maxDays
        }
    }

    @JvmStatic
    fun setFirebaseCrashlytics(crashlytics: FirebaseCrashlytics) {
        this.crashlytics = crashlytics
    }

    /**
     * Deletes the log files whose last change is more than maxDays days old.
     */
    @JvmStatic
    fun clearLogFiles() {
        val limit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(maxDays.toLong())
        getLogFiles().filter { it.lastModified() < limit }.forEach {
            if (!it.delete()) Log.e(TAG, "Failed to delete log file ${it.absolutePath}")
        }
    }

    /**
     * The log files written so far, oldest first.
     */
    @JvmStatic
    fun getLogFiles(): List<File> {
        val dir = logDir ?: return emptyList()
        return dir.listFiles { file -> file.isFile && file.name.endsWith(LOG_EXTENSION) }
            ?.sortedBy { it.name }
            ?: emptyList()
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
        write(LEVEL_DEBUG, tag, message, null)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
        write(LEVEL_INFO, tag, message, null)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String?, throwable: Throwable? = null) {
        Log.e(tag, message.toString(), throwable)
        write(LEVEL_ERROR, tag, message, throwable)
        crashlytics?.let {
            it.log("$LEVEL_ERROR/$tag: $message")
            if (throwable != null) it.recordException(throwable)
        }
    }

    private fun write(level: String, tag: String, message: String?, throwable: Throwable?) {
        synchronized(this) {
            val dir = logDir ?: return
            val now = Date()
            try {
                if (!dir.exists() && !dir.mkdirs()) return
                val fileName = appName + "_" +
                        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + LOG_EXTENSION
                PrintWriter(FileWriter(File(dir, fileName), true)).use { writer ->
                    writer.print(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now))
                    writer.println(" $level/$tag: $message")
                    throwable?.printStackTrace(writer)
                }
            } catch (e: IOException) {
                Log.e(TAG, "Failed to write log file", e)
            }
        }
    }

    /**
     * What SendLogs sends along with the log files to identify the device and the build.
     */
    class LogInfo(
        val packageName: String,
        val versionCode: Int,
        val sdkInt: Int,
        val release: String,
        val firebaseToken: String?
    )
}
