/*
 * Shows schedule garrisons as selectable cards, each with a name and a check control. A card's
 * checked state comes from whether the model is in selectedItems. Tapping the title opens details
 * through onDetailsClickListener, and toggling the check reports the model through
 * onClickListener. The adapter never changes selectedItems itself.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.welvitor.dispatch.databinding.ScheduleGarrisonAppointCardBinding
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonModel

class ScheduleGarrisonAppointAdapter(
    private val list: List<ScheduleGarrisonModel>,
    private val selectedItems: List<ScheduleGarrisonModel>,
    private val onClickListener: (ScheduleGarrisonModel) -> Unit,
    private val onDetailsClickListener: (ScheduleGarrisonModel) -> Unit
) : RecyclerView.Adapter<ScheduleGarrisonAppointAdapter.ScheduleGarrisonSendViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleGarrisonSendViewHolder {
        val scheduleBinding = ScheduleGarrisonAppointCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ScheduleGarrisonSendViewHolder(scheduleBinding)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ScheduleGarrisonSendViewHolder, position: Int) {
        holder.setInfoOnViews(list[position])
    }

    inner class ScheduleGarrisonSendViewHolder(private val binding: ScheduleGarrisonAppointCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setInfoOnViews(scheduleGarrison: ScheduleGarrisonModel) {
            binding.title.text = scheduleGarrison.name
            // The old listener is removed before isChecked is set. Otherwise, restoring the state
            // on a recycled holder would fire the previous or current callback as if the user had
            // toggled it.
            binding.selection.setOnCheckedChangeListener(null)
            // Membership uses contains, so it depends on the model's equality.
            binding.selection.isChecked = selectedItems.contains(scheduleGarrison)

            binding.titleLayout.setOnClickListener {
                onDetailsClickListener.invoke(scheduleGarrison)
            }

            // The callback receives only the model, not the new checked value. Whatever owns
            // selectedItems must work out the toggle.
            binding.selection.setOnCheckedChangeListener { _, _ ->
                onClickListener.invoke(scheduleGarrison)
            }
        }
    }
}
