/*
 * Holds a possibly incomplete position fix; check isValid before toGarrisonLocation, whose !!
 * assertions throw on any null field.
 */
package br.com.welvitor.dispatch.model.garrison

class GarrisonLocation(private val latitude: Double?, private val longitude: Double?, private val date: String?) {

    val isValid: Boolean
        get() = latitude != null && longitude != null && date != null

    fun toGarrisonLocation(): GarrisonLocationDto {
        return GarrisonLocationDto(latitude!!, longitude!!, date!!)
    }
}
