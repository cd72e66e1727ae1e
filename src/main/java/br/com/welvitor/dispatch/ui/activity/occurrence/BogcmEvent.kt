/*
 * Closed set of events, mostly parameterless objects, naming a dialog to show or an exit; only
 * ShowBogcmDownloadedDialog carries data, an optional phone and a count of removed attaches.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

sealed class BogcmEvent {
    object WebBogcmDialog: BogcmEvent()
    object Exit: BogcmEvent()
    object ShowBogcmReadyToSendDialog: BogcmEvent()
    object ShowBogcmAlreadySentDialog: BogcmEvent()
    class ShowBogcmDownloadedDialog(val phone: String?, val removedAttaches: Int): BogcmEvent()
    object ShowCannotAdjustDialog: BogcmEvent()
    object ShowCannotApproveDialog: BogcmEvent()
}
