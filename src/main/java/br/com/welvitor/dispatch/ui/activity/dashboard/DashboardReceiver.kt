/*
 * Receives the app's status broadcasts and routes each known action to a handler that acts on the
 * dashboard. Handlers forward to DashboardActivity, post an event through DashboardViewModel, show
 * system notifications or a dialog, force a location send, or make network calls whose callbacks
 * may trigger a status refresh or open the inspection screen. Garrison and dispatch data are read
 * from AppState when each broadcast arrives, not kept in the receiver. The only state it holds is
 * the last dialog it showed, so that a newer dialog replaces an older one. Register it with
 * intentFilter so that exactly the actions handled in onReceive are delivered.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.appdata.StatusUpdater
import br.com.welvitor.dispatch.model.garrison.GarrisonModel
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.service.LocationSender
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsActivity
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsDto
import br.com.welvitor.dispatch.ui.activity.inspection.InspectionActivity
import br.com.welvitor.dispatch.ui.compat.IntentCompat
import br.com.welvitor.dispatch.ui.utils.GarrisonUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.CallbackWithReturn
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn
import br.com.welvitor.lib.utils.DialogUtils
import br.com.welvitor.lib.utils.SerialUtils

class DashboardReceiver(
        private val dashboardActivity: DashboardActivity,
        private val notificationManager: NotificationManager,
        private val viewModel: DashboardViewModel) : BroadcastReceiver() {

    /**
     * Last dialog shown by this receiver; kept so that the next one can dismiss it first.
     */
    private var dialog: AlertDialog? = null

    /**
     * Dismisses any previous dialog before storing the new one, so at most one of this receiver's
     * dialogs stays on screen.
     */
    private fun setDialog(value: AlertDialog) {
        dialog?.dismiss()
        dialog = value
    }

    /**
     * Builds a new filter on every read, with one entry per action handled in onReceive; an action
     * added in one place must be added in the other.
     */
    val intentFilter: IntentFilter
        get() {
            val filter = IntentFilter()
            filter.addAction(ACTION_STATUS_LOADED)
            filter.addAction(ACTION_STATUS_GET_IN_GARRISON)
            filter.addAction(ACTION_STATUS_GET_DISPATCHED)
            filter.addAction(ACTION_STATUS_DISPATCH_FINALIZED)
            filter.addAction(ACTION_STATUS_SUPPORTED_DISPATCH_FINALIZED)
            filter.addAction(ACTION_STATUS_PANIC_CANCELLED)
            filter.addAction(ACTION_STATUS_FAILED)
            filter.addAction(ACTION_INFORM_VERIFY_STATUS)
            filter.addAction(ACTION_SHOW_MOCK_LOCATION_DIALOG)
            filter.addAction(ACTION_STOP_GARRISON_LOCATION_TRACKING)
            filter.addAction(ACTION_REFRESH_STATUS)

            return filter
        }

    /**
     * A null intent is ignored, and an action not in the list is only logged.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            when (intent.action) {
                ACTION_STATUS_LOADED -> onGarrisonStatus()
                ACTION_STATUS_GET_IN_GARRISON -> onGetInGarrison()
                ACTION_STATUS_GET_DISPATCHED -> onGetDispatched()
                ACTION_STATUS_DISPATCH_FINALIZED -> onDispatchFinalized()
                ACTION_STATUS_SUPPORTED_DISPATCH_FINALIZED -> {
                    val message = intent.getStringExtra(EXTRA_STATUS_SUPPORTED_DISPATCH_FINALIZED_MESSAGE)
                    // The same extra key is reused later to pass the DTO on to
                    // FinalMileageAndObsActivity.
                    val finalMileageAndObs = IntentCompat.getFinalMileageAndObsDtoExtra(intent, "br.com.welvitor.dispatch.FINAL_MILEAGE_AND_OBS")

                    onSupportedDispatchFinalized(message, finalMileageAndObs)
                }
                ACTION_STATUS_PANIC_CANCELLED -> onPanicCancelled()
                ACTION_STATUS_FAILED -> onStatusFailed()
                ACTION_INFORM_VERIFY_STATUS -> informVerifyStatus()
                ACTION_SHOW_MOCK_LOCATION_DIALOG -> showMockLocationDialog()
                ACTION_STOP_GARRISON_LOCATION_TRACKING -> stopGarrisonLocationTracking()
                ACTION_REFRESH_STATUS -> refreshStatus()
                else -> Log.d(TAG, "No valid action sent")
            }
        }
    }

    private fun onGarrisonStatus() {
        // Send a ViewModel event
        viewModel.setUpdateDashboard()
    }

    /**
     * Posts a garrison notification, makes sure the server records that the garrison has a mobile,
     * and then checks whether an inspection should be opened.
     */
    private fun onGetInGarrison() {
        if (dashboardActivity.canNotify()) {
            // Create garrison notification
            val builder: Notification.Builder
            // While the dashboard has window focus the sound-only channel is used, because the
            // user is already looking at the screen.
            val channelId = if (dashboardActivity.hasWindowFocus())
                "garrison_sound_only"
            else
                "garrison"
            builder = Notification.Builder(dashboardActivity, channelId)
            builder.setSmallIcon(R.drawable.logo_72x72)
            builder.setColor(dashboardActivity.getColor(R.color.colorPrimaryDark))
            builder.setContentText(dashboardActivity.resources.getString(R.string.notification_text_you_are_in_a_garrison))
            builder.setAutoCancel(true)
            builder.setContentTitle(dashboardActivity.resources.getString(R.string.all_garrison))
            val notification = builder.build()
            // Garrison and dispatch notifications use different ids (0 and 1), so one does not
            // replace the other.
            notificationManager.notify(
                0,
                notification
            )
        }

        val garrison = AppState.getGarrison()
        val id = garrison.id
        // The status is refreshed after the update call whether it succeeds or fails, so the
        // dashboard does not wait on a failed flag update.
        if (!garrison.hasMobile) {
            val garrisonService = SentryConnectionRetrofit("despacho/app").garrisonService
            garrisonService.updateHasMobile(id).enqueue(CallbackWithoutReturn(object : CallbackWithoutReturn.CallbackResponse {
                override fun onSuccess() {
                    StatusUpdater.getStatus()
                }

                override fun onFail(error: String?) {
                    Logger.e(TAG, "Failed to update hasMobile for garrison $id")
                    StatusUpdater.getStatus()
                }
            }))
        }

        checkForInspectionNeed(garrison)
    }

    /**
     * Opens the inspection flow only if the cache holds inspection items and the garrison has at
     * least one vehicle allowed for inspection; if either list is empty, nothing happens.
     */
    private fun checkForInspectionNeed(garrison: GarrisonModel) {
        // If the inspection items come empty, it means that there aren't any inspection questions for this company
        if (!AppCache.getInspectionItemList().isEmpty()) {
            val vehiclesAllowedForInspection = GarrisonUtils.getVehiclesAllowedForInspection(garrison)

            if (!vehiclesAllowedForInspection.isEmpty()) {
                val id = garrison.id
                ifNoInspectionFoundOpenInspectionActivity(id)
            }
        }
    }

    /**
     * Asks the server whether the garrison already has an inspection, and starts
     * InspectionActivity only when the answer is false. On failure the error is logged and no
     * screen is opened.
     */
    private fun ifNoInspectionFoundOpenInspectionActivity(id: Long) {
        SentryConnectionRetrofit("despacho/app")
                .inspectionService
                .garrisonHasInspection(id)
                .enqueue(CallbackWithReturn(object : CallbackWithReturn.CallbackResponse<Boolean> {
                    override fun onSuccess(result: Boolean) {
                        if (!result) {
                            dashboardActivity.startActivity(
                                    Intent(dashboardActivity, InspectionActivity::class.java)
                            )
                        }
                    }

                    override fun onFail(error: String?) {
                        Logger.e(TAG, "Failed to get if garrison $id has inspections. Error: $error")
                    }
                }))
    }

    /**
     * Hands the dispatch id to the activity if the dispatch should be marked as read, posts a
     * dispatch notification, marks the dispatch as read, and forces a location send with the
     * current garrison and dispatch.
     */
    private fun onGetDispatched() {
        // Generate a new read dispatch request
        if (AppState.getDispatch().shouldMarkAsRead()) {
            val id = AppState.getDispatch().id
            dashboardActivity.setDispatchToMarkRead(SerialUtils.cloneObject(id) as Long)
        }

        if (dashboardActivity.canNotify()) {
            // Create dispatch notification
            val builder: Notification.Builder
            val channelId = if (dashboardActivity.hasWindowFocus())
                "dispatch_sound_only"
            else
                "dispatch"
            builder = Notification.Builder(dashboardActivity, channelId)
            builder.setSmallIcon(R.drawable.logo_72x72)
            builder.setColor(dashboardActivity.getColor(R.color.colorPrimaryDark))
            builder.setContentText(dashboardActivity.resources.getString(R.string.notification_text_you_have_been_dispatched))
            builder.setAutoCancel(true)
            builder.setContentTitle(dashboardActivity.resources.getString(R.string.all_dispatch))
            val notification = builder.build()
            notificationManager.notify(
                1,
                notification
            )
        }

        // Runs whether or not an id was handed over just above.
        dashboardActivity.markDispatchAsRead()

        // Forces Tracking mode and Sending location
        Log.d(TAG, "onGetDispatched send location")
        LocationSender.forceSendLocation(AppState.getGarrison(), AppState.getDispatch())
    }

    /**
     * Passes no dispatch, since the dispatch has ended, so the location is sent with the garrison
     * alone.
     */
    private fun onDispatchFinalized() {
        // Forces Tracking mode and Sending location
        Log.d(TAG, "onDispatchFinalized send location")
        LocationSender.forceSendLocation(AppState.getGarrison(), null)
    }

    /**
     * If either the final mileage or the observation is missing, the message is extended with a
     * list of what is missing, and the dialog offers to open the screen that fills them in. If the
     * DTO is absent, or both values are present, a plain dialog shows only the message. For
     * example, with hasKmFinal false and hasObservation true, the text is message + empty-values
     * text + final-km item.
     */
    private fun onSupportedDispatchFinalized(message: String?, finalMileageAndObsDto: FinalMileageAndObsDto?) {
        // Check if the activity is dying => then don't show the dialog
        if (!dashboardActivity.isFinishing && !dashboardActivity.isDestroyed) {
            if (finalMileageAndObsDto != null && (!finalMileageAndObsDto.hasKmFinal || !finalMileageAndObsDto.hasObservation)) {
                var finalMessage = message + dashboardActivity.getString(R.string.final_mileage_and_obs_empty_values)

                if (!finalMileageAndObsDto.hasKmFinal) finalMessage += dashboardActivity.getString(R.string.final_mileage_and_obs_final_km_list)

                if (!finalMileageAndObsDto.hasObservation) finalMessage += dashboardActivity.getString(R.string.final_mileage_and_obs_final_obs_list)

                // Not cancelable, so the user has to choose either to notify or to cancel.
                setDialog(AlertDialog.Builder(dashboardActivity)
                        .setTitle(R.string.dashboard_status_main_dispatch_finalized)
                        .setMessage(finalMessage)
                        .setPositiveButton(R.string.final_mileage_and_obs_final_notify) { _, _ ->
                            val intent = Intent(dashboardActivity, FinalMileageAndObsActivity::class.java)
                                    .putExtra("br.com.welvitor.dispatch.FINAL_MILEAGE_AND_OBS", finalMileageAndObsDto)
                            dashboardActivity.startActivity(intent)
                        }
                        .setNegativeButton(R.string.all_cancel, null)
                        .setCancelable(false)
                        .show())
            }
            else DialogUtils.showDialog(
                    dashboardActivity,
                    dashboardActivity.getString(R.string.dashboard_status_main_dispatch_finalized),
                    message)
        }
    }

    /**
     * Sends the location with the current dispatch, if there is one, after a panic is cancelled.
     */
    private fun onPanicCancelled() {
        // Forces Tracking mode and Sending location
        Log.d(TAG, "onPanicCancelled send location")
        LocationSender.forceSendLocation(AppState.getGarrison(), AppState.getDispatch())
    }

    private fun onStatusFailed() {
        dashboardActivity.showStatusFailed()
    }

    private fun informVerifyStatus() {
        dashboardActivity.setShouldUpdateDashboardStatus(true)
    }

    private fun showMockLocationDialog() {
        dashboardActivity.showMockLocationDialog()
    }

    private fun stopGarrisonLocationTracking() {
        dashboardActivity.stopGarrisonLocationTracking()
    }


    private fun refreshStatus() {
        dashboardActivity.refreshStatus()
    }

    /**
     * The action strings must match the ones used by whatever sends these broadcasts.
     */
    companion object {

        const val TAG = "DashboardReceiver"

        const val ACTION_STATUS_LOADED = "br.com.welvitor.dispatch.STATUS_LOADED"
        const val ACTION_STATUS_GET_IN_GARRISON = "br.com.welvitor.dispatch.STATUS_GET_IN_GARRISON"
        const val ACTION_STATUS_GET_DISPATCHED = "br.com.welvitor.dispatch.STATUS_GET_DISPATCHED"
        const val ACTION_STATUS_DISPATCH_FINALIZED = "br.com.welvitor.dispatch.STATUS_DISPATCH_FINALIZED"
        const val ACTION_STATUS_SUPPORTED_DISPATCH_FINALIZED = "br.com.welvitor.dispatch.STATUS_SUPPORTED_DISPATCH_FINALIZED"
        const val ACTION_STATUS_PANIC_CANCELLED = "br.com.welvitor.dispatch.STATUS_PANIC_CANCELLED"
        const val ACTION_STATUS_FAILED = "br.com.welvitor.dispatch.STATUS_FAILED"
        const val ACTION_INFORM_VERIFY_STATUS = "br.com.welvitor.dispatch.INFORM_VERIFY_STATUS"
        const val ACTION_SHOW_MOCK_LOCATION_DIALOG = "br.com.welvitor.dispatch.ACTION_SHOW_MOCK_LOCATION_DIALOG"
        const val ACTION_STOP_GARRISON_LOCATION_TRACKING = "br.com.welvitor.dispatch.ACTION_STOP_GARRISON_LOCATION_TRACKING"
        const val ACTION_REFRESH_STATUS = "br.com.welvitor.dispatch.ACTION_REFRESH_STATUS"

        /**
         * Intent extra key for the text shown in the supported-dispatch-finalized dialog.
         */
        const val EXTRA_STATUS_SUPPORTED_DISPATCH_FINALIZED_MESSAGE = "message"
    }
}
