/*
 * Refuelling entry with RefuellingDto's scalar fields, naming the attachment by fileName and
 * carrying no list of further fuel entries.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch

class RefuellingObject {
    var id: Long? = null
    var vehicleId: Long? = null
    var conductor: Long? = null
    var authorizationCode: String? = null
    var fuelType: String? = null
    var valuePay: Double? = null
    var fuelQuant: Double? = null
    var currentKm: Int? = null
    var fullTank: Boolean? = false
    var notRefuelling: Boolean = false
    /**
     * Makes the backing field JVM transient, which Gson skips by default, so name stays out of
     * serialized output.
     */
    @Transient
    var name: String? = null
    var fileName: String? = null
}
