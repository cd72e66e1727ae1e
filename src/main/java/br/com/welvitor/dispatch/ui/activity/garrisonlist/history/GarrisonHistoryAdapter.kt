/*
 * Binds a fixed list of history dispatch items to rows, one row per item in list order, and passes
 * the clicked row's item to the callback. The adapter never changes the list, so updates need a
 * new adapter or a change to the list from outside.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.history

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.welvitor.dispatch.databinding.ItemGarrisonHistoryBinding
import br.com.welvitor.dispatch.model.garrison.GarrisonHistoryDispatchDto

class GarrisonHistoryAdapter(
    private val list: List<GarrisonHistoryDispatchDto>,
    private val onClickListener: (GarrisonHistoryDispatchDto) -> Unit
) :
    RecyclerView.Adapter<GarrisonHistoryAdapter.GarrisonHistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GarrisonHistoryViewHolder {
        val binding = ItemGarrisonHistoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return GarrisonHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GarrisonHistoryViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size

    inner class GarrisonHistoryViewHolder(private val binding: ItemGarrisonHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: GarrisonHistoryDispatchDto) {
            with(binding) {
                // The listener is set again on every bind, so a recycled row reports the item it
                // currently shows and not one it showed earlier.
                root.setOnClickListener { onClickListener(item) }
                binding.checkbook.text = item.numberCheckbook
                binding.dtStart.text = item.start
                binding.nature.text = item.nature
                binding.place.text = item.address
            }
        }
    }
}
