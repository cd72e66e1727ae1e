/*
 * Decides which garrison schedule activities are near enough to act on and notifies the user when
 * that set changes. calculateScheduleGarrison gates work on elapsed time, movement and schedule
 * changes, then scans on an IO coroutine for pending activities starting soon and within range.
 * State kept in this singleton across calls suppresses repeated callbacks and notifications.
 */
package br.com.welvitor.dispatch.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.model.DispatchTypes
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel
import br.com.welvitor.dispatch.model.occurrence.enums.ScheduleActivityStatus
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonModel
import br.com.welvitor.dispatch.ui.activity.schedulegarrison.ScheduleGarrisonActivity
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

object ScheduleGarrisonValidator {
    /**
     * 60000 ms = 1 minute, compared against currentTimeMillis differences.
     */
    private const val MILLIS_FOR_CALCULATION = 60000 // 1 minute
    /**
     * Movement beyond this since the last completed scan forces a rescan with fresh distances.
     */
    private const val MINIMUM_DISPLACEMENT_METERS = 20 // displacement in meters
    /**
     * Activities at this distance or closer count as available.
     */
    private const val MAX_DISTANCE_METERS = 100 // distance in meters

    /**
     * Activities starting more than this many minutes from now are skipped.
     */
    private const val MAX_DATE_TIME_DIFF_IN_MINUTES = 30

    /**
     * Previous scan, cancelled whenever a new one starts so only the latest run publishes results.
     */
    private var scheduleGarrisonJob: Job? = null
    /**
     * Zero lets the first call pass the one-minute check.
     */
    private var lastRun: Long = 0
    var lastCheckedLocation: Location? = null
    internal var lastScheduleActivitiesAvailable: List<String> = emptyList()

    internal var lastScheduleGarrison: List<ScheduleGarrisonModel>? = null
    internal val cachedDistances = HashMap<String, Float>()

    /**
     * Ineligible dispatch or missing schedules clear the result and report an empty list at once
     * on the caller's thread; otherwise results arrive later from the IO coroutine, and only when
     * they differ from the previous result.
     */
    fun calculateScheduleGarrison(currentLocation: Location, onResultSend: (List<String>) -> Unit) {
        val scheduleGarrison = AppState.getGarrison()?.schedules

        if (scheduleGarrison == null || !isEligibleDispatch()) {
            lastScheduleActivitiesAvailable = emptyList()
            onResultSend(emptyList())
            return
        }

        // With no previous location distances are always refreshed; otherwise a 25 m move
        // refreshes them and a 15 m move does not.
        val updateDistances = lastCheckedLocation?.let {
            currentLocation.distanceTo(it) > MINIMUM_DISPLACEMENT_METERS
        } ?: true

        // When none of the three triggers holds, nothing runs and onResultSend is not called.
        if (System.currentTimeMillis() - lastRun > MILLIS_FOR_CALCULATION ||
                updateDistances || scheduleGarrison != lastScheduleGarrison) {

            // lastRun is stamped before launching, so a scan later cancelled still counts for the
            // one-minute gate.
            lastRun = System.currentTimeMillis()
            scheduleGarrisonJob?.cancel()


            scheduleGarrisonJob = CoroutineScope(Dispatchers.IO).launch {
                val scheduleActivitiesAvailable = mutableListOf<String>()

                for (schedule in scheduleGarrison) {
                    for (activity in schedule.activities) {
                        ensureActive()
                        if (activity.start != null && !isWithinTimeWindow(Date(), activity.start)) {
                            continue
                        }

                        // An activity without a status is treated like a finished one
                        val isStatusDoneOrInProgress = activity.status == null || activity.status in arrayOf(
                                ScheduleActivityStatus.DONE,
                                ScheduleActivityStatus.IN_PROGRESS
                        )

                        if (
                            activity.latitude != null &&
                            activity.longitude != null
                            && !isStatusDoneOrInProgress
                        ) {
                            val location = Location("").apply {
                                latitude = activity.latitude!!
                                longitude = activity.longitude!!
                            }
                            // Keyed by schedule id and item id; a cached value is used only when
                            // the device has not moved enough.
                            var distanceTo = cachedDistances["${schedule.id}-${activity.itemId}"]
                            if (updateDistances || distanceTo == null) {
                                distanceTo = location.distanceTo(currentLocation)
                            }

                            // Example: 100 m passes, 100.5 m does not.
                            if (distanceTo <= MAX_DISTANCE_METERS) {
                                scheduleActivitiesAvailable.add(activity.itemId)
                            }
                        }
                    }
                }

                // A scan cancelled after the loop must not overwrite the shared state.
                ensureActive()
                lastScheduleGarrison = scheduleGarrison
                // The location is stored only after a completed scan, so displacement is measured
                // from there.
                lastCheckedLocation = currentLocation

                // List equality compares item ids in order; an unchanged result sends no
                // notification and no callback.
                if (lastScheduleActivitiesAvailable == scheduleActivitiesAvailable) return@launch

                lastScheduleActivitiesAvailable = scheduleActivitiesAvailable
                showNotification(scheduleActivitiesAvailable)
                onResultSend(scheduleActivitiesAvailable)
            }
        }
    }

    /**
     * No current dispatch counts as eligible; otherwise it must be of ACTIVITY type with a nature
     * other than maintenance or refuelling.
     */
    private fun isEligibleDispatch(): Boolean {
        val dispatch = AppState.getDispatch()
        return if (dispatch == null) true else {
            val isBlacklistedNature = dispatch.nature in listOf(
                    ReasonModel.MAINTENANCE.name,
                    ReasonModel.REFUELLING.name
            )
            dispatch.dispatchType == DispatchTypes.ACTIVITY && !isBlacklistedNature
        }
    }

    internal fun isWithinTimeWindow(currentDateTime: Date, targetDateTime: Date): Boolean {
        // Integer division truncates: a start 30 min 59 s ahead gives 30 and passes, 31 min fails;
        // a start in the past gives a negative value and always passes.
        val diffInMinutes = (targetDateTime.time - currentDateTime.time) / (60 * 1000)
        return diffInMinutes <= MAX_DATE_TIME_DIFF_IN_MINUTES
    }

    internal fun showNotification(scheduleActivitiesAvailable: List<String>) {
        // An empty result still reaches onResultSend but posts no notification.
        if (scheduleActivitiesAvailable.isEmpty()) return

        val intent = Intent(
                MWApplication.getAppContext(),
                ScheduleGarrisonActivity::class.java
        ).apply {
            putStringArrayListExtra(
                    "EXTRA_ACTIVITIES_AVAILABLE",
                    ArrayList(scheduleActivitiesAvailable)
            )
            putExtra("EXTRA_FILTER_ACTIVITIES_AVAILABLE", true)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the latest ids.
        val pendingIntent = PendingIntent.getActivity(
                MWApplication.getAppContext(),
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat
                .Builder(MWApplication.getAppContext(), "garrison")
                .setContentTitle(MWApplication.getAppContext().getString(R.string.schedule_garrison_notification_title))
                .setContentText(MWApplication.getAppContext().getString(R.string.schedule_garrison_notification_message))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.logo_72x72)

        val notificationManager = ContextCompat.getSystemService(
                MWApplication.getAppContext(),
                NotificationManager::class.java
        ) as NotificationManager

        // A fixed id makes each new notification replace the previous one.
        val NOTIFICATION_ID = 1
        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }
}
