/*
 * Builds the pieces of a multipart upload for an occurrence: the whole occurrence serialized to
 * JSON as a description body, plus one file part for each attachment that the sync info does not
 * mark as already uploaded. Attachments are visited in a fixed order: individuals, apprehensions,
 * vehicles, croqui, other documents, then the signature. Each part is named after its list and
 * indices. A missing file stops preparation with FileNotFoundException.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.upload

import br.com.welvitor.dispatch.gson.MWExclusionStrategy
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileNotFoundException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object BogcmUploadPreparer {

    /**
     * A null syncInfo makes every attachment count as not uploaded, so each one gets a part.
     */
    @Throws(FileNotFoundException::class)
    fun prepare(occurrence: OccurrenceWrapper, syncInfo: BogcmSyncInfo?): BogcmUploadPartsDto {
        // The exclusion strategy decides which fields are left out of the JSON description.
        val gson: Gson =
            GsonBuilder().addSerializationExclusionStrategy(MWExclusionStrategy())
                .create()
        val description: RequestBody = gson.toJson(occurrence).toRequestBody("application/json".toMediaTypeOrNull())

        // Skipped attachments keep their index, so names can have gaps; if individual_0_0 is
        // synced, only individual_0_1 is added.
        val parts = mutableListOf<MultipartBody.Part>()

        // Names combine the owner's list position with the attachment's position, so the second
        // attachment of the first individual becomes individual_0_1.
        occurrence.data.individualList.forEachIndexed { index, individual ->
            individual.attachs.forEachIndexed { attachIndex, attach ->
                if (!isAttachUploaded(syncInfo, attach)) {
                    attach.size
                    parts.add(
                        prepareMultipartBody(
                            "individual_${index}_${attachIndex}",
                            getPathFromAttach(attach)
                        )
                    )
                }
            }
        }

        occurrence.data.apprehensionList.forEachIndexed { index, apprehension ->
            apprehension.attachs.forEachIndexed { attachIndex, attach ->
                if (!isAttachUploaded(syncInfo, attach)) {
                    attach.size
                    parts.add(
                        prepareMultipartBody(
                            "apprehension_${index}_${attachIndex}",
                            getPathFromAttach(attach)
                        )
                    )
                }
            }
        }

        occurrence.data.vehicleList.forEachIndexed { index, vehicle ->
            vehicle.attachs.forEachIndexed { attachIndex, attach ->
                if (!isAttachUploaded(syncInfo, attach)) {
                    attach.size
                    parts.add(
                        prepareMultipartBody(
                            "vehicle_${index}_${attachIndex}",
                            getPathFromAttach(attach)
                        )
                    )
                }
            }
        }

        // The croqui has a single attachment list, so its names carry one index, such as croqui_0.
        occurrence.data.croqui.attachs.forEachIndexed { index, attach ->
            if (!isAttachUploaded(syncInfo, attach)) {
                attach.size
                parts.add(
                    prepareMultipartBody(
                        "croqui_${index}",
                        getPathFromAttach(attach)
                    )
                )
            }
        }

        occurrence.data.otherDocumentsList.forEachIndexed { index, otherDoc ->
            otherDoc.attachs.forEachIndexed { attachIndex, attach ->
                if (!isAttachUploaded(syncInfo, attach)) {
                    attach.size
                    parts.add(
                        prepareMultipartBody(
                            "otherdocuments_${index}_${attachIndex}",
                            getPathFromAttach(attach)
                        )
                    )
                }
            }
        }

        // The signature is optional; when it is null, no gcm_signature part is produced.
        occurrence.data.gcmReportSignature?.let { signature ->
            if (!isAttachUploaded(syncInfo, signature)) {
                signature.size
                parts.add(
                    prepareMultipartBody(
                        "gcm_signature",
                        getPathFromAttach(signature)
                    )
                )
            }
        }

        return BogcmUploadPartsDto(
            occurrence,
            description,
            parts
        )
    }

    /**
     * An attachment counts as uploaded if its id is listed as synced or as being in GED; with null
     * sync info both checks fail.
     */
    private fun isAttachUploaded(syncInfo: BogcmSyncInfo?, attach: Attach): Boolean {
        if (syncInfo?.isAttachIdSynced(attach.attachId) == true) {
            return true
        }

        if (syncInfo?.isAttachInGed(attach.attachId) == true) {
            return true
        }

        return false
    }

    @Throws(FileNotFoundException::class)
    private fun prepareMultipartBody(partName: String, filePath: String): MultipartBody.Part {
        val file = File(filePath)
        // A missing file fails here, during preparation, and the message includes the path.
        if (!file.exists()) {
            throw FileNotFoundException("File not found. Path: $filePath")
        }
        val requestBody = file.asRequestBody(
            (SupportedMimeTypes.getMime(file.extension)?.mime ?: "image/*").toMediaTypeOrNull()
        )

        // The form field uses the part name, and the filename sent is the file's bare name without
        // its directory.
        return MultipartBody.Part.createFormData(partName, file.name, requestBody)
    }

    private fun getPathFromAttach(attach: Attach): String = AttachUtils.getPathFromAttach(attach)
}
