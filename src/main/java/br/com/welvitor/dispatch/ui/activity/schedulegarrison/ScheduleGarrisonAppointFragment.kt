/*
 * Shows the schedules that can be appointed for the selected garrison, using a view model shared
 * with the host activity. An action bar item starts the appointment confirmation, and the list is
 * rebuilt every time the observed schedule list emits. Item selection and item opening go back to
 * the view model through adapter callbacks.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FragmentScheduleGarrisonAppointBinding
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonModel
import br.com.welvitor.dispatch.ui.activity.schedulegarrison.list.ScheduleGarrisonAppointAdapter

class ScheduleGarrisonAppointFragment : Fragment(R.layout.fragment_schedule_garrison_appoint) {

    private lateinit var binding: FragmentScheduleGarrisonAppointBinding
    /**
     * Scoped to the activity, so values set by other screens of the same activity, such as
     * garrisonSelectedName, are read here.
     */
    private val viewModel: ScheduleGarrisonViewModel by activityViewModels()

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
            inflater.inflate(R.menu.actionbar_appoint_menu, menu)
            // In team mode the inflated title stays as it is; otherwise it is replaced with the
            // appoint-myself text.
            if(!viewModel.isMyTeamMode) {
                menu.findItem(R.id.actionbar_appoint).setTitle(getString(R.string.schedule_garrison_appoint_myself))
            }
        }

        override fun onMenuItemSelected(item: MenuItem): Boolean {
            when(item.itemId) {
                R.id.actionbar_appoint -> viewModel.showAppointConfirmation()
            }
            // Returning false marks the item as not consumed, so other menu handlers can still
            // receive it after the confirmation is requested.
            return false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentScheduleGarrisonAppointBinding.bind(view)

        binding.garrisonName.setText(viewModel.garrisonSelectedName)
        // Bound to the view lifecycle at RESUMED, so the item shows only while resumed and is
        // removed when the view is destroyed, avoiding duplicates when the view is recreated.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        viewModel.scheduleGarrisonAppoint.observe(viewLifecycleOwner) { list ->
            setScheduleGarrisonOnView(list)
        }
    }

    private fun setScheduleGarrisonOnView(scheduleGarrison: List<ScheduleGarrisonModel>) {
        // An empty list leaves the empty-state view visible and keeps whatever adapter was already
        // set.
        if (scheduleGarrison.isEmpty()) return

        binding.emptylist.root.visibility = View.GONE

        // A new adapter is created on each emission, taking the view model's current selection.
        binding.listview.adapter =
            ScheduleGarrisonAppointAdapter(
                scheduleGarrison,
                viewModel.selectedScheduleToAppoint,
                { viewModel.selectedScheduleGarrisonToSend(it) },
                { viewModel.openScheduleActivityAppoint(it) }
            )
    }
}
