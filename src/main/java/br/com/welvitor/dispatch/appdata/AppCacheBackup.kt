/*
 * Saves a Gson JsonObject as one cache.json file in the app's files folder and reads it back. The
 * writer serializes the object and replaces the file. The reading property returns null when the
 * folder or the file is missing; otherwise it joins the file's lines and parses them. Both resolve
 * the folder from the application context on every call, so the file is the only state they share.
 */
package br.com.welvitor.dispatch.appdata

import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.FileUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

object AppCacheBackup {

    private const val FILE_NAME = "cache.json"
    private const val TAG = "AppCacheBackup"
    private val gson = Gson()

    @JvmStatic
    fun backup(cache: JsonObject) {
            try {
                val folder = FileUtils.getFilesDir(MWApplication.getAppContext())
                // A failure to create the folder raises a RuntimeException. The IOException catch
                // below does not handle it, so it reaches the caller.
                if (!folder.exists() && !folder.mkdirs()) {
                    throw RuntimeException("Failed to create cache backup folder")
                }
                val file = File(folder, FILE_NAME)
                // Passing false truncates any earlier backup instead of appending to it, so the
                // file always holds a single JSON document.
                BufferedWriter(FileWriter(file, false)).use { writer -> writer.write(gson.toJson(cache)) }
            } catch (e: IOException) {
                Logger.e(TAG, "Failed to back cache up", e)
            }
    }

    val backup: JsonObject?
        get() {
            val folder = FileUtils.getFilesDir(MWApplication.getAppContext())
            if (!folder.exists()) {
                return null
            }
            val file = File(folder, FILE_NAME)
            if (!file.exists()) {
                return null
            }
            val builder = StringBuilder()
            BufferedReader(FileReader(file)).use { reader ->
                var line: String?
                line = reader.readLine()
                while (line != null) {
                    // Line breaks are dropped when the lines are joined; the compact output of the
                    // default Gson contains none.
                    builder.append(line)
                    line = reader.readLine()
                }
            }
            return gson.fromJson(builder.toString(), JsonObject::class.java)
        }
}
