/*
 * Groups an occurrence with its serialized request body and a mutable list of multipart file
 * parts.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.upload

import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import okhttp3.MultipartBody
import okhttp3.RequestBody

class BogcmUploadPartsDto(
        val bogcm: OccurrenceWrapper,
        val bogcmBody: RequestBody,
        val files: MutableList<MultipartBody.Part>
)
