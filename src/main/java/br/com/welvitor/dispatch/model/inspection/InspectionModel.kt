/*
 * Holds an inspection being filled in, with public ids, an editable mileage and answers that
 * default to an empty list.
 */
package br.com.welvitor.dispatch.model.inspection

data class InspectionModel(
    val garrisonId: Long,
    val vehicleId: Long,
    val userId: Long,
    var mileage: Long? = null,
    val data: List<InspectionItemAnswer> = emptyList()
)
