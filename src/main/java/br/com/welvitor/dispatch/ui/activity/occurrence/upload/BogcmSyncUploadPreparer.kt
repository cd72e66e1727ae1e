/*
 * Builds the pieces of a multipart sync upload: the occurrence as JSON plus one file part per
 * attachment not yet on the server. prepare walks every attachment holder, filters each attachment
 * through isAttachUploaded using the optional sync info, and turns the rest into parts via
 * prepareAttachPart.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.upload

import br.com.welvitor.dispatch.gson.MWExclusionStrategy
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.worker.sync.BogcmWithSyncInfoDto
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileNotFoundException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object BogcmSyncUploadPreparer {

    /**
     * One missing file for a pending attachment aborts the whole preparation, so no partial result
     * is ever returned.
     */
    @Throws(FileNotFoundException::class)
    fun prepare(occurrence: OccurrenceWrapper, syncInfo: BogcmSyncInfo?): BogcmSyncUploadPartsDto {
        // The occurrence is serialized regardless of sync state; fields rejected by
        // MWExclusionStrategy are left out of the JSON.
        val bogcmBody = GsonBuilder()
                .addSerializationExclusionStrategy(MWExclusionStrategy())
                .create()
                .toJson(occurrence)
                .toRequestBody("application/json".toMediaTypeOrNull())
        // Parts are appended in this order: individuals, apprehensions, vehicles, croqui, other
        // documents, then the optional signature.
        val attaches = mutableListOf<BogcmSyncUploadAttachDto>()
        occurrence.data.individualList.forEach {
            it.attachs.forEach { attach ->
                if (!isAttachUploaded(syncInfo, attach)) {
                    attaches.add(prepareAttachPart(attach))
                }
            }
        }
        occurrence.data.apprehensionList.forEach {
            it.attachs.forEach { attach ->
                if (!isAttachUploaded(syncInfo, attach)) {
                    attaches.add(prepareAttachPart(attach))
                }
            }
        }
        occurrence.data.vehicleList.forEach {
            it.attachs.forEach { attach ->
                if (!isAttachUploaded(syncInfo, attach)) {
                    attaches.add(prepareAttachPart(attach))
                }
            }
        }
        occurrence.data.croqui.attachs.forEach { attach ->
            if (!isAttachUploaded(syncInfo, attach)) {
                attaches.add(prepareAttachPart(attach))
            }
        }
        occurrence.data.otherDocumentsList.forEach {
            it.attachs.forEach { attach ->
                if (!isAttachUploaded(syncInfo, attach)) {
                    attaches.add(prepareAttachPart(attach))
                }
            }
        }
        occurrence.data.gcmReportSignature?.let {
            if (!isAttachUploaded(syncInfo, it)) {
                attaches.add(prepareAttachPart(it))
            }
        }
        return BogcmSyncUploadPartsDto(BogcmWithSyncInfoDto(occurrence, syncInfo), bogcmBody, attaches)
    }

    private fun isAttachUploaded(syncInfo: BogcmSyncInfo?, attach: Attach): Boolean {
        // With null sync info nothing counts as uploaded, so every attachment gets a part;
        // otherwise it is skipped when its id is synced or isAttachInGed reports it.
        return syncInfo?.let {
            val attachId = attach.attachId
            it.isAttachIdSynced(attachId) || it.isAttachInGed(attachId)
        } ?: false
    }

    @Throws(FileNotFoundException::class)
    private fun prepareAttachPart(attach: Attach): BogcmSyncUploadAttachDto {
        val tempFile = File(getPathFromAttach(attach))
        // Existence is checked up front so the error names the absolute path, rather than failing
        // later when the body is read.
        if (!tempFile.exists()) {
            throw FileNotFoundException("File not found. Path: ${tempFile.absolutePath}")
        }
        // An unknown extension gives a null media type, and the body is still built without a
        // content type.
        val attachments = tempFile.asRequestBody(SupportedMimeTypes.getMime(attach.extension)?.mime?.toMediaTypeOrNull())
        // Every part shares the form field name "file" and carries the file's name on disk.
        return BogcmSyncUploadAttachDto(attach, MultipartBody.Part.createFormData("file", tempFile.name, attachments))
    }

    private fun getPathFromAttach(attach: Attach): String {
        return AttachUtils.getPathFromAttach(attach)
    }
}
