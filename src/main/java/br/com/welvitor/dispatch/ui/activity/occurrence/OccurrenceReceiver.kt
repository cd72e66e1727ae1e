/*
 * Receives location broadcasts and forwards the coordinates to the owning OccurrenceActivity. The
 * filter from getIntentFilter matches only ACTION_LOCATION. onReceive checks the action again,
 * reads both extras, and updates the activity only when both extras were present.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class OccurrenceReceiver(
    private val occurrenceActivity: OccurrenceActivity
) : BroadcastReceiver() {

    companion object {
        const val TAG = "OccurrenceReceiver"
        const val ACTION_LOCATION = "br.com.welvitor.dispatch.occurrence.LOCATION"
        const val EXTRA_LATITUDE = "br.com.welvitor.dispatch.occurrence.EXTRA_LATITUDE"
        const val EXTRA_LONGITUDE = "br.com.welvitor.dispatch.occurrence.EXTRA_LONGITUDE"

        // Out-of-range coordinates mark a missing extra
        private const val LATITUDE_INVALID = 91.0
        private const val LONGITUDE_INVALID = 181.0
    }

    fun getIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(ACTION_LOCATION)
        return filter
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && ACTION_LOCATION == intent.action) {
            val latitude = intent.getDoubleExtra(EXTRA_LATITUDE, LATITUDE_INVALID)
            val longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, LONGITUDE_INVALID)

            // Both extras must be present. If an intent carries a latitude of -23.5 but no
            // longitude, the longitude reads as 181.0 and the update is skipped.
            if (latitude != LATITUDE_INVALID && longitude != LONGITUDE_INVALID) {
                occurrenceActivity.updateOccurrenceLocation(
                    latitude,
                    longitude
                )
            }
        }
    }
}
