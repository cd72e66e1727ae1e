/*
 * Shows a non-cancelable bottom sheet that summarises a user's occurrences, using the
 * DashboardViewModel it shares with its host activity. Two LiveData observers fill the title from
 * the name and the three counters from a UserOccurrencesStatusDto, and only the close button
 * dismisses the sheet.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FragmentBottomSheetOccurrencesBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class OccurrencesBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentBottomSheetOccurrencesBinding
    /**
     * Scoped to the activity, so the sheet sees the same data the dashboard publishes.
     */
    private val viewModel : DashboardViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBottomSheetOccurrencesBinding.inflate(inflater)

        // Both observers are tied to the view lifecycle, so updates stop once the sheet's view is
        // destroyed.
        viewModel.boName.observe(viewLifecycleOwner) { onBoName(it) }
        viewModel.occurrenceStatus.observe(viewLifecycleOwner) { onOccurrenceStatus(it) }

        // Back presses and taps outside the sheet do not dismiss it.
        isCancelable = false

        binding.bottomSheetCloseBtn.setOnClickListener { dismiss() }

        return binding.root
    }

    private fun onBoName(boName: String) {
        binding.bottomSheetTitle.text = "${getString(R.string.bottom_sheet_title, boName)}"
    }

    private fun onOccurrenceStatus(status: UserOccurrencesStatusDto) {
        // A count shows only when it is positive: for example, rejected 2 and pending 0 shows "2"
        // and hides both pending views.
        if (status.rejected > 0) binding.bottomSheetRejectedCounter.text = "${status.rejected}"
        else {
            binding.bottomSheetRejectedCounter.visibility = View.GONE
            binding.bottomSheetRejectedLabel.visibility = View.GONE
        }
        if (status.pending > 0) binding.bottomSheetPendingCounter.text = "${status.pending}"
        else {
            binding.bottomSheetPendingCounter.visibility = View.GONE
            binding.bottomSheetPendingLabel.visibility = View.GONE
        }
        if (status.notSent > 0) binding.bottomSheetNotSentCounter.text = "${status.notSent}"
        else {
            binding.bottomSheetNotSentCounter.visibility = View.GONE
            binding.bottomSheetNotSentLabel.visibility = View.GONE
        }
    }
}
