package br.com.welvitor.dispatch.ui.activity.occurrence

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.welvitor.dispatch.databinding.FragmentBottomSheetMediaSourceBinding

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Gallery and camera buttons are always shown. Audio and video buttons appear only when their
 * callbacks are passed. The defaults only let the system re-create the sheet, which then closes.
 */
class MediaSourceBottomSheetFragment(
    private val galleryCallback: () -> Unit = {},
    private val audioCallback: (() -> Unit)? = null,
    private val videoCallback: (() -> Unit)? = null,
    private val cameraCallback: () -> Unit = {}
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A sheet that the system re-creates has lost its callbacks.
        if (savedInstanceState != null) {
            dismiss()
            return null
        }
        val viewBinding = FragmentBottomSheetMediaSourceBinding.inflate(inflater)

        setCallbackOrInvisibility(audioCallback, viewBinding.audio)
        setCallbackOrInvisibility(galleryCallback, viewBinding.gallery)
        setCallbackOrInvisibility(videoCallback, viewBinding.video)
        setCallbackOrInvisibility(cameraCallback, viewBinding.camera)

        return viewBinding.root
    }

    /**
     * A null callback sets the view to GONE, so it takes no layout space. Otherwise a tap runs the
     * callback and then dismisses the sheet.
     */
    private fun setCallbackOrInvisibility(callback: (() -> Unit)?, view: View) {
        callback?.let {
            view.visibility = View.VISIBLE
            view.setOnClickListener {
                callback.invoke()
                dismiss()
            }
        } ?: run { view.visibility = View.GONE }
    }
}
