/*
 * Shows a reverse geocoding result in a bottom sheet dialog and lets the user confirm or cancel
 * it. The fragment shares its view model with the host activity and observes that view model's
 * state for the lifetime of the view. It fills the address fields only when a loaded result
 * arrives. Confirming passes that result back to the view model, while cancelling just dismisses
 * the sheet.
 */
package br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import br.com.welvitor.dispatch.databinding.FragmentBottomSheetReverseGeocodingBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ReverseGeocodingBottomSheetFragment : BottomSheetDialogFragment() {

    private val viewModel by activityViewModels<ReverseGeocodingViewModel>()

    private lateinit var binding: FragmentBottomSheetReverseGeocodingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentBottomSheetReverseGeocodingBinding.inflate(inflater)

        viewModel.state.observe(viewLifecycleOwner) { onState(it) }

        binding.cancel.setOnClickListener { dismiss() }

        return binding.root
    }

    private fun onState(state: ReverseGeocodingState) {
        if (state is ReverseGeocodingState.Loaded) {
            val result = state.result

            binding.district.value = result.district
            binding.city.value = result.city
            binding.neighborhood.value = result.neighborhood
            binding.street.value = result.street
            binding.number.value = result.number
            binding.sector.value = result.sector

            // Because this listener is set again on every loaded state, confirm always passes the
            // latest result; until a result loads, no listener is set here.
            binding.confirm.setOnClickListener { viewModel.useResult(result) }
        }
    }
}
