/*
 * Closed set of inspection submit events; only IncompleteVehicles and SubmitSuccess carry data,
 * the others are stateless singletons.
 */
package br.com.welvitor.dispatch.ui.activity.inspection

sealed class InspectionEvent {
    data class IncompleteVehicles(val incompleteVehicles: List<String>) : InspectionEvent()
    object SubmitConfirmation : InspectionEvent()
    object SendingInspection : InspectionEvent()
    data class SubmitSuccess(val hasNews: Boolean) : InspectionEvent()
    object SubmitError : InspectionEvent()
}
