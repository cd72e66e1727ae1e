/*
 * Callback the location service invokes with each location update.
 */
package br.com.welvitor.dispatch.service

import android.location.Location

interface ServiceLocationListener {
    fun onLocation(location: Location)
}
