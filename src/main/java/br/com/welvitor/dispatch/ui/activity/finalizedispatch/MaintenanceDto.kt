/*
 * Mutable holder for a maintenance entry: vehicle, conductor, payment, start and end km, an item
 * list and an optional attached File with its mime type.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch

import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import java.io.File

class MaintenanceDto(
    var id: Long? = null,
    var vehicleId: Long? = null,
    var conductor: Long? = null,
    var valuePay: Double? = null,
    var kmStart: Int? = null,
    var kmEnd: Int? = null,
    val maintenanceItems: MutableList<MaintenanceItemDto> = mutableListOf(),
    var notMaintenance: Boolean = false,
    var description: String? = null,
    var file: File? = null,
    var mime: SupportedMimeTypes? = null,
    var vehicleName: String? = null
)
