/*
 * Holds the address fields returned by the reverse geocoding service and lets them move between
 * Android components as a Parcelable. writeToParcel and createFromParcel must handle the six
 * fields in the same order, because a parcel is read back by position. Every field is nullable and
 * goes through writeString and readString, so a null field stays null after the round trip.
 */
package br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding

import android.os.Parcel
import android.os.Parcelable

data class ReverseGeocodingDto(
    val district: String?,
    val city: String?,
    val neighborhood: String?,
    val street: String?,
    val number: String?,
    val sector: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(district)
            writeString(city)
            writeString(neighborhood)
            writeString(street)
            writeString(number)
            writeString(sector)
        }
    }

    companion object CREATOR : Parcelable.Creator<ReverseGeocodingDto> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            ReverseGeocodingDto(
                district = readString(),
                city = readString(),
                neighborhood = readString(),
                street = readString(),
                number = readString(),
                sector = readString()
            )
        }

        /**
         * Each slot of the new array starts as null.
         */
        override fun newArray(size: Int): Array<ReverseGeocodingDto?> = arrayOfNulls(size)
    }
}
