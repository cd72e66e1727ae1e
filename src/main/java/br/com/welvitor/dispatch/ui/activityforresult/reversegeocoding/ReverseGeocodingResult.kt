/*
 * Holds a reverse-geocoded address as six nullable text fields, plus the coordinates it was looked
 * up for. It is Parcelable so it can travel between Android components. The secondary constructor
 * copies the text fields from a ReverseGeocodingDto and takes the coordinates from the caller.
 * writeToParcel and CREATOR.createFromParcel must walk the fields in the same order.
 */
package br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding

import android.os.Parcel
import android.os.Parcelable

data class ReverseGeocodingResult(
    val district: String?,
    val city: String?,
    val neighborhood: String?,
    val street: String?,
    val number: String?,
    val sector: String?,
    val latitude: Double,
    val longitude: Double,
) : Parcelable {
    constructor(dto: ReverseGeocodingDto, latitude: Double, longitude: Double) : this(
        district = dto.district,
        city = dto.city,
        neighborhood = dto.neighborhood,
        street = dto.street,
        number = dto.number,
        sector = dto.sector,
        latitude = latitude,
        longitude = longitude,
    )

    companion object CREATOR : Parcelable.Creator<ReverseGeocodingResult> {
        override fun createFromParcel(parcel: Parcel) = ReverseGeocodingResult(
            district = parcel.readString(),
            city = parcel.readString(),
            neighborhood = parcel.readString(),
            street = parcel.readString(),
            number = parcel.readString(),
            sector = parcel.readString(),
            latitude = parcel.readDouble(),
            longitude = parcel.readDouble(),
        )

        override fun newArray(size: Int): Array<ReverseGeocodingResult?> =
            arrayOfNulls(size)
    }

    override fun describeContents() = 0
    /**
     * The write order must match createFromParcel field by field: the six strings from district to
     * sector, then latitude, then longitude. Swapping two writes would silently put values into
     * the wrong fields on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(district)
        writeString(city)
        writeString(neighborhood)
        writeString(street)
        writeString(number)
        writeString(sector)
        writeDouble(latitude)
        writeDouble(longitude)
    }
}
