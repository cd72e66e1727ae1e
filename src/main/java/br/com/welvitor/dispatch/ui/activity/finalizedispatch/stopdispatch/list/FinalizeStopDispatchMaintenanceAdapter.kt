/*
 * Adapter for maintenance cards on the MWAdapter base. Each new holder gets an inflated
 * maintenance_card_layout plus the prefix flag, the activity and both attach callbacks. Binding
 * hands the item at that position to the holder. The list and activity go to MWAdapter, whose list
 * and activity fields this class reads.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.list

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.MaintenanceDto
import br.com.welvitor.lib.recyclerview.adapter.MWAdapter

class FinalizeStopDispatchMaintenanceAdapter(
    list: List<MaintenanceDto>,
    private val showFirstVehiclePrefix: Boolean,
    activity: Activity,
    private val maintenanceAttachCallback: RefuellingMaintenanceAttachCallback,
    private val maintenanceAttachFileCallback: RefuellingMaintenanceAttachCallback
) : MWAdapter<FinalizeStopDispatchMaintenanceViewHolder, MaintenanceDto>(list, activity) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FinalizeStopDispatchMaintenanceViewHolder {
        val layoutInflater = LayoutInflater.from(activity)
        val root = layoutInflater.inflate(R.layout.maintenance_card_layout, parent, false)
        return FinalizeStopDispatchMaintenanceViewHolder(root, showFirstVehiclePrefix, activity,  maintenanceAttachCallback, maintenanceAttachFileCallback)
    }

    override fun onBindViewHolder(holder: FinalizeStopDispatchMaintenanceViewHolder, position: Int) {
        // Only the item is passed here, not its position.
        holder.setInfoOnViews(list[position])
    }
}
