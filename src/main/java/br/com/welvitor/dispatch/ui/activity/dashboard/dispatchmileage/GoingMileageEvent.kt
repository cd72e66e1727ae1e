/*
 * Sealed set of events for checking a mileage value and submitting it. The confirmation, error and
 * invalid-result cases carry the mileage they refer to.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.dispatchmileage

import br.com.welvitor.dispatch.model.MileageCheckDto

sealed class GoingMileageEvent {

    object InvalidForm : GoingMileageEvent()
    object Submitting : GoingMileageEvent()
    data class SubmitConfirmation(val mileage: Int) : GoingMileageEvent()
    data class SubmitError(val mileage: Int) : GoingMileageEvent()
    object SubmitSuccess : GoingMileageEvent()

    object CheckingMileage : GoingMileageEvent()
    data class CheckMileageError(val mileage: Int) : GoingMileageEvent()
    /**
     * Pairs the mileage with the check result so both are available together.
     */
    data class MileageIsInvalid(val mileage: Int, val mileageCheck: MileageCheckDto) : GoingMileageEvent()
}
