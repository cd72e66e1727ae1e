/*
 * Events the list fragment observes: show or hide the code sheet, or open an entry at a file path.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.offline.list

sealed class OfflineBogcmEvent {

    object ShowCodeBottomSheet : OfflineBogcmEvent()
    object HideCodeBottomSheet : OfflineBogcmEvent()

    class OpenBogcm(val path: String) : OfflineBogcmEvent()

}
