/*
 * The four source choices the bottom sheet can report, one object per button.
 */
package br.com.welvitor.dispatch.ui.view.bottomsheet.mediasource

sealed class MediaSourceEvent {
    object GallerySelected : MediaSourceEvent()
    object AudioSelected : MediaSourceEvent()
    object VideoSelected : MediaSourceEvent()
    object CameraSelected : MediaSourceEvent()
}
