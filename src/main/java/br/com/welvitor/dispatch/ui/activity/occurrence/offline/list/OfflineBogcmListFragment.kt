/*
 * Lists offline Bogcm entries and turns the shared view model's events into UI actions. A tap
 * sends its row index to the view model, and the add button asks it to show the code sheet. The
 * view model replies through its event stream with show, hide or open events, which onEvent
 * dispatches. The list is reloaded on every resume and pushed into the adapter, with an
 * empty-state view shown when it has no items. Opening an entry starts OccurrenceActivity in
 * editing mode on the entry's file path.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.offline.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.databinding.FragmentOfflineBogcmListBinding
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceAdapter
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.code.OfflineBogcmCodeBottomSheetFragment
import br.com.welvitor.lib.recyclerview.adapter.MWAdapter

class OfflineBogcmListFragment : Fragment(R.layout.fragment_offline_bogcm_list) {

    /**
     * Scoped to the host activity, so it is the same instance the activity reloads when a send is
     * reported.
     */
    private val viewModel: OfflineBogcmViewModel by activityViewModels()

    private lateinit var binding: FragmentOfflineBogcmListBinding
    private lateinit var adapter: OccurrenceAdapter

    /**
     * Holds the last sheet shown by this fragment instance and is null after recreation, which is
     * why hiding also looks the sheet up by tag.
     */
    private var codeBottomSheet: OfflineBogcmCodeBottomSheetFragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentOfflineBogcmListBinding.bind(view).also {
            // Starts with an empty list that the list observer fills. Long clicks return false, so
            // they are not consumed.
            adapter = OccurrenceAdapter(
                emptyList(),
                requireActivity() as AppCompatActivity,
                MWAdapter.OnItemClickListener { _, index ->
                    viewModel.selectIndex(index)
                },
                MWAdapter.OnItemLongClickListener { _, _ ->
                    false
                }
            )

            it.list.adapter = adapter
            it.add.setOnClickListener { viewModel.showCodeBottomSheet() }
        }

        // Bound to the view lifecycle, so observers stop with the view and are not stacked when
        // the view is recreated.
        viewModel.event.observe(viewLifecycleOwner) { onEvent(it) }
        viewModel.list.observe(viewLifecycleOwner) {
            binding.empty.root.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            adapter.setList(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen comes back to the foreground, for example after the editor
        // opened below is closed.
        viewModel.loadList()
    }

    private fun onEvent(event: OfflineBogcmEvent) {
        when (event) {
            is OfflineBogcmEvent.ShowCodeBottomSheet -> onShowCodeBottomSheet()
            is OfflineBogcmEvent.HideCodeBottomSheet -> onHideCodeBottomSheet()
            is OfflineBogcmEvent.OpenBogcm -> openBogcmActivity(event)
        }
    }

    private fun onShowCodeBottomSheet() {
        OfflineBogcmCodeBottomSheetFragment().also {
            // Shown on the activity's fragment manager, and the tag must match the one that
            // onHideCodeBottomSheet looks up.
            it.show(requireActivity().supportFragmentManager, "OfflineBogcmCodeBottomSheet")
            codeBottomSheet = it
        }
    }

    private fun onHideCodeBottomSheet() {
        // Falls back to a sheet restored by the fragment manager; does nothing if none is shown.
        (codeBottomSheet ?: requireActivity().supportFragmentManager
            .findFragmentByTag("OfflineBogcmCodeBottomSheet") as? OfflineBogcmCodeBottomSheetFragment)?.dismiss()
    }

    private fun openBogcmActivity(event: OfflineBogcmEvent.OpenBogcm) {
        // Passes the configured boName, EDITING mode and the event's path as extras under these
        // string keys.
        Intent(requireContext(), OccurrenceActivity::class.java)
            .putExtra("br.com.welvitor.dispatch.occurrence.BO_NAME", AppState.getConfiguration().boName)
            .putExtra("br.com.welvitor.dispatch.occurrence.OCCURRENCE_TO_LOAD_MODE", BogcmMode.EDITING)
            .putExtra("br.com.welvitor.dispatch.occurrence.BO_FILE", event.path)
            .let(::startActivity)
    }

}
