/*
 * Uploads locally backed-up occurrences to the server as a WorkManager job. doWork first restores
 * the cached configuration, reads the base URL and token from shared preferences, builds the
 * service and promotes the job to the foreground. syncAllBogcm then loads every coded backup and
 * sorts each into one of four buckets with getEligibleBogcm. It processes the buckets, and repeats
 * the whole pass until nothing is eligible, or returns retry if any item failed. The service and
 * firebaseToken fields are set only in doWork, so every sync method depends on doWork having run
 * first.
 */
package br.com.welvitor.dispatch.worker.sync

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCacheBackup
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.model.ConfigurationModel
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.retrofit.exception.UnsuccessfulResponseException
import br.com.welvitor.dispatch.retrofit.service.BogcmSyncService
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceBackup
import br.com.welvitor.dispatch.ui.activity.occurrence.upload.BogcmSyncUploadPartsDto
import br.com.welvitor.dispatch.ui.activity.occurrence.upload.BogcmSyncUploadPreparer
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.network.Host
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import com.google.gson.Gson
import com.google.gson.JsonObject

class BogcmSyncWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    /**
     * Both fields are assigned in doWork before syncAllBogcm runs; calling any sync method earlier
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var service: BogcmSyncService
    private lateinit var firebaseToken: String

    override suspend fun doWork(): Result {
        Logger.d(TAG, "Starting")

        // A missing cache backup returns retry, so WorkManager reschedules the run. A missing base
        // URL or token below returns failure and ends the work.
        val cacheBackup = AppCacheBackup.backup
        if (cacheBackup == null) {
            Logger.e(TAG, "No cache backed up")
            return Result.retry()
        }
        // Must run before createNotificationBuilder, which reads configuration.boName from
        // AppState.
        setCache(cacheBackup)

        val sharedPref = EnableAppActivity.getMainSharedPreferences(applicationContext)

        val baseUrl = sharedPref.getString("baseUrl", null)
        if (baseUrl == null) {
            Logger.e(TAG, "No valid baseUrl")
            return Result.failure()
        }
        val verifiedBaseUrl = EnableAppActivity.verifyBaseUrlIntegrity(applicationContext, baseUrl)

        val firebaseToken = sharedPref.getString("firebase_token", null)
        if (firebaseToken == null) {
            Logger.e(TAG, "No firebase token found")
            return Result.failure()
        }
        // The local value shadows the field, so this assignment is what makes the token visible to
        // the sync methods.
        this.firebaseToken = firebaseToken

        val host = Host.fromBaseUrl(verifiedBaseUrl!!)
        // Only non-production hosts are registered with the Retrofit interceptor.
        if (!host.isProduction) {
            SentryConnectionRetrofit.setInterceptorHosts(listOf(host))
        }
        MWApplication.setBaseUrl(verifiedBaseUrl)

        val connectionRetrofit = SentryConnectionRetrofit("despacho/app")
        service = connectionRetrofit.bogcmSyncService

        // FOREGROUND_ID identifies the notification shown while the worker runs as a foreground
        // service.
        val foregroundInfo = ForegroundInfo(FOREGROUND_ID, createNotificationBuilder().build())
        setForeground(foregroundInfo)

        return syncAllBogcm()
    }

    /**
     * startTime is taken once per pass and stored as lastDataSync or lastFullSyncNotified rather
     * than the completion time. For example, with startTime 1000 and an edit at 1005, lastChange
     * 1005 exceeds lastSync 1000, so the next pass syncs the item again.
     */
    private suspend fun syncAllBogcm(): Result {
        Logger.d(TAG, "Loading BOGCM to sync")
        val startTime = System.currentTimeMillis()
        val allBogcm = OccurrenceBackup.getAllWithCode()
        Logger.d(TAG, "Found ${allBogcm.size} BOGCM")

        val eligible = getEligibleBogcm(allBogcm)
        Logger.d(
            TAG, """
            Total of ${eligible.readyToSend.size} BOGCM ready to send
            Total of ${eligible.toSetFullySynced.size} BOGCM to be set fully synced
            Total of ${eligible.toDelete.size} BOGCM to be deleted
            Total of ${eligible.toSync.size} BOGCM eligible to be synced
            """.trimIndent()
        )

        if (eligible.isEmpty()) {
            Logger.d(TAG, "Nothing to sync. Returning success")
            return Result.success()
        }

        Logger.d(TAG, "Starting to sync BOGCM")
        var failures = 0
        // Buckets run in a fixed order: send, notify fully synced, delete, then sync. A failing
        // item is counted and the loop moves on to the rest.
        eligible.readyToSend.forEach {
            try {
                sendReady(it)
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to send BOGCM", e)
                failures++
            }
        }
        eligible.toSetFullySynced.forEach {
            try {
                setFullySynced(startTime, it)
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to set BOGCM as fully synced", e)
                failures++
            }
        }
        // Deletions are not wrapped in try, so their errors are not counted in failures.
        eligible.toDelete.forEach {
            OccurrenceBackup.deleteBackup(it.bogcm)
        }
        eligible.toSync.forEach {
            try {
                syncBogcm(startTime, it)
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to sync BOGCM", e)
                failures++
            }
        }

        // Runs again until nothing is left to sync
        return if (failures > 0) {
            Logger.e(TAG, "Total failures: $failures")
            Result.retry()
        } else {
            // A clean pass recurses because processing moves items to their next state. A synced
            // item becomes toSetFullySynced, then toDelete or readyToSend. Recursion stops once a
            // pass finds every bucket empty.
            syncAllBogcm()
        }
    }

    /**
     * Classification example: lastChange 500 with no sync info gives lastSync 0, so the item goes
     * to toSync. After a sync at 600 with no attaches and lastFullSyncNotified 0, 600 > 0 puts it
     * in toSetFullySynced. Once notified, it is deleted if overwritten, sent if ready, and
     * otherwise left out. A null syncInfo always yields lastSync 0 and lands in toSync, so the
     * other three buckets only ever hold non-null syncInfo.
     */
    private fun getEligibleBogcm(bogcmList: List<OccurrenceWrapper>): BogcmSyncEligible {
        val toSync = mutableListOf<BogcmSyncUploadPartsDto>()
        val toSetFullySynced = mutableListOf<BogcmWithSyncInfoDto>()
        val toDelete = mutableListOf<BogcmWithSyncInfoDto>()
        val readyToSend = mutableListOf<BogcmWithSyncInfoDto>()

        bogcmList.forEach { bogcm ->
            if (bogcm.canBeSynced()) {
                val syncInfo = OccurrenceBackup.getSyncInfo(bogcm)
                val identifier = "BOGCM ${getCodeAndIdString(bogcm)} [${syncInfo?.id}]"

                // A null lastChange counts as 0. The lastSync > 0 check still keeps never-synced
                // items out of the synced branch.
                val lastChange = bogcm.lastChange ?: 0
                val lastSync = syncInfo?.lastDataSync ?: 0
                val isDataSynced = lastSync > 0 && lastSync >= lastChange

                try {
                    val upload = BogcmSyncUploadPreparer.prepare(bogcm, syncInfo)
                    // Any attach in the prepared upload sends the item to toSync even when its
                    // data is current.
                    if (!isDataSynced || upload.attaches.isNotEmpty()) {
                        toSync.add(upload)
                    } else {
                        // Data and attaches are synced: notify, delete or send depending on state
                        val isFullySynced = lastSync <= (syncInfo?.lastFullSyncNotified ?: 0)
                        if (!isFullySynced) {
                            toSetFullySynced.add(BogcmWithSyncInfoDto(bogcm, syncInfo))
                        } else if (bogcm.isOverwritten) {
                            toDelete.add(BogcmWithSyncInfoDto(bogcm, syncInfo))
                        } else if (bogcm.isReadyToSend) {
                            readyToSend.add(BogcmWithSyncInfoDto(bogcm, syncInfo))
                        }
                    }
                } catch (e: Exception) {
                    // A preparation error skips this item for this pass only. It is not counted as
                    // a failure, so the pass can still end in success.
                    Logger.e(TAG, "Failed to check if $identifier was eligible for syncing. Skipping", e)
                }
            }
        }

        return BogcmSyncEligible(toSync, toSetFullySynced, toDelete, readyToSend)
    }

    /**
     * Starts a server sync if needed, uploads the body, then uploads each attach. Sync info is
     * saved after every successful step, so a retry resumes from the stored id and
     * syncedAttachIds.
     */
    private suspend fun syncBogcm(startTime: Long, bogcmDto: BogcmSyncUploadPartsDto) {
        val bogcm = bogcmDto.bogcmWithInfo.bogcm
        var syncInfo = bogcmDto.bogcmWithInfo.syncInfo
        var identifier = "BOGCM ${getCodeAndIdString(bogcm)}"

        // isNonExistent sync info gets a new id from syncStart. Its syncedAttachIds and
        // gedAttachIds lists are carried into the new BogcmSyncInfo.
        val shouldStartSync = syncInfo == null || syncInfo.isNonExistent
        if (shouldStartSync) {
            Logger.d(TAG, "$identifier has no sync. Starting sync")
            val syncResponse = service.syncStart(bogcm.code, firebaseToken)

            syncInfo = if (syncInfo != null) {
                Logger.d(TAG, "Using existing sync info on attach ids")
                BogcmSyncInfo(syncResponse.id, syncInfo.syncedAttachIds, syncInfo.gedAttachIds)
            } else {
                BogcmSyncInfo(syncResponse.id)
            }
            Logger.d(TAG, "$identifier sync started with id ${syncResponse.id}")
            OccurrenceBackup.saveSyncInfo(bogcm, syncInfo)
        }
        // syncInfo is non-null here, either loaded from the backup or just created above.
        identifier = "$identifier [${syncInfo!!.id}]"

        // The range 1 until 4 gives attempts 1, 2 and 3. Success breaks out of the loop, and the
        // third failure throws so the caller counts it.
        for (attemptNumber in 1 until (SYNC_ITEM_MAX_ATTEMPTS + 1)) {
            Logger.d(TAG, "Attempt $attemptNumber at syncing data of $identifier")
            try {
                val response = service.syncData(bogcmDto.bogcmBody, syncInfo.id, firebaseToken)
                if (!response.isSuccessful) throw UnsuccessfulResponseException(response)
                Logger.d(TAG, "Data of $identifier synced successfully")
                // Storing startTime instead of the current time makes edits made during the upload
                // look newer than the sync.
                syncInfo.lastDataSync = startTime
                OccurrenceBackup.saveSyncInfo(bogcm, syncInfo)
                break
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to sync data of $identifier (attempt $attemptNumber)", e)
                if (attemptNumber == SYNC_ITEM_MAX_ATTEMPTS) {
                    throw RuntimeException("Failed to sync data of $identifier after $SYNC_ITEM_MAX_ATTEMPTS attempts")
                }
            }
        }

        bogcmDto.attaches.forEach { attach ->
            val attachId = attach.attach.attachId
            val attachIdentifier = "attach $attachId of $identifier"
            for (attemptNumber in 1 until (SYNC_ITEM_MAX_ATTEMPTS + 1)) {
                Logger.d(TAG, "Attempt $attemptNumber at syncing the $attachIdentifier")

                try {
                    val response = service.syncAttach(syncInfo.id, attachId, firebaseToken, attach.file)
                    if (!response.isSuccessful) throw UnsuccessfulResponseException(response)
                    Logger.d(TAG, "Attach $attachIdentifier synced successfully")

                    // Each attach id is saved right after its upload, so a later attach failure
                    // keeps the earlier progress.
                    syncInfo.syncedAttachIds.add(attachId)
                    OccurrenceBackup.saveSyncInfo(bogcm, syncInfo)
                    break
                } catch (e: Exception) {
                    Logger.e(TAG, "Failed to sync $attachIdentifier (attempt $attemptNumber)", e)
                    if (attemptNumber == SYNC_ITEM_MAX_ATTEMPTS) {
                        throw RuntimeException("Failed to sync attach $attachIdentifier after $SYNC_ITEM_MAX_ATTEMPTS attempts")
                    }
                }
            }
        }
    }

    private suspend fun setFullySynced(startTime: Long, bogcmWithInfo: BogcmWithSyncInfoDto) {
        val bogcm = bogcmWithInfo.bogcm
        // The non-null assertion relies on getEligibleBogcm only placing items with sync info in
        // this bucket.
        val syncInfo = bogcmWithInfo.syncInfo!!

        val identifier = "BOGCM ${getCodeAndIdString(bogcm)} [${syncInfo.id}]"
        Logger.d(TAG, "Setting $identifier as fully synced")
        for (attemptNumber in 1 until (SYNC_ITEM_MAX_ATTEMPTS + 1)) {
            try {
                val response = service.setFullySynced(syncInfo.id, firebaseToken)
                if (!response.isSuccessful) throw UnsuccessfulResponseException(response)
                Logger.d(TAG, "$identifier successfully set as fully synced")

                // Setting lastFullSyncNotified to startTime, which is at least the earlier
                // lastDataSync, makes the next pass treat the item as fully synced.
                syncInfo.lastFullSyncNotified = startTime
                OccurrenceBackup.saveSyncInfo(bogcm, syncInfo)
                return
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to set $identifier as fully synced", e)
                if (attemptNumber == SYNC_ITEM_MAX_ATTEMPTS) {
                    throw RuntimeException("Failed to set $identifier as fully synced after $SYNC_ITEM_MAX_ATTEMPTS attempts")
                }
            }
        }
    }

    private suspend fun sendReady(bogcmWithInfo: BogcmWithSyncInfoDto) {
        val bogcm = bogcmWithInfo.bogcm
        val syncInfo = bogcmWithInfo.syncInfo!!

        val identifier = "BOGCM ${getCodeAndIdString(bogcm)} [${syncInfo.id}]"
        Logger.d(TAG, "Sending $identifier")
        for (attemptNumber in 1 until (SYNC_ITEM_MAX_ATTEMPTS + 1)) {
            try {
                // After persist succeeds the local backup is removed, so the item does not appear
                // in any later pass.
                val response = service.persist(syncInfo.id, firebaseToken)
                if (!response.isSuccessful) throw UnsuccessfulResponseException(response)
                Logger.d(TAG, "$identifier successfully sent. Deleting")

                OccurrenceBackup.deleteBackup(bogcm)

                // setPackage limits the broadcast to this app's own receivers.
                val sentBroadcast = Intent()
                    .setAction("br.com.welvitor.dispatch.ACTION_BOGCM_SENT")
                    .setPackage(applicationContext.packageName)
                applicationContext.sendBroadcast(sentBroadcast)
                return
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to send $identifier", e)
                if (attemptNumber == SYNC_ITEM_MAX_ATTEMPTS) {
                    throw RuntimeException("Failed to send $identifier after $SYNC_ITEM_MAX_ATTEMPTS attempts")
                }
            }
        }
    }

    /**
     * Only the "configuration" member of the cached JSON is restored into AppState.
     */
    private fun setCache(cache: JsonObject) {
        val gson = Gson()
        AppState.setConfiguration(gson.fromJson(cache["configuration"], ConfigurationModel::class.java))
    }

    /**
     * Code 123 with id 45 gives "123 (45)". With a null id it gives just "123".
     */
    private fun getCodeAndIdString(bogcm: OccurrenceWrapper): String {
        return bogcm.code.toString() + (bogcm.id?.let { " ($it)" } ?: "")
    }

    private fun createNotificationBuilder(): NotificationCompat.Builder {
        val configuration = AppState.getConfiguration()
        // The builder uses channel "occurrence_sending", and setProgress(0, 0, true) shows an
        // indeterminate bar. FOREGROUND_SERVICE_IMMEDIATE asks for the notification to be shown
        // without the usual delay.
        return NotificationCompat.Builder(
            applicationContext, "occurrence_sending"
        )
            .setContentTitle(
                applicationContext.getString(
                    R.string.offline_bogcm_notification_title_checking,
                    configuration.boName
                )
            )
            .setProgress(0, 0, true)
            .setColor(ContextCompat.getColor(applicationContext, R.color.sentry_blue))
            .setSmallIcon(R.drawable.ic_sentry_s)
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
    }

    companion object {
        const val NAME = "bogcm_sync_worker"
        private const val TAG = "BogcmSyncWorker"

        /**
         * This limits immediate attempts per request within one pass. A failure after these
         * attempts still leads to a WorkManager retry of the whole job.
         */
        private const val SYNC_ITEM_MAX_ATTEMPTS = 3
        private const val FOREGROUND_ID = 490

        /**
         * A one-time request that WorkManager only starts while a network connection is available.
         */
        fun createRequest(): OneTimeWorkRequest {
            val constraints = Constraints
                .Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return OneTimeWorkRequest.Builder(BogcmSyncWorker::class.java)
                .setConstraints(constraints)
                .build()
        }
    }
}
