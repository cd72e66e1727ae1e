/*
 * Forwards location-provider change broadcasts to an OnGpsStateChanged callback. Register this
 * receiver with the filter from getIntentFilter, so only PROVIDERS_CHANGED_ACTION reaches
 * onReceive.
 */
package br.com.welvitor.dispatch.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager

/**
 * Broadcast receiver that calls a callback when the user switches GPS on/off.
 */
class GpsStateChangedReceiver(private val callback: OnGpsStateChanged) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The action is checked again, and a null intent or another action is ignored.
        if (LocationManager.PROVIDERS_CHANGED_ACTION == intent?.action) {
            callback.onGpsStateChanged()
        }
    }

    /**
     * Builds a new filter on each call that holds only the providers-changed action.
     */
    fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        return intentFilter
    }
}
