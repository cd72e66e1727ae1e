/*
 * Checks the server for a newer sync of a BOGCM occurrence and, when one exists, starts a new sync
 * from it and replaces the local copy. searchAndDownloadNewestSync calls getNewestSync, which
 * turns known server error messages into specific exceptions. The already-sent case deletes the
 * local backup and returns BogcmAlreadySent, and a missing newest id returns NoNewest. Otherwise
 * startBasedOnExisting asks the service to duplicate that sync, and overwriteLocalBogcm stores the
 * result through OccurrenceBackup.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.repository

import br.com.welvitor.dispatch.dto.ErrorDto
import br.com.welvitor.dispatch.dto.bogcm.sync.BogcmSyncDuplicationDto
import br.com.welvitor.dispatch.dto.bogcm.sync.BogcmSyncNewestResultDto
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo
import br.com.welvitor.dispatch.retrofit.exception.UnsuccessfulResponseException
import br.com.welvitor.dispatch.retrofit.service.BogcmSyncService
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceBackup
import br.com.welvitor.dispatch.ui.activity.occurrence.repository.exception.BogcmAlreadySentException
import br.com.welvitor.dispatch.ui.activity.occurrence.repository.exception.BogcmInvalidatedException
import br.com.welvitor.dispatch.ui.activity.occurrence.repository.exception.BogcmOccurrenceFileSentException
import br.com.welvitor.dispatch.ui.utils.extension.getAttachIds
import br.com.welvitor.lib.logger.Logger
import retrofit2.Response

class BogcmSyncRepository(
        private val syncService: BogcmSyncService) {

    companion object {
        private const val TAG = "BogcmSyncRepository"
    }

    /**
     * @throws BogcmAlreadySentException If the BOGCM was already sent
     * @throws BogcmInvalidatedException If the BOGCM was invalidated
     * @throws BogcmOccurrenceFileSentException If the occurrence file was already sent
     */
    suspend fun getNewestSync(bogcmId: String): BogcmSyncNewestResultDto {
        Logger.d(TAG, "Checking for newest sync for BOGCM $bogcmId")

        val response: Response<BogcmSyncNewestResultDto>
        // A thrown call is wrapped in a RuntimeException that keeps the cause; the three BOGCM
        // exceptions come only from an unsuccessful response's error body.
        try {
            response = syncService.getNewest(bogcmId)
        } catch (e: Exception) {
            throw RuntimeException("Failed to get newest sync", e)
        }

        if (!response.isSuccessful) {
            val body = response.errorBody()?.string()
            // The body's ErrorDto message is matched against known keys; an unknown or unparsable
            // message falls through to a RuntimeException carrying the raw body, while a missing
            // body gives UnsuccessfulResponseException.
            if (body != null) {
                val langMessage = ErrorDto.fromJson(body)?.message
                when (langMessage) {
                    "bogcm.already.sent" -> throw BogcmAlreadySentException()
                    "bogcm.occurrence.file.sent" -> throw BogcmOccurrenceFileSentException()
                    "bogcm.invalidated" -> throw BogcmInvalidatedException()
                }

                throw RuntimeException("Error message: $body")
            }

            throw UnsuccessfulResponseException(response)
        }

        // A successful response with no body throws NullPointerException here.
        return response.body()!!
    }

    suspend fun searchAndDownloadNewestSync(local: OccurrenceWrapper,
                                            firebaseToken: String): NewestSyncDownload {
        val result: BogcmSyncNewestResultDto
        try {
            result = getNewestSync(local.id)
        } catch (e: BogcmAlreadySentException) {
            Logger.d(TAG, "BOGCM was already sent. Deleting local copy")
            OccurrenceBackup.deleteBackup(local)
            return NewestSyncDownload.BogcmAlreadySent
        }

        // A null newest id means the server holds nothing newer to start from.
        val newestSyncId = result.newestSyncId ?: return NewestSyncDownload.NoNewest

        val startResult = startBasedOnExisting(local, newestSyncId, firebaseToken)
        return NewestSyncDownload.Downloaded(result = startResult, phone = result.phone)
    }

    suspend fun startBasedOnExisting(bogcm: OccurrenceWrapper,
                                     syncId: Long,
                                     firebaseToken: String): BogcmOverwritingSuccessDto {
        Logger.d(TAG, "Attempting to start new sync based on $syncId")

        val response: Response<BogcmSyncDuplicationDto>
        try {
            response = syncService.startBasedOnExisting(syncId, firebaseToken)
        } catch (e: Exception) {
            throw RuntimeException("Failed to start based on existing $syncId", e)
        }

        if (!response.isSuccessful) {
            throw UnsuccessfulResponseException(response)
        }

        val body = response.body()!!

        Logger.d(TAG, "Successfully started sync ${body.syncId}")
        return overwriteLocalBogcm(bogcm, body)
    }

    private fun overwriteLocalBogcm(local: OccurrenceWrapper,
                                    duplicationDto: BogcmSyncDuplicationDto): BogcmOverwritingSuccessDto {
        // A local copy that cannot be synced loses its backup; one that can is flagged as
        // overwritten and backed up again.
        if (!local.canBeSynced()) {
            OccurrenceBackup.deleteBackup(local)
        } else {
            local.isOverwritten = true
            OccurrenceBackup.backup(local)
        }

        val newOccurrence = duplicationDto.bogcm
        // The server's copy takes over the local code and is marked syncable before it is stored.
        newOccurrence.code = local.code

        newOccurrence.setCanBeSynced(true)

        // The sync info pairs the new sync id with the new occurrence's attach ids, copied into a
        // mutable list.
        val info = BogcmSyncInfo(duplicationDto.syncId, newOccurrence.getAttachIds().toMutableList())

        OccurrenceBackup.backup(newOccurrence)
        OccurrenceBackup.saveSyncInfo(newOccurrence, info)
        // Attaches the server reports as removed are passed on with the new occurrence and its
        // sync info.
        return BogcmOverwritingSuccessDto(newOccurrence, info, duplicationDto.removedAttaches)
    }
}
