/*
 * Carries the same maintenance fields as MaintenanceDto, but names the attachment by fileName
 * instead of holding a File and mime type, and its item list can be replaced.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch

class MaintenanceModel(
    var id: Long? = null,
    var vehicleId: Long? = null,
    var conductor: Long? = null,
    var valuePay: Double? = null,
    var kmStart: Int? = null,
    var kmEnd: Int? = null,
    var maintenanceItems: MutableList<MaintenanceItemDto> = mutableListOf(),
    var notMaintenance: Boolean = false,
    var description: String? = null,
    var fileName: String? = null
)
