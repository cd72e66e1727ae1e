/*
 * Shows a garrison's scheduled activities as a list with tappable status captions that act as
 * filters and show per-status counts. The fragment observes the filtered list from a view model
 * shared with the host activity; each emission refreshes the counters and either builds the list
 * adapter or updates it in place. Tapping a caption toggles the view model's status filter, moves
 * the highlight border and asks the view model to re-apply the filter, so the new list comes back
 * through the same observer. Because the filter and selected garrison live in the view model, they
 * outlive the view, and the border is restored from that state when the view is created again.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.databinding.FragmentScheduleGarrisonBinding
import br.com.welvitor.dispatch.model.DispatchTypes
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel
import br.com.welvitor.dispatch.model.occurrence.enums.ScheduleActivityStatus
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonActivityDto
import br.com.welvitor.dispatch.ui.activity.schedulegarrison.list.ScheduleActivityAdapter

class ScheduleGarrisonFragment : Fragment(R.layout.fragment_schedule_garrison) {
    /**
     * Scoped to the activity, so state such as the status filter and selected garrison survives
     * view recreation and is shared with other fragments of that activity.
     */
    private val viewModel: ScheduleGarrisonViewModel by activityViewModels()
    /**
     * Bound in onViewCreated; any use before that throws.
     */
    private lateinit var binding: FragmentScheduleGarrisonBinding
    /**
     * Null until the first list emission for the current view.
     */
    private var adapter: ScheduleActivityAdapter? = null

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.actionbar_add_menu, menu)
        }

        // Both branches return false, so the selection is not reported as handled, even after the
        // add item starts a load.
        override fun onMenuItemSelected(menuItem: MenuItem) = when (menuItem.itemId) {
            R.id.actionbar_add -> {
                viewModel.loadScheduleGarrisonAppoint()
                false
            }
            else -> false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentScheduleGarrisonBinding.bind(view)
        // Cleared so a recreated view gets a new adapter attached to its own list view instead of
        // reusing the one built for the destroyed view.
        adapter = null

        // The menu follows the view's lifecycle: it shows only while RESUMED and is removed when
        // the view is destroyed.
        requireActivity().addMenuProvider(menuProvider, this.viewLifecycleOwner, Lifecycle.State.RESUMED)

        viewModel.scheduleGarrisonFiltered.observe(viewLifecycleOwner) { scheduleGarrison ->
            setScheduleGarrisonOnView(scheduleGarrison)
        }

        // Outside team mode the garrison is always taken from AppState, overwriting any earlier
        // selection; in team mode the view model's choice is kept.
        if (!viewModel.isMyTeamMode) {
            viewModel.garrisonSelectedId = AppState.getGarrison().id
            viewModel.garrisonSelectedName = AppState.getGarrison().name
            binding.garrisonTitle.text = AppState.getGarrison().name
        }

        binding.garrisonTitle.text = viewModel.garrisonSelectedName

        configureFilter()
        // Restores the border for a filter already held by the view model, for example after a
        // rotation.
        setSelectedStatusFilter()
    }

    private fun setScheduleGarrisonOnView(scheduleGarrison: List<ScheduleGarrisonActivityDto>) {
        // Counters come from the full ordered list, not the filtered one, so filtering does not
        // change them.
        setStatusFilterCounter()

        // The empty message also appears when a filter matches nothing, such as DELAYED with zero
        // delayed activities.
        binding.emptyList.root.isVisible = scheduleGarrison.isEmpty()
        binding.emptyList.emptyListText.text = getString(R.string.schedule_garrison_empty_list)

        val activities = adapter

        // The adapter is built on the first emission for each view; later emissions update it in place.
        if (activities == null) {
            adapter = ScheduleActivityAdapter(
                scheduleGarrison, viewModel.availableActivities, viewModel.isMyTeamMode
            ) { viewModel.selectActivity(it) }
            binding.listview.adapter = adapter
        } else {
            activities.updateScheduleGarrison(scheduleGarrison, viewModel.availableActivities)
        }
    }

    private fun configureFilter() {
        val dispatch = AppState.getDispatch()
        if (dispatch != null) {
            // The nature is compared against the enum names as strings.
            val isMaintenanceOrRefueling = dispatch.nature in listOf(
                ReasonModel.MAINTENANCE.name, ReasonModel.REFUELLING.name
            )
            // The nearby caption is hidden for non-ACTIVITY dispatches and for maintenance or
            // refuelling ones; with no dispatch it stays visible here.
            if (dispatch.dispatchType != DispatchTypes.ACTIVITY || isMaintenanceOrRefueling) {
                binding.scheduleListCaptionNearby.visibility = View.GONE
                binding.scheduleListCaptionNearbyCounter.visibility = View.GONE
            }
        }

        binding.scheduleListCaptionDone.setOnClickListener {
            toggleFilter(it, ScheduleActivityStatus.DONE)
        }
        binding.scheduleListCaptionDelayed.setOnClickListener {
            toggleFilter(it, ScheduleActivityStatus.DELAYED)
        }
        binding.scheduleListCaptionInProgress.setOnClickListener {
            toggleFilter(it, ScheduleActivityStatus.IN_PROGRESS)
        }
        binding.scheduleListCaptionTodo.setOnClickListener {
            toggleFilter(it, ScheduleActivityStatus.TODO)
        }

        // In team mode the nearby caption is hidden and gets no click listener, so NEARBY cannot
        // be picked from this screen.
        if (viewModel.isMyTeamMode) {
            binding.scheduleListCaptionNearby.visibility = View.GONE
            binding.scheduleListCaptionNearbyCounter.visibility = View.GONE
        } else {
            binding.scheduleListCaptionNearby.setOnClickListener {
                toggleFilter(it, ScheduleActivityStatus.NEARBY)
            }
        }
    }

    private fun setSelectedStatusFilter() {
        // Only one caption gets the border; a null filter matches no branch and leaves all
        // captions plain.
        when (viewModel.statusFilter) {
            ScheduleActivityStatus.DONE -> binding.scheduleListCaptionDone.foreground =
                ContextCompat.getDrawable(requireContext(), R.drawable.list_caption_border)
            ScheduleActivityStatus.DELAYED -> binding.scheduleListCaptionDelayed.foreground =
                ContextCompat.getDrawable(requireContext(), R.drawable.list_caption_border)
            ScheduleActivityStatus.IN_PROGRESS -> binding.scheduleListCaptionInProgress.foreground =
                ContextCompat.getDrawable(requireContext(), R.drawable.list_caption_border)
            ScheduleActivityStatus.TODO -> binding.scheduleListCaptionTodo.foreground =
                ContextCompat.getDrawable(requireContext(), R.drawable.list_caption_border)
            ScheduleActivityStatus.NEARBY -> binding.scheduleListCaptionNearby.foreground =
                ContextCompat.getDrawable(requireContext(), R.drawable.list_caption_border)
            else -> {}
        }
    }

    private fun toggleFilter(view: View?, newFilter: ScheduleActivityStatus) {
        // Clearing every border first keeps at most one caption highlighted.
        unsetFilterBorder()

        // Tapping the active caption clears the filter: with DONE selected, tapping Done sets null
        // and leaves no border, while tapping Delayed sets DELAYED and borders Delayed.
        if (viewModel.statusFilter == newFilter) {
            viewModel.statusFilter = null
        } else {
            viewModel.statusFilter = newFilter
            view?.foreground = ContextCompat.getDrawable(requireContext(), R.drawable.list_caption_border)
        }

        // The filtered result arrives through the scheduleGarrisonFiltered observer, which redraws
        // the list.
        viewModel.applyScheduleActivityStatusFilter()
    }

    private fun unsetFilterBorder() {
        binding.scheduleListCaptionDone.foreground = null
        binding.scheduleListCaptionDelayed.foreground = null
        binding.scheduleListCaptionInProgress.foreground = null
        binding.scheduleListCaptionTodo.foreground = null
        binding.scheduleListCaptionNearby.foreground = null
    }

    private fun setStatusFilterCounter() {
        val done = viewModel.scheduleGarrisonOrdered.count { it.status == ScheduleActivityStatus.DONE }
        val delayed = viewModel.scheduleGarrisonOrdered.count { it.status == ScheduleActivityStatus.DELAYED }
        val inProgress = viewModel.scheduleGarrisonOrdered.count { it.status == ScheduleActivityStatus.IN_PROGRESS }
        val todo = viewModel.scheduleGarrisonOrdered.count { it.status == ScheduleActivityStatus.TODO }

        binding.scheduleListCaptionDoneCounter.text = done.toString()
        binding.scheduleListCaptionDelayedCounter.text = delayed.toString()
        binding.scheduleListCaptionInProgressCounter.text = inProgress.toString()
        binding.scheduleListCaptionTodoCounter.text = todo.toString()
        // The nearby count is the size of availableActivities rather than a status count from the
        // ordered list.
        binding.scheduleListCaptionNearbyCounter.text = viewModel.availableActivities.size.toString()
    }
}
