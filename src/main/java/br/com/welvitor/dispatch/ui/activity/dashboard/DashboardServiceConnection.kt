/*
 * Tracks the dashboard's binding to KeepSessionService. On connect it takes the service from the
 * binder and marks it as bound. unbind() stops the service and releases the binding only while
 * that flag is set.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log

import br.com.welvitor.dispatch.service.KeepSessionService

class DashboardServiceConnection(private val dashboardActivity: DashboardActivity) : ServiceConnection {
    var keepSessionService: KeepSessionService? = null

    private var serviceBound = false

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Log.d(TAG, "Activity bound to KeepSessionService")

        // The cast throws ClassCastException if the binder is not a KeepSessionBinder.
        with(service as KeepSessionService.KeepSessionBinder) {
            keepSessionService = this.getService()
            serviceBound = true
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        Log.d(TAG, "Activity unbound to KeepSessionService")
        serviceBound = false
    }

    fun unbind() {
        // Android throws IllegalArgumentException when unbinding a connection that is not
        // registered, so this flag skips repeated calls.
        if (serviceBound) {
            keepSessionService?.stop();

            Log.d(TAG, "Unbinding activity from service")
            dashboardActivity.unbindService(this)
            serviceBound = false
        }
    }

    companion object {
        const val TAG = "DashboardServiceConnection"
    }
}
