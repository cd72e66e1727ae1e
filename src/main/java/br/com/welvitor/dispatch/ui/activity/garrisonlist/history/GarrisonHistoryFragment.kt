/*
 * Shows a garrison's history list by mapping each state from an activity-scoped view model to one
 * of three views: the loading indicator, the empty-list placeholder or the list. An error state
 * opens a dialog that can retry the load or leave. Tapping an item hands it to the view model, and
 * navigation to the info screen happens only when an OpenHistory event comes back.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.history

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FragmentGarrisonHistoryBinding

class GarrisonHistoryFragment : Fragment(R.layout.fragment_garrison_history) {
    private lateinit var binding: FragmentGarrisonHistoryBinding
    /**
     * activityViewModels gives one instance per host activity, so it outlives this fragment's
     * view.
     */
    private val viewModel: GarrisonHistoryViewModel by activityViewModels()
    /**
     * Kept so a later error or onDestroy can dismiss the dialog that is showing; null until the
     * first error.
     */
    private var dialog: AlertDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentGarrisonHistoryBinding.bind(view)
        binding.emptyList.emptyListText.text = getString(R.string.history_empty)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed and avoids
        // stacking observers when the view is recreated.
        viewModel.state.observe(viewLifecycleOwner) { onState(it) }
        viewModel.event.observe(viewLifecycleOwner) { onEvent(it) }
    }

    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun onState(state: GarrisonHistoryState) {
        when (state) {
            is GarrisonHistoryState.Error -> showErrorDialog(state)
            GarrisonHistoryState.Loading -> showLoadingViews()
            is GarrisonHistoryState.Success -> setHistoryOnList(state)
        }
    }

    private fun onEvent(event: GarrisonHistoryEvent) {
        when (event) {
            is GarrisonHistoryEvent.OpenHistory -> goToGarrisonHistoryFragment()
        }
    }

    private fun showLoadingViews() {
        binding.loading.visibility = View.VISIBLE
        binding.emptyList.root.visibility = View.GONE
        binding.list.visibility = View.GONE
    }

    private fun showErrorDialog(errorState: GarrisonHistoryState.Error) {
        // Dismissing first keeps repeated Error states from stacking dialogs.
        dialog?.dismiss()
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.history_load_failed)
            .setPositiveButton(R.string.all_retry) { _, _ ->
                viewModel.getHistoryByGarrisonId(errorState.garrisonId)
            }
            .setNegativeButton(R.string.all_cancel) { _, _ ->
                exit()
            }
            .show()
    }

    private fun setHistoryOnList(successState: GarrisonHistoryState.Success) {
        successState.historyList.also { historyList ->
            setListVisibility(historyList.isEmpty())
            // A new adapter is built for every Success state.
            binding.list.adapter = GarrisonHistoryAdapter(historyList) { history ->
                viewModel.selectHistory(history)
            }
        }
    }

    private fun goToGarrisonHistoryFragment() {
        findNavController().navigate(GarrisonHistoryFragmentDirections.toGarrisonHistoryInfoFragment())
    }

    /**
     * For example, isEmpty = true hides the loading indicator and the list and shows the empty
     * placeholder.
     */
    private fun setListVisibility(isEmpty: Boolean) {
        binding.loading.visibility = View.GONE
        binding.emptyList.root.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.list.visibility = if (!isEmpty) View.VISIBLE else View.GONE
    }

    private fun exit() {
        // Cancelling the error dialog closes the whole host activity, not just this fragment.
        requireActivity().finish()
    }
}
