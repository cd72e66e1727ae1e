/*
 * Flattens a vehicle record and its attachments into an Android Parcel and rebuilds it from one.
 * writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them back
 * in that same order, so a field added, removed or moved in one must be changed the same way in
 * the other. Attachments are written after their count, and each one uses EncounterAttach's own
 * parceling.
 */
package br.com.welvitor.dispatch.model.encounter

import android.os.Parcel
import android.os.Parcelable

data class EncounterVehicle(

    val id: Int,

    var plate: String,

    var brandModel: String? = null,

    var type: String? = null,

    var color: String? = null,

    var fabricationYear: Int? = null,

    var modelYear: Int? = null,

    var renavam: String? = null,

    var chassis: String? = null,

    var engineNumber: String? = null,

    var city: String? = null,

    var nameOwner: String? = null,

    val attaches: List<EncounterAttach> = mutableListOf()

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EncounterVehicle> = Creator()
    }

    class Creator : Parcelable.Creator<EncounterVehicle> {
        override fun createFromParcel(parcel: Parcel): EncounterVehicle {
            val id = parcel.readInt()
            // plate is forced non-null when the object is built, so a null string stored at this
            // position throws.
            val plate = parcel.readString()
            val brandModel = parcel.readString()
            val type = parcel.readString()
            val color = parcel.readString()
            // Each nullable year is preceded by a presence flag
            val fabricationYear = parcel.readInt().let { if (it == 0) null else parcel.readInt() }
            val modelYear = parcel.readInt().let { if (it == 0) null else parcel.readInt() }
            val renavam = parcel.readString()
            val chassis = parcel.readString()
            val engineNumber = parcel.readString()
            val city = parcel.readString()
            val nameOwner = parcel.readString()
            val attachCount = parcel.readInt()
            // Each call consumes one attachment's data from the parcel in order, so a count of 2
            // reads two consecutive attachments.
            val attaches = List(attachCount) {
                EncounterAttach.CREATOR.createFromParcel(parcel)
            }
            return EncounterVehicle(
                id,
                plate!!,
                brandModel,
                type,
                color,
                fabricationYear,
                modelYear,
                renavam,
                chassis,
                engineNumber,
                city,
                nameOwner,
                attaches
            )
        }

        override fun newArray(size: Int): Array<EncounterVehicle?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(plate)
        out.writeString(brandModel)
        out.writeString(type)
        out.writeString(color)

        // A year of 2015 writes 1 and then 2015, and null writes only 0. A real year of 0 writes 1
        // and then 0, so it still reads back as 0 and not as null.
        fabricationYear.let {
            out.writeInt(if (it == null) 0 else 1)
            it?.let { out.writeInt(it) }
        }

        modelYear.let {
            out.writeInt(if (it == null) 0 else 1)
            it?.let { out.writeInt(it) }
        }

        out.writeString(renavam)
        out.writeString(chassis)
        out.writeString(engineNumber)
        out.writeString(city)
        out.writeString(nameOwner)

        // The count goes first so the reader knows how many attachments to rebuild.
        out.writeInt(attaches.size)
        for (attach in attaches)
            attach.writeToParcel(out, flags)
    }

}
