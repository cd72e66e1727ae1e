/*
 * Holds the located position of an SOS event and converts it to an Android Location.
 */
package br.com.welvitor.dispatch.model.sos

import android.location.Location
import java.util.Date

class SosEventLocationModel (
    val eventId: Long,
    val latitude: Double,
    val longitude: Double,
    val dtLocal: String,
    val dtLocalUtc: Date,
    val target: String?
) {
    companion object {
        /**
         * Returns null unless latitude, longitude and both location dates are present, so a built
         * model always has a complete fix; target is passed through unchanged.
         */
        fun fromEventModel(event: SosEventModel): SosEventLocationModel? {
            if(event.latitude == null ||
                event.longitude == null ||
                event.dtLocation == null ||
                event.dtLocationUtc == null) return null

            return SosEventLocationModel(
                eventId = event.id,
                latitude = event.latitude,
                longitude = event.longitude,
                dtLocal = event.dtLocation,
                dtLocalUtc = event.dtLocationUtc,
                target = event.target)
        }
    }

    fun toLocation(): Location {
        // Only latitude and longitude are set; the provider name is empty and the dates are not
        // carried over.
        return Location("")
            .apply {
                latitude = this@SosEventLocationModel.latitude
                longitude = this@SosEventLocationModel.longitude
            }
    }
}
