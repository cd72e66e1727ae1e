/*
 * Describes one attendance attachment as Gson reads it from the JSON keys shown, and derives its
 * print URL from the current host and its MIME category from the type string.
 */
package br.com.welvitor.dispatch.model.user

import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes

import com.google.gson.annotations.SerializedName

data class AttendanceAttachment (
    @SerializedName("attachment_id") val attachmentId: Long,
    @SerializedName("attachment_name") val name: String,
    @SerializedName("attachment_size") val size: Long,
    @SerializedName("attachment_type") val type: String,
) {
    val url get() = String.format(
        ATTENDANCE_ATTACH_URL,
        SentryConnectionRetrofit.getCurrentHostUrl(),
        "despacho/app",
        attachmentId
    )

    val mimeType get() = SupportedMimeTypes.getMime(type)

    companion object {
        // Host, then path, then id, with no separator added after the host: id 42 gives the host
        // followed by "despacho/app/attachment/print/42".
        private const val ATTENDANCE_ATTACH_URL = "%1\$s%2\$s/attachment/print/%3\$d"
    }
}
