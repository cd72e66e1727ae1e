/*
 * Bottom sheet that shows the details of the activity selected in the shared
 * ScheduleGarrisonViewModel and decides whether the user may start it. It observes
 * selectedActivity, and each new value fills the detail fields. Unless the ViewModel is in my-team
 * mode or the status is null, DONE or IN_PROGRESS, it then shows either a start button or a
 * warning. The start button calls validateStartActivity and then dismisses the sheet.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.databinding.FragmentBottomSheetScheduleActivityBinding
import br.com.welvitor.dispatch.model.DispatchTypes
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel
import br.com.welvitor.dispatch.model.occurrence.enums.ScheduleActivityStatus
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonActivityDto
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ScheduleActivityBottomSheetFragment : BottomSheetDialogFragment() {

    private val viewModel by activityViewModels<ScheduleGarrisonViewModel>()

    private lateinit var binding: FragmentBottomSheetScheduleActivityBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before the observer is registered, because bindingInfo writes
        // straight into it.
        binding = FragmentBottomSheetScheduleActivityBinding.inflate(inflater, container, false)

        viewModel.selectedActivity.observe(viewLifecycleOwner){ scheduleActivity ->
            bindingInfo(scheduleActivity)
        }

        return binding.root
    }

    private fun bindingInfo(scheduleActivity: ScheduleGarrisonActivityDto) {
        // With a start text the title is built from a format string of start text and reason; with
        // null or empty text it is the reason alone.
        if (!scheduleActivity.startText.isNullOrEmpty()) {
            binding.dateNature.text = getString(
                R.string.schedule_activity_title,
                scheduleActivity.startText,
                scheduleActivity.reason
            )
        } else {
            binding.dateNature.text = scheduleActivity.reason
        }
        binding.priority.value = scheduleActivity.priority
        binding.duration.value = scheduleActivity.duration
        binding.scheduleGarrison.value = scheduleActivity.scheduleGarrisonName
        binding.place.value = scheduleActivity.place
        binding.description.value = scheduleActivity.description

        // In my-team mode the sheet shows details only, and the start button and warning keep
        // their layout visibility.
        if (viewModel.isMyTeamMode) {
            return
        }

        val availableActivities = viewModel.availableActivities

        val status = scheduleActivity.status
        // Only activities with a known status that is neither DONE nor IN_PROGRESS can offer the
        // start button or a warning.
        if (status == null
            || status == ScheduleActivityStatus.DONE
            || status == ScheduleActivityStatus.IN_PROGRESS
        ) {
            return
        }

        // Startability depends on whether this item's itemId is in the ViewModel's
        // availableActivities.
        if (availableActivities.contains(scheduleActivity.itemId)) {
            binding.startActivity.visibility = View.VISIBLE

            binding.startActivity.setOnClickListener {
                viewModel.validateStartActivity()
                // The sheet closes right after the validation call, whatever that call does.
                dismiss()
            }
        } else {
            binding.warning.visibility = View.VISIBLE
            // If there is no running dispatch, the dispatch check is skipped and the date-based
            // warning below is used.
            val dispatch = AppState.getDispatch()
            if (dispatch != null) {
                // Maintenance and refuelling natures are matched by their ReasonModel names.
                val natures = listOf(ReasonModel.MAINTENANCE.getName(), ReasonModel.REFUELLING.getName())
                val isMaintenance = natures.contains(dispatch.nature)
                // A running dispatch that is not a regular activity blocks starting a new one
                if (dispatch.dispatchType != DispatchTypes.ACTIVITY || isMaintenance) {
                    binding.warning.text =
                        getString(R.string.schedule_activity_bottom_sheet_dispatch_warning)
                    // Returning here stops the date-based warning below from replacing the
                    // dispatch warning.
                    return
                }
            }

            // This warning depends on whether the activity has a start value: one text when it is
            // null, another when it is set.
            binding.warning.text = if (scheduleActivity.start == null) {
                getString(R.string.schedule_activity_bottom_sheet_no_date_warning)
            } else {
                getString(R.string.schedule_activity_bottom_sheet_warning)
            }
        }
    }
}
