/*
 * Shows extra refuelling entries as cards through MoreRefuellingCardBinding. Each bind fills the
 * fuel label, amount paid and quantity. It also wires a card click that reports the entry and its
 * position, and a delete button that reports only the position. The adapter never changes its
 * list.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.welvitor.dispatch.databinding.MoreRefuellingCardBinding
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.MoreRefuellingModel
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.enums.FuelType

class FinalizeStopDispatchMoreRefuellingAdapter(
    private val list: List<MoreRefuellingModel>,
    private val onMoreRefuellingClickListener: (MoreRefuellingModel, Int) -> Unit,
    private val onDeleteClickListener: (Int) -> Unit
) :
    RecyclerView.Adapter<FinalizeStopDispatchMoreRefuellingAdapter.FinalizeStopDispatchMoreRefuellingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FinalizeStopDispatchMoreRefuellingViewHolder {
        val binding = MoreRefuellingCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FinalizeStopDispatchMoreRefuellingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FinalizeStopDispatchMoreRefuellingViewHolder, position: Int) {
        holder.setInfoOnViews(list[position], position)
    }

    override fun getItemCount(): Int = list.size

    /**
     * Inner so the holder can call the adapter's two listener lambdas.
     */
    inner class FinalizeStopDispatchMoreRefuellingViewHolder(private val binding: MoreRefuellingCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setInfoOnViews(moreRefuelling: MoreRefuellingModel, position: Int) {
            // fuelType must hold a constant name such as "DIESEL"; valueOf throws
            // IllegalArgumentException for anything else, including a label like "Diesel
            // (litros)".
            moreRefuelling.fuelType?.let {
                binding.fuelType.value = FuelType.valueOf(it).type
            }
            // Null amounts and quantities show as empty text.
            binding.valuePay.value = moreRefuelling.valuePay?.toString() ?: ""
            binding.fuelQuantity.value = moreRefuelling.fuelQuant?.toString() ?: ""
            // position is captured at bind time, so it stays right only if rows are rebound after
            // items move or are removed.
            binding.root.setOnClickListener {
                onMoreRefuellingClickListener(moreRefuelling, position)
            }
            binding.deleteBtn.setOnClickListener {
                onDeleteClickListener(position)
            }
        }
    }
}
