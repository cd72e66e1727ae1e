/*
 * Maps a string that is either a MIME type or a file extension to one of four supported
 * categories, using Android's MimeTypeMap. The input is first resolved to a MIME type. PDF is then
 * matched exactly, and the other categories are matched by the part before the slash.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import android.webkit.MimeTypeMap

/**
 * Wrapper enum for supported mime types.
 */
enum class SupportedMimeTypes(val mime: String) {
    AUDIO ("audio/*"),
    IMAGE ("image/*"),
    VIDEO ("video/*"),
    PDF("application/pdf");

    companion object {
        /**
         * Return supported mime. Null if not supported.
         */
        @JvmStatic
        fun getMime (text: String): SupportedMimeTypes? {
            val extension: String?
            val mime: String?

            // Check if mime is an extension
            val extensionFromMime = MimeTypeMap.getSingleton().getExtensionFromMimeType(text)
            // For example, "image/png" yields "png", which maps back to "image/png". "pdf" yields
            // no extension, so it is looked up as an extension instead.
            if (extensionFromMime != null) {
                extension = extensionFromMime
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            }
            else {
                extension = text
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            }

            if (mime == null) {
                return null
            }

            // PDF needs an exact match, because its top-level type "application" would otherwise
            // cover many unsupported types.
            if (mime == PDF.mime) {
                return PDF
            }

            // The part before "/" is compared with each wildcard entry's type, so "video/mp4"
            // gives VIDEO and "text/plain" gives null.
            return when(mime.split("/")[0]) {
                IMAGE.mime.split("/")[0] -> {
                    IMAGE
                }
                VIDEO.mime.split("/")[0] -> {
                    VIDEO
                }
                AUDIO.mime.split("/")[0] -> {
                    AUDIO
                }
                else -> {
                    null
                }
            }
        }
    }
}
