/*
 * Turns one custom broadcast action into a call on the callback; registering this receiver with
 * the filter from getIntentFilter limits delivery to that action.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.offline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import br.com.welvitor.dispatch.ui.activity.occurrence.receiver.BogcmReceiverCallback

class BogcmReceiver(private val callback: BogcmReceiverCallback) : BroadcastReceiver() {
    companion object {
        const val ACTION_BOGCM_SENT = "br.com.welvitor.dispatch.ACTION_BOGCM_SENT"
    }

    fun getIntentFilter() = IntentFilter().apply {
        this.addAction(ACTION_BOGCM_SENT)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action falls through without calling the callback.
        when (intent?.action) {
            ACTION_BOGCM_SENT -> callback.onBogcmSent()
        }
    }
}
