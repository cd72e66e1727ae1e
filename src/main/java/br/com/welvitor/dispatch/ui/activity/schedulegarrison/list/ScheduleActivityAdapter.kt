/*
 * Shows a list of schedule activities as cards, each with the schedule garrison name, priority,
 * place, a title built from the start hour and reason, an optional "nearby" marker and an optional
 * coloured status badge. The adapter holds the activity list and the list of available item ids,
 * and updateScheduleGarrison swaps both before forcing a full redraw. When a card is bound, the
 * view holder reads those lists and isMyTeamMode from the adapter. Tapping a card passes its
 * activity to onClickListener.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison.list

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.databinding.ScheduleActivityCardBinding
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonActivityDto

class ScheduleActivityAdapter(
    private var list: List<ScheduleGarrisonActivityDto>,
    private var scheduleActivitiesAvailable: List<String> = listOf(),
    private val isMyTeamMode: Boolean = false,
    private val onClickListener: (ScheduleGarrisonActivityDto) -> Unit
) : RecyclerView.Adapter<ScheduleActivityAdapter.ScheduleActivityViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleActivityViewHolder {
        val scheduleBinding = ScheduleActivityCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ScheduleActivityViewHolder(scheduleBinding)
    }

    /**
     * Both lists are replaced together, so the nearby check always reads ids that belong to the
     * same update. notifyDataSetChanged redraws every row because no per-item difference is
     * computed.
     */
    fun updateScheduleGarrison(
        scheduleGarrison: List<ScheduleGarrisonActivityDto>,
        availableActivities: List<String>
    ) {
        list = scheduleGarrison
        scheduleActivitiesAvailable = availableActivities
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ScheduleActivityViewHolder, position: Int) {
        holder.setInfoOnViews(list[position])
    }

    /**
     * Returns a bare "HH:mm" value as it is. Otherwise it takes the second space-separated part if
     * that part matches. For example, "day 08:30" splits into ["day", "08:30"] and gives "08:30".
     * "08:30:00" fails both checks and gives an empty string.
     */
    fun getHourInDateHour(dateHour: String): String {
        val regex = """\d{2}:\d{2}""".toRegex()
        if (regex.matches(dateHour)) {
            return dateHour
        }
        val split = dateHour.split(" ")
        return if (split.size >= 2 && regex.matches(split[1])) {
            split[1]
        } else {
            ""
        }
    }

    inner class ScheduleActivityViewHolder(private val binding: ScheduleActivityCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setInfoOnViews(scheduleActivity: ScheduleGarrisonActivityDto) {
            binding.root.setOnClickListener {
                onClickListener.invoke(scheduleActivity)
            }

            // The marker is shown only outside my-team mode and only when the activity's itemId
            // appears in the available list passed with the last update.
            binding.statusNearby.visibility = if (!isMyTeamMode &&
                scheduleActivitiesAvailable.contains(scheduleActivity.itemId)
            ) View.VISIBLE else View.GONE

            // An empty or null start text leaves the title as the reason alone. The non-null
            // assertion below runs only in the non-empty branch.
            if (scheduleActivity.startText.isNullOrEmpty()) {
                binding.dateNature.text = scheduleActivity.reason
            } else {
                binding.dateNature.text = binding.root.context.getString(
                    R.string.schedule_activity_title,
                    getHourInDateHour(scheduleActivity.startText!!),
                    scheduleActivity.reason
                )
            }

            binding.scheduleGarrison.text = scheduleActivity.scheduleGarrisonName
            binding.priority.text = scheduleActivity.priority
            binding.place.text = scheduleActivity.place
            // The badge visibility is set in both branches because holders are recycled, so a
            // reused card would otherwise keep the previous item's badge. The text and colours
            // come from the status value's own resources.
            scheduleActivity.status?.let {
                binding.status.visibility = View.VISIBLE
                binding.status.setText(it.getName())
                binding.status.setTextColor(
                    MWApplication.getAppContext().getColor(it.textColor)
                )
                binding.status.backgroundTintList = ColorStateList.valueOf(
                    MWApplication.getAppContext().getColor(it.color)
                )
            } ?: run {
                binding.status.visibility = View.GONE
            }
        }
    }
}
