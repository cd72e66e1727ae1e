/*
 * Shows a bottom sheet that fills labeled fields from the history entry currently selected in a
 * view model shared with the host activity. The sheet starts observing that entry in onCreateView,
 * so each new selection rebinds the fields while the view exists. The occurrence-number label
 * comes from the app configuration rather than from the entry.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels

import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.databinding.FragmentBottomSheetGarrisonHistoryBinding
import br.com.welvitor.dispatch.model.garrison.GarrisonHistoryDispatchDto

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GarrisonHistoryBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentBottomSheetGarrisonHistoryBinding

    /**
     * activityViewModels scopes this view model to the hosting activity, so the sheet sees the
     * selection made elsewhere in that activity.
     */
    private val viewModel: GarrisonHistoryViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before the observer is registered because bindInfo writes through binding
        // whenever a value is delivered.
        binding = FragmentBottomSheetGarrisonHistoryBinding.inflate(inflater)
        viewModel.selectedHistory.observe(
            viewLifecycleOwner
        ) {
            bindInfo(it)
        }
        return binding.root
    }

    private fun bindInfo(historyDto: GarrisonHistoryDispatchDto) {
        binding.run {
            checkbook.value = historyDto.numberCheckbook
            start.value = historyDto.start
            end.value = historyDto.end
            nature.value = historyDto.nature
            // The title is read again from the configuration on every bind, so it follows the
            // configuration as it stands at that moment.
            occurrenceNumber.title = AppState.getConfiguration().boName
            occurrenceNumber.value = historyDto.occurrenceNumber
            place.value = historyDto.place
            neighborhood.value = historyDto.neighborhood
            street.value = historyDto.street
            number.value = historyDto.number
            finalObservation.value = historyDto.finalObservation
        }
    }
}
