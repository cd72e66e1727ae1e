/*
 * Holds one attachment record that Gson fills from the snake_case JSON keys. Its MIME type and
 * print URL are not stored but recomputed on every access, the URL from whichever host is current
 * at that moment.
 */
package br.com.welvitor.dispatch.model.attachment

import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import com.google.gson.annotations.SerializedName

data class DispatchAttachment(
    @SerializedName("attachment_id") val attachmentId: Long,
    @SerializedName("attachment_name") val name: String,
    @SerializedName("attachment_size") val size: Long,
    @SerializedName("attachment_type") val type: String,
    val description: String?
) {

    /**
     * Null when the raw type string is not one that getMime resolves.
     */
    val mimeType: SupportedMimeTypes?
        get() = SupportedMimeTypes.getMime(type)

    /**
     * The host is joined straight to the path with no separator, so for a host ending in a slash
     * and id 42 the result ends in "despacho/app/attachment/print/42".
     */
    val url: String
        get() = String.format(
            ATTACHMENT_URL,
            SentryConnectionRetrofit.getCurrentHostUrl(),
            "despacho/app",
            attachmentId
        )

    companion object {
        private const val ATTACHMENT_URL = "%1\$s%2\$s/attachment/print/%3\$d"
    }

}
