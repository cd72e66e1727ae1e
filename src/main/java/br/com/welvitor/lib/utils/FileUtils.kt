package br.com.welvitor.lib.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUtils {

    /**
     * The app's internal files dir.
     */
    @JvmStatic
    fun getFilesDir(context: Context): File = context.filesDir

    /**
     * The app's external Pictures dir, where the pictures taken are written; the internal files
     * dir's Pictures folder when no external storage is available.
     */
    @JvmStatic
    fun getExternalPicsDir(context: Context): File =
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)

    /**
     * The app's external files dir; the internal files dir when no external storage is available.
     */
    @JvmStatic
    fun getExternalFilesDir(context: Context): File = context.getExternalFilesDir(null) ?: context.filesDir

    /**
     * The display name of a content URI (e.g. "IMG_001.jpg"), or the last path segment of any
     * other URI. "" when neither is known.
     */
    @JvmStatic
    fun getFileNameFromUri(context: Context, uri: Uri): String {
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor ->
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0 && cursor.moveToFirst()) {
                        val name = cursor.getString(index)
                        if (!name.isNullOrEmpty()) return name
                    }
                }
        }
        return uri.lastPathSegment ?: ""
    }

    /**
     * The text after the last dot, in lower case ("a.b.JPG" gives "jpg"); "" without a dot.
     */
    @JvmStatic
    fun getFileExtensionFromFileName(fileName: String): String =
        fileName.substringAfterLast('.', "").lowercase()

    /**
     * Copies the content of uri into destination, replacing what it held.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyFromUri(context: Context, uri: Uri, destination: File) {
        val input = context.contentResolver.openInputStream(uri)
            ?: throw IOException("Unable to open $uri")
        input.use { source ->
            FileOutputStream(destination).use { target -> source.copyTo(target) }
        }
    }
}
