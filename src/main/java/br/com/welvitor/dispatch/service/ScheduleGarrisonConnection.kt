/*
 * Binds an activity to SessionAndLocationService and forwards schedule-garrison requests to it for
 * one listener. service stays null until onServiceConnected runs, so request calls made earlier do
 * nothing; onConnected is the point to start them. unbind detaches the listener before unbinding.
 */
package br.com.welvitor.dispatch.service

import android.app.Activity
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class ScheduleGarrisonConnection @JvmOverloads constructor(
        private val listener: ServiceScheduleGarrisonListener,
        private val onConnected: (() -> (Unit))? = null
) : ServiceConnection {

    var service: SessionAndLocationService? = null

    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        // The binder must be a SessionAndLocationBinder; any other IBinder throws
        // ClassCastException here.
        val sessionAndLocationServiceBinder = service as SessionAndLocationService.SessionAndLocationBinder
        this.service = sessionAndLocationServiceBinder.service
        onConnected?.invoke()
    }

    override fun onServiceDisconnected(className: ComponentName?) {
        // Do nothing
    }

    fun requestScheduleGarrisonUpdates() {
        service?.requestScheduleGarrisonUpdates(listener)
    }

    fun updateScheduleGarrisonWithLastLocation() {
        service?.updateScheduleGarrisonWithLastLocation()
    }

    fun unbind(activity: Activity) {
        service?.removeScheduleGarrisonUpdates(listener)
        activity.unbindService(this)
    }
}
