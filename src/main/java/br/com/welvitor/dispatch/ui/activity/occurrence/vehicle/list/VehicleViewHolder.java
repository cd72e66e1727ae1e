/*
 * Fills one vehicle row with a label from the vehicle's toString, the vehicle details text, an
 * apprehension icon and an optional delete button. The adapter calls setVehicleInfoOnViews on each
 * bind. Holders are reused, so each view's visibility and listener is set on both branches, and
 * nothing from an earlier vehicle carries over.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.vehicle.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.occurrence.Apprehension;
import br.com.welvitor.dispatch.model.occurrence.Vehicle;
import br.com.welvitor.dispatch.ui.utils.DeleteItemClickListener;
import br.com.welvitor.lib.recyclerview.viewholder.MWViewHolder;

import java.util.List;

class VehicleViewHolder extends MWViewHolder {
    private final TextView numberTv;
    private final TextView vehicleTv;
    private final ImageView apprehendedIv;
    private final ImageButton deleteView;

    VehicleViewHolder(@NonNull View itemView) {
        super(itemView);
        numberTv = itemView.findViewById(R.id.item_vehicle_to_string);
        vehicleTv = itemView.findViewById(R.id.item_vehicle_vehicle);
        apprehendedIv = itemView.findViewById(R.id.item_vehicle_apprehended_icon);
        deleteView = itemView.findViewById(R.id.item_vehicle_delete);
    }

    void setVehicleInfoOnViews(Vehicle vehicle, List<Apprehension> apprehensions, DeleteItemClickListener deleteClickListener){
        boolean hasApprehension = false;
        // Linear scan in which a vehicle counts as apprehended once any apprehension's related
        // vehicle id equals its item id. Apprehensions with no related vehicle are skipped before
        // intValue is called, since that call would fail on null.
        for(Apprehension apprehension : apprehensions){
            if(apprehension.getRelatedVehicle() != null && apprehension.getRelatedVehicle().intValue() == vehicle.getItemId()){
                hasApprehension = true;
                break;
            }
        }

        if(hasApprehension){
            apprehendedIv.setVisibility(View.VISIBLE);
        } else {
            apprehendedIv.setVisibility(View.GONE);
        }

        numberTv.setText(vehicle.toString());
        vehicleTv.setText(vehicle.getVehicleInfo());

        if(deleteClickListener != null){
            deleteView.setVisibility(View.VISIBLE);
            // The position is read at click time rather than bind time, so the callback gets the
            // row's current adapter position.
            deleteView.setOnClickListener(v -> deleteClickListener.onClick(getBindingAdapterPosition()));
        } else {
            deleteView.setVisibility(View.GONE);
            deleteView.setOnClickListener(null);
        }
    }
}
