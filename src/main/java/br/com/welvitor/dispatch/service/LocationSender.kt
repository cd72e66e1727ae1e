/*
 * Reports the device's last known location for a garrison to a tracking service, with all network
 * work run on IO coroutines. sendLastLocation chooses between a full position send and a lighter
 * renew call, based on the distance from the last successfully sent location and on whether the
 * garrison changed. The full send builds a GarrisonLocationModel from the logged user, device
 * time, stored phone number and battery level. Calls share lastLocation, lastSent, sendJob and
 * gpsOfflineSent, so each new send or renew cancels the previous job.
 */
package br.com.welvitor.dispatch.service

import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.BatteryManager
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.model.DispatchModel
import br.com.welvitor.dispatch.model.DispatchTypes
import br.com.welvitor.dispatch.model.garrison.GarrisonModel
import br.com.welvitor.dispatch.model.tracking.GarrisonLocationModel
import br.com.welvitor.dispatch.model.tracking.Metadata
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.retrofit.service.GarrisonLocationService
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import br.com.welvitor.lib.utils.DateTimeUtils
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Response

object LocationSender {

    /**
     * Pause between retries of the GPS-offline report, in milliseconds.
     */
    private const val GPS_OFFLINE_RESEND_INTERVAL: Long = 2000
    /**
     * At 20 m or more from the last sent position, a full send replaces a renew.
     */
    private const val MINIMUM_DISPLACEMENT_METERS = 20
    private const val TAG = "LocationSender"

    private val trackingService: GarrisonLocationService by lazy { SentryConnectionRetrofit("despacho/app").trackingService }

    /**
     * Set by callers and read by every send path; nothing is sent while it is null.
     */
    var lastLocation: Location? = null

    /**
     * Most recent send or renew job, kept so a newer one can cancel it or, in the offline path,
     * wait for it.
     */
    private var sendJob: Job? = null
    /**
     * Set after an offline report succeeds and cleared by a successful forced send, so at most one
     * offline report goes out between normal sends.
     */
    private var gpsOfflineSent: Boolean = false
    /**
     * Location and garrison of the last successful sendPosition; null makes the next
     * sendLastLocation do a full send.
     */
    private var lastSent: LastSent? = null

    @JvmOverloads
    fun sendLastLocation(garrison: GarrisonModel?, dispatch: DispatchModel?, dispatchTypeOverride: DispatchTypes? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            if (lastLocation == null) {
                Logger.e(TAG, "Last location is null")
            }
            with(lastLocation ?: return@launch) {
                val sent = lastSent
                if (sent == null) {
                    forceSendLocation(garrison, dispatch, dispatchTypeOverride)
                } else {
                    // A LastSent without a location ends the call without sending or renewing.
                    val sentLocation = sent.location ?: return@launch
                    // Close to the last sent position on the same garrison: only renew it
                    if (this.distanceTo(sentLocation) >= MINIMUM_DISPLACEMENT_METERS ||
                        sent.garrison.id != garrison?.id) {
                        forceSendLocation(garrison, dispatch, dispatchTypeOverride)
                    } else {
                        renewLocation(garrison)
                    }
                }
            }
        }
    }

    private fun renewLocation(garrison: GarrisonModel?) {
        // The connection test result is only logged; renewal goes ahead regardless.
        if (!DashboardActivity.getConnectionTestLastResult()) {
            Logger.d(TAG, "Continuing renew even though getConnectionTestLastResult false")
        }
        if (garrison == null) {
            Logger.d(TAG, "Not renewing location garrison null")
            return
        }
        sendJob?.cancel()
        sendJob = CoroutineScope(Dispatchers.IO).launch {
            executeRenew(garrison.id)
        }
    }

    private suspend fun executeRenew(garrisonId: Long): Boolean {
        return try {
            // Renew passes only the garrison id and leaves lastSent unchanged, so distance keeps
            // being measured from the last full send.
            val response = trackingService.renew(garrisonId)

            if (!response.isSuccessful) {
                Logger.e(TAG, "Renew for garrison $garrisonId FAILED ${response.getResponseMessage()}")
            }
            response.isSuccessful
        } catch (e: CancellationException) {
            false
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to renew location for garrison $garrisonId", e)
            false
        }
    }

    @JvmOverloads
    fun forceSendLocation(garrison: GarrisonModel?, dispatch: DispatchModel?, dispatchTypeOverride: DispatchTypes? = null) {
        if (garrison == null)
            return

        lastLocation?.let { location ->
            val fLocation = Location(location)

            sendJob?.cancel()

            sendJob = CoroutineScope(Dispatchers.IO).launch {
                if (sendPosition(garrison, fLocation
                    )) {
                    gpsOfflineSent = false
                }
            }
        }
    }

    fun sendGpsOfflineLocation(garrison: GarrisonModel?, dispatch: DispatchModel?) {
        if (garrison == null)
            return

        CoroutineScope(Dispatchers.IO).launch {
            // Waits for any running send or renew before checking the flag, so the offline report
            // never overlaps it.
            sendJob?.join()
            if (gpsOfflineSent)
                return@launch

            // Stored as sendJob so a later forced send or renew cancels this retry loop.
            sendJob = startSendGpsOffline(garrison, dispatch)
        }
    }

    private fun startSendGpsOffline(garrison: GarrisonModel, dispatch: DispatchModel?) = CoroutineScope(Dispatchers.IO).launch {
        // Reads lastLocation on each attempt, possibly null, and retries every 2000 ms until the
        // service accepts.
        while (!sendPosition(garrison, lastLocation, true)) {
            delay(GPS_OFFLINE_RESEND_INTERVAL)
        }
        gpsOfflineSent = true
        // Cleared so the next sendLastLocation does a full send rather than a renew.
        lastSent = null
    }

    private suspend fun sendPosition(garrison: GarrisonModel, location: Location?, gpsOffline: Boolean = false): Boolean {
        // Without a logged user nothing is sent; in the offline loop this means retrying
        // indefinitely.
        val loggedUser = AppState.getLoggedUser() ?: return false

        val nowInISO8601 = DateTimeUtils.nowInISO8601()

        val phone = EnableAppActivity.getMainSharedPreferences(MWApplication.getAppContext()).getString("phone", null)
        val builder = GarrisonLocationModel.Builder()
                .setUserId(loggedUser.id)
                .setGarrisonId(garrison.id)
                .setLatitude(location?.latitude)
                .setLongitude(location?.longitude)
                .setDeviceTime(nowInISO8601)
                .setPhoneNumber(phone)

        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver on the sticky battery broadcast returns its last intent without
        // registering anything.
        val batteryStatus = MWApplication.getAppContext().registerReceiver(null, ifilter)

        batteryStatus?.let { batStatus ->
            with(batStatus) {
                val level = getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Example: level 45 with scale 50 gives 45 * 100 / 50 = 90 percent.
                builder.setBatteryLevel(level * 100 / scale)
            }
        }

        if (gpsOffline)
            builder.setMetadata(Metadata(gpsOffline))

        val garrisonLocationModel = builder.build()

        return executeSendPosition(garrisonLocationModel).also {
            if (it)
                // Records the location exactly as passed, null included.
                lastSent = LastSent(location, garrison)
        }
    }

    private suspend fun executeSendPosition(garrisonLocationModel: GarrisonLocationModel): Boolean {
        // Read before the call so failure logs can show them.
        val garrisonId = garrisonLocationModel.garrisonId
        val latitude = garrisonLocationModel.latitude
        val longitude = garrisonLocationModel.longitude
        return try {
            val response = trackingService.sendPosition(garrisonLocationModel)

            if (!response.isSuccessful) {
                Logger.e(TAG, " position for garrison $garrisonId $latitude $longitude FAILED ${response.getResponseMessage()}")
            }
            response.isSuccessful
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to send position for garrison $garrisonId $latitude $longitude", e)
            false
        }
    }

    /**
     * Forces the next sendLastLocation to do a full send instead of a renew.
     */
    fun resetLastSent() {
        lastSent = null
    }

    @Throws(IOException::class)
    private fun Response<Unit>.getResponseMessage(): String {
        return "${errorBody()?.string()} code: ${code()}"
    }

    class LastSent(val location: Location?, val garrison: GarrisonModel)

}
