/*
 * Adapter for refuelling cards on the same MWAdapter base, inflating refuelling_card_layout. Each
 * holder gets the prefix flag, the activity, two attach callbacks and the more-refuelling
 * callback. Unlike the maintenance adapter it takes a mutable list, which updateRefuellingItem
 * edits in place.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.list

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.RefuellingDto
import br.com.welvitor.lib.recyclerview.adapter.MWAdapter

class FinalizeStopDispatchRefuellingAdapter(
    list: MutableList<RefuellingDto>,
    private val showFirstVehiclePrefix: Boolean,
    activity: Activity,
    private val attachCallback: RefuellingMaintenanceAttachCallback,
    private val attachFileCallback: RefuellingMaintenanceAttachCallback,
    private val moreRefuellingCallback: MoreRefuellingCallback
) : MWAdapter<FinalizeStopDispatchRefuellingViewHolder, RefuellingDto>(list, activity) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FinalizeStopDispatchRefuellingViewHolder {
        val layoutInflater = LayoutInflater.from(activity)
        val root = layoutInflater.inflate(R.layout.refuelling_card_layout, parent, false)
        return FinalizeStopDispatchRefuellingViewHolder(root, showFirstVehiclePrefix, activity, attachCallback, attachFileCallback, moreRefuellingCallback)
    }

    /**
     * Swaps the item and calls notifyItemChanged so only that row is rebound; position must be a
     * valid index or the list assignment throws.
     */
    fun updateRefuellingItem(position: Int, refuellingDto: RefuellingDto) {
        list[position] = refuellingDto // Replace the old item with the new one
        notifyItemChanged(position) // Notify the RecyclerView of the update
    }

    override fun onBindViewHolder(holder: FinalizeStopDispatchRefuellingViewHolder, position: Int) {
        // The position goes to the holder along with the item.
        holder.setInfoOnViews(list[position], position)
    }

}
