/*
 * Carries an optional street address whose fields can all be null and changed in place. It travels
 * between Android components as a Parcelable: the fields are written and then read back in the
 * same order.
 */
package br.com.welvitor.dispatch.model.encounter

import android.os.Parcel
import android.os.Parcelable

data class EncounterAddress(
    var address: String? = null,
    var number: String? = null,
    var neighborhood: String? = null,
    var complement: String? = null,
    var city: String? = null,
    var zipCode: String? = null
) : Parcelable {

    /**
     * The order here must match the read order in createFromParcel, since a Parcel stores values
     * by position and not by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(number)
        parcel.writeString(neighborhood)
        parcel.writeString(complement)
        parcel.writeString(city)
        parcel.writeString(zipCode)
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when it unparcels this type.
     */
    companion object CREATOR : Parcelable.Creator<EncounterAddress> {
        override fun createFromParcel(parcel: Parcel): EncounterAddress {
            // These six reads fill the constructor positions in the write order; readString may
            // give back null, which each nullable field accepts.
            return EncounterAddress(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<EncounterAddress?> {
            return arrayOfNulls(size)
        }
    }
}
