/*
 * Non-null latitude, longitude and date of a garrison position fix.
 */
package br.com.welvitor.dispatch.model.garrison

data class GarrisonLocationDto(val latitude: Double, val longitude: Double, val date: String)
