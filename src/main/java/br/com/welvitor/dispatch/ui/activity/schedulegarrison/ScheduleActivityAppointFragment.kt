/*
 * Shows the activities of one schedule garrison as a list, using the ScheduleGarrisonViewModel
 * shared with the host activity. When the view is created it binds the layout, shows the selected
 * garrison name and starts observing the selected appointment list. Each new list replaces the
 * adapter, and tapping a row passes that activity to the ViewModel's selectActivity.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FragmentScheduleActivityAppointBinding
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonActivityDto
import br.com.welvitor.dispatch.ui.activity.schedulegarrison.list.ScheduleActivityAdapter

class ScheduleActivityAppointFragment :
    Fragment(R.layout.fragment_schedule_activity_appoint) {

    private val viewModel by activityViewModels<ScheduleGarrisonViewModel>()

    private lateinit var binding: FragmentScheduleActivityAppointBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentScheduleActivityAppointBinding.bind(view)

        binding.garrisonName.text = viewModel.garrisonSelectedName

        // The observer is tied to the view lifecycle, so it stops delivering once the view is
        // destroyed and restarts when the view is recreated.
        viewModel.selectedScheduleGarrisonAppoint.observe(viewLifecycleOwner) {
            setScheduleGarrisonOnView(it)
        }
    }

    private fun setScheduleGarrisonOnView(scheduleGarrison: List<ScheduleGarrisonActivityDto>) {
        // An empty list returns early, so the title and any previous adapter stay as they were.
        if (scheduleGarrison.isEmpty()) {
            return
        }

        // The title is taken from the first entry only.
        binding.scheduleGarrisonTitle.text = scheduleGarrison.first().scheduleGarrisonName

        binding.listview.adapter =
            ScheduleActivityAdapter(scheduleGarrison) {
                viewModel.selectActivity(it)
            }
    }
}
