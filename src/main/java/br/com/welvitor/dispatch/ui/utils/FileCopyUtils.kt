/*
 * Copies the content behind a Uri into a new local file, converting HEIC to JPEG and recompressing
 * other images. It returns the file with a name whose extension matches the copy.
 */
package br.com.welvitor.dispatch.ui.utils

import android.content.Context
import android.net.Uri
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.lib.utils.FileUtils
import java.io.File
import java.io.IOException

object FileCopyUtils {
    private const val HEIC_EXTENSION = "heic"

    private fun extensionIsHeic(extension: String): Boolean {
        return HEIC_EXTENSION == extension
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copyFileFromUri(context: Context, selectedImageUri: Uri): FileCopy {
        val fileNameWithExtension = FileUtils.getFileNameFromUri(context, selectedImageUri)
        // The regex strips only the last extension, so "scan.v2.png" becomes "scan.v2"; a name
        // with no dot is kept whole.
        val fileNameWithoutExtension = fileNameWithExtension.replaceFirst("[.][^.]+$".toRegex(), "")

        var fileExtension = FileUtils.getFileExtensionFromFileName(fileNameWithExtension)
        val destinationFile: File

        // For HEIC input, ImageCompressor decodes the Uri and writes the file itself, so nothing
        // is copied here.
        if (extensionIsHeic(fileExtension)) {
            // Save heic image as jpg
            destinationFile = ImageCompressor.saveHeicToJpg(context, selectedImageUri)
            fileExtension = "jpg"
        } else {
            // Images are recompressed as JPEG below, so their copy and returned name say jpg.
            if (SupportedMimeTypes.IMAGE == SupportedMimeTypes.getMime(fileExtension)) fileExtension = "jpg"
            destinationFile = PictureUtils.createFile(context, fileExtension)
            FileUtils.copyFromUri(context, selectedImageUri, destinationFile)

            // Non-image files such as a pdf stay exactly as copied and keep their own extension in
            // the returned name.
            if (SupportedMimeTypes.IMAGE == SupportedMimeTypes.getMime(fileExtension)) {
                ImageCompressor.compress(destinationFile)
            }
        }
        return FileCopy(destinationFile, "$fileNameWithoutExtension.$fileExtension")
    }
}
