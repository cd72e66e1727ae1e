/*
 * Collects positions in a garrison's composition list whose vehicle allows failures. Entries
 * without a vehicle are skipped.
 */
package br.com.welvitor.dispatch.ui.utils

import br.com.welvitor.dispatch.model.garrison.GarrisonModel

object GarrisonUtils {
    @JvmStatic
    fun getVehiclesAllowedForInspection(garrison: GarrisonModel): List<Int> {
        val vehiclePositionsAllowedForInspection = ArrayList<Int>()
        for ((position, composition) in garrison.composition.withIndex()) {
            val vehicle = composition.vehicle
            if (vehicle != null) {
                // Inspection also needs a non-null inspectionId, so this list is a subset of the
                // one from getVehiclesAllowedForInspectionAndDamage.
                if (vehicle.isAllowFailure && vehicle.inspectionId != null) {
                    vehiclePositionsAllowedForInspection.add(position)
                }
            }
        }
        return vehiclePositionsAllowedForInspection
    }

    @JvmStatic
    fun getVehiclesAllowedForInspectionAndDamage(garrison: GarrisonModel): List<Int> {
        val vehiclePositionsAllowedForInspection = ArrayList<Int>()
        for ((position, composition) in garrison.composition.withIndex()) {
            val vehicle = composition.vehicle
            if (vehicle != null) {
                // Only isAllowFailure is checked here. For example, allowed vehicles at 0 and 2,
                // with 2 lacking an inspectionId, give [0, 2] here and [0] above.
                if (vehicle.isAllowFailure) {
                    vehiclePositionsAllowedForInspection.add(position)
                }
            }
        }
        return vehiclePositionsAllowedForInspection
    }
}
