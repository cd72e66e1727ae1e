/*
 * Binds a list of vehicles to list rows and gives each row the shared apprehension list so it can
 * flag apprehended vehicles. It also passes an item click callback and, only while deletion is
 * switched on, a delete callback. The vehicle list is held by the parent adapter and the
 * apprehension list is held here, so setList replaces both together.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.vehicle.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.occurrence.Apprehension;
import br.com.welvitor.dispatch.model.occurrence.Vehicle;
import br.com.welvitor.dispatch.ui.utils.DeleteItemClickListener;
import br.com.welvitor.lib.recyclerview.adapter.MWAdapter;

import java.util.List;

class VehicleAdapter extends MWAdapter<VehicleViewHolder, Vehicle> {
    /**
     * Not final because setList swaps it, and every bind reads the current reference.
     */
    private List<Apprehension> apprehensionList;
    private final OnItemClickListener onClickListener;
    private final DeleteItemClickListener deleteClickListener;
    private boolean deletable = false;

    VehicleAdapter(List<Vehicle> vehicleList, List<Apprehension> apprehensionList, Activity activity, OnItemClickListener onClickListener, DeleteItemClickListener deleteClickListener){
        super(vehicleList, activity);
        this.apprehensionList = apprehensionList;
        this.onClickListener = onClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    public void setList(List<Vehicle> vehicleList, List<Apprehension> apprehensionList){
        // Assigned before the parent's setList, so any rebind that call causes already sees the
        // matching apprehensions.
        this.apprehensionList = apprehensionList;
        super.setList(vehicleList);
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_vehiclelist, parent, false);
        return new VehicleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleViewHolder holder, final int position) {
        // A null delete listener is how the holder is told to hide the delete button, and a false
        // deletable produces that null.
        holder.setVehicleInfoOnViews(list.get(position), apprehensionList, deletable? deleteClickListener : null);

        if(onClickListener != null){
            holder.setOnItemClickListener(v -> onClickListener.onClick(v, position));
        }
    }

    /**
     * Only rows bound after this call reflect the new value, since the flag is read in
     * onBindViewHolder.
     */
    public void setDeletable(boolean deletable){
        this.deletable = deletable;
    }
}
