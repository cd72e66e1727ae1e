/*
 * Holds one person's identity and document data for an encounter, and lets Android pass it between
 * components as a Parcel. writeToParcel writes each field in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so the two must change together.
 * The nullable sex and homeless fields each start with a presence flag. The address and the attach
 * list are written by their own writeToParcel methods and read back by their CREATOR objects.
 */
package br.com.welvitor.dispatch.model.encounter

import android.os.Parcel
import android.os.Parcelable

data class EncounterIndividual (
    val id: Int,
    val cpf : String? = null,
    var rg: String? = null,
    var emitterRg: String? = null,
    var name: String? = null,
    var father: String? = null,
    var mother: String? = null,
    var dtBirth: String? = null,
    var cityOfBirth: String? = null,
    var cnh: String? = null,
    var sex: EncounterSex? = null,
    var documentAttach: String? = null,
    var faceAttach: String? = null,
    var homeless: Boolean? = null,
    val address: EncounterAddress = EncounterAddress(),
    val attaches: MutableList<EncounterAttach> = mutableListOf(),
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(cpf)
            parcel.writeString(rg)
            parcel.writeString(emitterRg)
            parcel.writeString(name)
            parcel.writeString(father)
            parcel.writeString(mother)
            parcel.writeString(dtBirth)
            parcel.writeString(cityOfBirth)
            parcel.writeString(cnh)
            // A leading 1 or 0 marks whether sex is present, and the enum is sent by its constant
            // name, for example MALE.
            sex?.let { parcel.writeInt(1); parcel.writeString(it.name) } ?: parcel.writeInt(0)
            parcel.writeString(documentAttach)
            parcel.writeString(faceAttach)
            // A nullable Boolean takes two ints when set (flag 1, then 1 or 0 for the value) and a
            // single 0 when null.
            homeless?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
            address.writeToParcel(parcel, flags)
            // The count comes first so that the reader knows how many attaches to read back.
            parcel.writeInt(attaches.size)
            attaches.forEach { it.writeToParcel(parcel, flags) }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<EncounterIndividual> {
            override fun createFromParcel(parcel: Parcel): EncounterIndividual {
                val id = parcel.readInt()
                val cpf = parcel.readString()
                val rg = parcel.readString()
                val emitterRg = parcel.readString()
                val name = parcel.readString()
                val father = parcel.readString()
                val mother = parcel.readString()
                val dtBirth = parcel.readString()
                val cityOfBirth = parcel.readString()
                val cnh = parcel.readString()
                // valueOf throws if the stored name does not match a constant of EncounterSex.
                val sex = if (parcel.readInt() == 0) null else EncounterSex.valueOf(parcel.readString()!!);
                val documentAttach = parcel.readString()
                val faceAttach = parcel.readString()
                // This mirrors the writer: a 0 flag means null, and no second int is read.
                val homeless = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val address = EncounterAddress.CREATOR.createFromParcel(parcel)
                val size = parcel.readInt()
                val attaches: MutableList<EncounterAttach> = mutableListOf()
                for (i in 0 until size){
                    val attach = EncounterAttach.CREATOR.createFromParcel(parcel)
                    attaches.add(attach)
                }

                return EncounterIndividual(id, cpf, rg, emitterRg, name, father, mother, dtBirth, cityOfBirth, cnh, sex, documentAttach, faceAttach, homeless, address, attaches)
            }

            override fun newArray(size: Int): Array<EncounterIndividual?> {
                return arrayOfNulls(size)
            }
        }
    }
