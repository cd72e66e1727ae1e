/*
 * Callback with no arguments that GpsStateChangedReceiver invokes when location providers change.
 */
package br.com.welvitor.dispatch.receiver

interface OnGpsStateChanged {

    fun onGpsStateChanged()
}
