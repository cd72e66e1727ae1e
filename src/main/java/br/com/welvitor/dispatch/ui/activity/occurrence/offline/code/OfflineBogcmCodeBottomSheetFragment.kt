/*
 * Shows a bottom sheet where the user types a short code, which is handed to the shared view
 * model; its bogcmName and codeValidation LiveData then set the title, hint and error text. The
 * view model is scoped to the host activity, so this sheet shares state with other screens in that
 * activity. Observers are tied to the view lifecycle, so updates stop once the view is destroyed.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.offline.code

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FragmentBottomSheetBogcmCodeBinding
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.list.OfflineBogcmViewModel
import br.com.welvitor.lib.util.input.setOnEnterKeyListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class OfflineBogcmCodeBottomSheetFragment : BottomSheetDialogFragment() {
    private val viewModel: OfflineBogcmViewModel by activityViewModels()
    private lateinit var binding: FragmentBottomSheetBogcmCodeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBottomSheetBogcmCodeBinding.inflate(inflater)

        viewModel.bogcmName.observe(viewLifecycleOwner, Observer(::onBogcmName))
        viewModel.codeValidation.observe(viewLifecycleOwner, Observer(::onCodeValidation))

        // Input is capped at four characters and upper-cased as typed, matching the 4 passed to
        // the too-short message below.
        binding.input.filters = arrayOf(
            InputFilter.LengthFilter(4),
            InputFilter.AllCaps()
        )
        // Enter on the keyboard submits through the same click handler as the button.
        binding.input.setOnEnterKeyListener {
            binding.proceed.callOnClick()
        }

        binding.proceed.setOnClickListener {
            viewModel.createBogcmWithCode(binding.input.text.toString().uppercase())
        }
        return binding.root
    }

    private fun onBogcmName(bogcmName: String) {
        binding.title.text = getString(R.string.offline_bogcm_hint, bogcmName)
        binding.inputLayout.hint = getString(R.string.offline_bogcm_input_hint, bogcmName)
    }

    private fun onCodeValidation(codeValidation: BogcmCodeValidation) {
        when (codeValidation) {
            is BogcmCodeValidation.Invalid -> binding.inputLayout.error = getString(R.string.offline_bogcm_code_invalid)
            is BogcmCodeValidation.TooShort -> {
                // Unlike the Invalid branch, this string takes the length 4 as a format argument.
                binding.inputLayout.error = getString(R.string.offline_bogcm_code_too_short, 4)
            }
            is BogcmCodeValidation.Valid -> {
                binding.inputLayout.error = null
                // Clearing the error alone leaves its space reserved; disabling it collapses that
                // area.
                binding.inputLayout.isErrorEnabled = false
            }
        }
    }
}
