/*
 * Models addresses in two forms, a plain Address and a ProtectedPlace, over one shared set of
 * location fields. Each subtype supplies its own tag, and getMergedAddress joins the non-empty
 * fields into a multi-line display string.
 */
package br.com.welvitor.dispatch.model.sos

sealed class SosAddress(
    val id: String?,
    val latitude: Double?,
    val longitude: Double?,
    val addressType: String?,
    val address: String?,
    val number: String?,
    val neighborhood: String?,
    val complement: String?,
    val city: String?,
    val zipCode: String?,
    val description: String?,
    val attachId: String?
) {
    /**
     * Identifier string whose source each subtype chooses.
     */
    abstract val tag: String?

    class Address (
        id: String,
        latitude: Double?,
        longitude: Double?,
        addressType: String?,
        address: String?,
        number: String?,
        neighborhood: String?,
        complement: String?,
        city: String?,
        zipCode: String?,
        description: String?,
        attachId: String?
    ): SosAddress(
        id,
        latitude,
        longitude,
        addressType,
        address,
        number,
        neighborhood,
        complement,
        city,
        zipCode,
        description,
        attachId
    ) {
        override val tag: String?
            get() = id

    }

    /**
     * A null id is replaced by the current time in milliseconds, so every built place has a
     * non-null id; two built in the same millisecond get equal ids.
     */
    class ProtectedPlace (
        id: String?,
        latitude: Double?,
        longitude: Double?,
        addressType: String?,
        address: String?,
        number: String?,
        neighborhood: String?,
        complement: String?,
        city: String?,
        zipCode: String?,
        description: String?,
        attachId: String?,
        val protectedPlaceId: Long?,
        val placeId: Long?
    ): SosAddress(
        id ?: System.currentTimeMillis().toString(),
        latitude,
        longitude,
        addressType,
        address,
        number,
        neighborhood,
        complement,
        city,
        zipCode,
        description,
        attachId
    ) {
        /**
         * Prefers placeId, so placeId 42 gives tag "42"; without a placeId the tag falls back to
         * id.
         */
        override val tag: String?
            get() = if (placeId != null) placeId.toString() else id
    }

    /**
     * Example: addressType "Rua", address "A", number "10" and city "X" give "Rua\nA, 10, X"; null
     * or empty fields are skipped.
     */
    fun getMergedAddress(): String {
        var address = addressType ?: ""

        if (!this.address.isNullOrEmpty())
            // A separator is added only when text already precedes it, so a missing leading field
            // never leaves a stray newline or comma.
            address += if (address.isNotEmpty())
                "\n" + this.address
            else
                this.address

        if (!number.isNullOrEmpty())
            address += if (address.isNotEmpty())
                ", $number"
            else
                number

        if (!neighborhood.isNullOrEmpty())
            address += if (address.isNotEmpty())
                "\n$neighborhood"
            else
                neighborhood

        if (!city.isNullOrEmpty())
            address += if (address.isNotEmpty())
                ", $city"
            else
                city

        if (!complement.isNullOrEmpty())
            address += if (address.isNotEmpty())
                "\n$complement"
            else
                complement

        return address
    }
}
