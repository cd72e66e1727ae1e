/*
 * Binds an activity to SessionAndLocationService and registers one location listener with it.
 * service is null until onServiceConnected, so requestLocationUpdates before then does nothing;
 * onConnected is where to call it. unbind removes the listener before unbinding.
 */
package br.com.welvitor.dispatch.service

import android.app.Activity
import android.content.ComponentName
import android.content.ServiceConnection
import android.location.Location
import android.os.IBinder

class SessionAndLocationConnection @JvmOverloads constructor(
        private val listener: ServiceLocationListener,
        private val onConnected: (() -> (Unit))? = null
) : ServiceConnection {

    /**
     * Wraps the lambda in one listener object used for both registering and removing, so removal
     * matches the registration; onConnected is left null.
     */
    constructor(listener: (Location) -> Unit) : this(object : ServiceLocationListener {
        override fun onLocation(location: Location) {
            listener.invoke(location)
        }
    })

    var service: SessionAndLocationService? = null

    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        val sessionAndLocationServiceBinder = service as SessionAndLocationService.SessionAndLocationBinder
        this.service = sessionAndLocationServiceBinder.service
        onConnected?.invoke()
    }

    override fun onServiceDisconnected(className: ComponentName?) {
        // Do nothing
    }

    fun removeLocationUpdates() {
        service?.removeLocationUpdates(listener)
    }

    fun requestLocationUpdates() {
        service?.requestLocationUpdates(listener)
    }

    fun unbind(activity: Activity) {
        service?.removeLocationUpdates(listener)
        activity.unbindService(this)
    }
}
