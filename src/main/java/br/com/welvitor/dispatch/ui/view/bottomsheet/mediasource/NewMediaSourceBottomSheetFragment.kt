/*
 * A bottom sheet that shows one button per allowed media source and reports the tapped one. It
 * gets MediaSourceViewModel from its host activity, so the activity sets the allowed sources and
 * reads the choice from the view model's event after the sheet dismisses itself.
 */
package br.com.welvitor.dispatch.ui.view.bottomsheet.mediasource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import br.com.welvitor.dispatch.databinding.FragmentBottomSheetMediaSourceBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class NewMediaSourceBottomSheetFragment : BottomSheetDialogFragment() {

    private val viewModel: MediaSourceViewModel by activityViewModels()

    private lateinit var binding: FragmentBottomSheetMediaSourceBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBottomSheetMediaSourceBinding.inflate(inflater)

        // Tying the observer to the view lifecycle stops updates once the view is destroyed, and
        // LiveData replays the latest allowed sources when a new view subscribes.
        viewModel.allowedSources.observe(viewLifecycleOwner) { onSources(it) }

        binding.audio.setOnClickListener { selectSource(MediaSourceEvent.AudioSelected) }
        binding.gallery.setOnClickListener { selectSource(MediaSourceEvent.GallerySelected) }
        binding.video.setOnClickListener { selectSource(MediaSourceEvent.VideoSelected) }
        binding.camera.setOnClickListener { selectSource(MediaSourceEvent.CameraSelected) }

        return binding.root
    }

    /**
     * Setting isVisible to false makes a button GONE, so the sheet only takes up room for the
     * allowed options.
     */
    private fun onSources(sources: AllowedMediaSources) = with(binding) {
        audio.isVisible = sources.audio
        gallery.isVisible = sources.gallery
        video.isVisible = sources.video
        camera.isVisible = sources.camera
    }

    private fun selectSource(source: MediaSourceEvent) {
        viewModel.selectSource(source)
        dismiss()
    }

}
