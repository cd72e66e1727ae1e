/*
 * One-shot states the view model sends to the activity, each mapped to a dialog, a spinner or
 * leaving the screen.
 */
package br.com.welvitor.dispatch.ui.activity.finalmileageandobs

sealed class FinalMileageAndObsEvent {
    object Exit : FinalMileageAndObsEvent()
    object ShowCancelConfirmation : FinalMileageAndObsEvent()
    object ShowSubmitConfirmation : FinalMileageAndObsEvent()
    object Submitting : FinalMileageAndObsEvent()
    object SubmitError : FinalMileageAndObsEvent()
    object SubmitSuccess : FinalMileageAndObsEvent()
}
