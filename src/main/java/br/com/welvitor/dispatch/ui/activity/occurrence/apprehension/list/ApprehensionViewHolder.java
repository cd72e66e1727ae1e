/*
 * Fills one apprehension row. A vehicle apprehension shows the related vehicle's text and info,
 * and any other shows its own text with quantity info or, when that is empty, its description. The
 * delete button is shown and wired only when a delete listener is supplied.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.apprehension.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.occurrence.Apprehension;
import br.com.welvitor.dispatch.model.occurrence.Vehicle;
import br.com.welvitor.dispatch.ui.utils.DeleteItemClickListener;
import br.com.welvitor.lib.recyclerview.viewholder.MWViewHolder;

import java.util.List;

class ApprehensionViewHolder extends MWViewHolder {
  private final TextView objectTv;
  private final TextView infoTv;
  private final ImageButton deleteView;

  ApprehensionViewHolder(View view) {
    super(view);
    objectTv = view.findViewById(R.id.item_apprehension_object);
    infoTv = view.findViewById(R.id.item_apprehension_info);
    deleteView = view.findViewById(R.id.item_apprehension_delete);
  }

  void setInfoOnViews(Apprehension apprehension, List<Vehicle> vehicleList, DeleteItemClickListener deleteClickListener) {
    if (apprehension.getRelatedVehicle() != null) {
      // getRelatedVehicle is treated as 1-based, so value 1 reads list index 0; a value outside
      // 1..size throws IndexOutOfBoundsException, and a null list throws NullPointerException.
      Vehicle vehicle = vehicleList.get(apprehension.getRelatedVehicle() - 1);
      String text = "Veículo apreendido (" + vehicle.toString() + ")";
      objectTv.setText(text);
      infoTv.setText(vehicle.getVehicleInfo());
    } else {

      String quantInfo = apprehension.getQuantityInfo(itemView.getContext());
      objectTv.setText(apprehension.toString());
      // An empty quantity string falls back to the description.
      infoTv.setText(quantInfo.isEmpty() ? apprehension.getDescription() : quantInfo);
    }

    if (deleteClickListener != null) {
      deleteView.setVisibility(View.VISIBLE);
      // The position is read at click time, so it stays current after items move.
      deleteView.setOnClickListener(view -> deleteClickListener.onClick(getBindingAdapterPosition()));
    } else {
      deleteView.setVisibility(View.GONE);
      // Clearing the listener matters because a recycled view may still hold one from an earlier
      // bind.
      deleteView.setOnClickListener(null);
    }
  }
}
