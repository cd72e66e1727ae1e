/*
 * Pairs an attachment's metadata with the multipart file part built for it.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.upload

import br.com.welvitor.dispatch.model.occurrence.Attach
import okhttp3.MultipartBody

class BogcmSyncUploadAttachDto(
        val attach: Attach,
        val file: MultipartBody.Part
)
