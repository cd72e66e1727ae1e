/*
 * RecyclerView adapter for inspection items that runs in editable or view-only mode. setAnswers
 * replaces the whole list. In editable mode each row has a selection dialog bound to its answer
 * field and a "nothing new" button. Both report the chosen answer to onAnswer with the row
 * position and then rebind that row. The adapter never changes its own list, so a choice appears
 * only once the caller updates the data the adapter holds. bind shows the answer and colours the
 * row by whether it is empty, "nothing new" or another answer.
 */
package br.com.welvitor.dispatch.ui.activity.inspection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.kamarugosan.selectiondialog.SelectionDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.ItemInspectionBinding
import br.com.welvitor.dispatch.model.inspection.InspectionAnswer
import br.com.welvitor.dispatch.model.inspection.InspectionItemAnswer

class InspectionAdapter(
    internal val onAnswer: (position: Int, answer: InspectionAnswer) -> Unit,
    private val visualizationOnly: Boolean = false
) : RecyclerView.Adapter<InspectionAdapter.InspectionViewHolder>() {

    /**
     * Empty until setAnswers is called; getItemCount and binding read this reference.
     */
    private var answers: List<InspectionItemAnswer> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InspectionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemInspectionBinding.inflate(layoutInflater, parent, false)
        return InspectionViewHolder(binding, visualizationOnly)
    }

    override fun onBindViewHolder(holder: InspectionViewHolder, position: Int) =
        holder.bind(answers[position])

    override fun getItemCount(): Int = answers.size

    fun setAnswers(newAnswerList: List<InspectionItemAnswer>) {
        answers = newAnswerList
        // Redraws every row, because the whole list reference was replaced.
        notifyDataSetChanged()
    }

    inner class InspectionViewHolder(
        private val binding: ItemInspectionBinding,
        private val visualizationOnly: Boolean
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Built once per view holder and null in view-only mode, so the dialog?. calls in bind do
         * nothing there.
         */
        private val dialog = if (!visualizationOnly) {
            SelectionDialog.Builder(
                binding.root.context, InspectionAnswer.values().toList()
            ) { item, _ ->
                onAnswer(bindingAdapterPosition, item)
                notifyItemChanged(bindingAdapterPosition)
            }.setTitle(binding.root.context.getString(R.string.inspection_answer_title))
                .setShowCancelButton(true)
                .bindToEditText(binding.inspectionAnswer)
                .build()
                .also {
                    // The "nothing new" click listener is attached only in editable mode, as part
                    // of building the dialog.
                    binding.inspectionNothingNew.setOnClickListener {
                        onAnswer(bindingAdapterPosition, InspectionAnswer.NOTHING_NEW)
                        notifyItemChanged(bindingAdapterPosition)
                    }
                }
        } else null

        fun bind(inspectionItemAnswer: InspectionItemAnswer): Unit = with(binding) {
            inspectionItem.setText(inspectionItemAnswer.item)
            // In view-only mode the answer is written as text, and a null answer clears it. The
            // return skips the icon and background updates below.
            if (visualizationOnly) {
                inspectionNothingNew.visibility = View.GONE
                inspectionAnswer.setText(inspectionItemAnswer.answer?.toStringWithContext(binding.root.context))
                return
            } else {
                // Syncs the dialog to the stored answer, or clears it, so a recycled holder does
                // not show the previous row's choice.
                if (inspectionItemAnswer.answer != null) {
                    dialog?.selectItem(inspectionItemAnswer.answer!!)
                } else {
                    dialog?.clearSelection(false)
                }
            }
            // Background rule: NOTHING_NEW gets the filled thumb and the "nothing new" colour, any
            // other answer gets the warning colour, and no answer gets the empty colour.
            if (inspectionItemAnswer.answer == InspectionAnswer.NOTHING_NEW) {
                inspectionNothingNew.setImageResource(R.drawable.ic_thumb_up)
                root.setViewBackground(R.color.inspection_nothing_new)
            } else {
                inspectionNothingNew.setImageResource(R.drawable.ic_thumb_up_off)
                if (inspectionItemAnswer.answer != null) {
                    root.setViewBackground(R.color.inspection_warning)
                } else {
                    root.setViewBackground(R.color.inspection_empty)
                }
            }
        }

        /**
         * Turns a colour resource id into a colour value using the view's own context.
         */
        private fun View.setViewBackground(@ColorRes color: Int) =
            setBackgroundColor(ContextCompat.getColor(context, color))
    }
}
