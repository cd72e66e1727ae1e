/*
 * Holds the final mileage and observation for one dispatch, and reports when both are blank.
 */
package br.com.welvitor.dispatch.ui.activity.finalmileageandobs

data class FinalMileageAndObsModel(
    var dispatchId: Long? = null, var finalKm: Int? = null, var finalObservation: String? = null
) {
    fun kmAndObservationIsNullOrEmpty(): Boolean {
        return this.finalKm == null && this.finalObservation.isNullOrEmpty()
    }
}
