/*
 * Packages a vehicle's answered inspection items with three ids and an optional mileage that
 * defaults to null.
 */
package br.com.welvitor.dispatch.model.inspection

data class InspectionDto(
    private val garrisonId: Long,
    val vehicleId: Long,
    private val userId: Long,
    val data: List<InspectionItemAnswer>,
    private val mileage: Long? = null
)
