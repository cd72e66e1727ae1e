/*
 * Sealed set of one-shot UI events for the activity registration screen, covering the loading
 * states, mileage validation results, registration failure, the exit and confirm prompts, form
 * fill errors and closing with an optional dispatch source.
 */
package br.com.welvitor.dispatch.ui.activity.activity

import br.com.welvitor.dispatch.model.DispatchSources

sealed class RegisterActivityEvent {
    object ShowLoadingMileage : RegisterActivityEvent()
    /**
     * currentMileage is nullable, so the receiver must handle an invalid-mileage event that
     * carries no known mileage.
     */
    class ShowInvalidMileage(val currentMileage: Long?) : RegisterActivityEvent()
    object ShowFailedToValidateMileage : RegisterActivityEvent()
    object ShowLoadingRegisterActivity : RegisterActivityEvent()
    class ShowFailedRegisterActivity(val error: String?, val isActivity: Boolean) :
        RegisterActivityEvent()
    object ShowExitConfirmation : RegisterActivityEvent()
    object Finish : RegisterActivityEvent()
    object ShowRegisterConfirm : RegisterActivityEvent()
    class ShowRegisterFillError(val messageIds: List<Int>) : RegisterActivityEvent()
    class CloseWithResultOk(val source: DispatchSources?) : RegisterActivityEvent()
}
