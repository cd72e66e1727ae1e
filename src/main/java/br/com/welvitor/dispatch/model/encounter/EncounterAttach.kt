/*
 * Describes one attachment by name, size, id and extension, sent between Android components as a
 * Parcelable. Its fields are written to and read from the Parcel in a fixed order.
 */
package br.com.welvitor.dispatch.model.encounter

import android.os.Parcel
import android.os.Parcelable

data class EncounterAttach(
    val name: String,
    val size: Long,
    val attachId: String,
    val extension: String
) : Parcelable {

    /**
     * Size sits second as a long, so the reads in createFromParcel must use readLong at that same
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(size)
        parcel.writeString(attachId)
        parcel.writeString(extension)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EncounterAttach> {
        override fun createFromParcel(parcel: Parcel): EncounterAttach {
            // The non-null assertions throw if a string slot holds null, which cannot happen for a
            // Parcel written by writeToParcel above, since all its fields are non-null.
            return EncounterAttach(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EncounterAttach?> {
            return arrayOfNulls(size)
        }
    }
}
