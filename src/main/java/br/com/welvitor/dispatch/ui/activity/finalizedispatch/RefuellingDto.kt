/*
 * Mutable holder for a refuelling entry: authorization code, fuel, payment, quantity, current km,
 * full-tank flag, an optional attached File with mime type, and a list of further fuel entries.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch

import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import java.io.File

class RefuellingDto(
    var id: Long? = null,
    var vehicleId: Long? = null,
    var conductor: Long? = null,
    var authorizationCode: String? = null,
    var fuelType: String? = null,
    var valuePay: Double? = null,
    var fuelQuant: Double? = null,
    var currentKm: Int? = null,
    var fullTank: Boolean? = false,
    var notRefuelling: Boolean = false,
    var file: File? = null,
    var mime: SupportedMimeTypes? = null,
    var name: String? = null,
    var moreRefuelling: MutableList<MoreRefuellingModel> = mutableListOf()
)
