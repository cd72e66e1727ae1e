/*
 * Flags that tell the media source sheet which of its four options to show; ALL turns every option
 * on.
 */
package br.com.welvitor.dispatch.ui.view.bottomsheet.mediasource

class AllowedMediaSources(
    val gallery: Boolean,
    val audio: Boolean,
    val video: Boolean,
    val camera: Boolean
) {

    companion object {
        val ALL = AllowedMediaSources(
            gallery = true,
            audio = true,
            video = true,
            camera = true
        )
    }
}
