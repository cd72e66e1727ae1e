/*
 * Binds a list of Apprehension items to item_apprehensionlist rows and passes each row the vehicle
 * list, so apprehensions tied to a vehicle can show that vehicle. A row click reports the view and
 * its bound position to OnItemClickListener. The delete button is given the delete listener only
 * while deletable is true.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.apprehension.list;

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

class ApprehensionAdapter extends MWAdapter<ApprehensionViewHolder, Apprehension> {
  /**
   * Null until setList is called; rows bound before then receive a null vehicle list.
   */
  private List<Vehicle> vehicleList;

  private final OnItemClickListener onClickListener;
  private final DeleteItemClickListener deleteClickListener;

  /**
   * Read at bind time, so changing it affects only rows bound afterwards.
   */
  private boolean deletable = false;

  ApprehensionAdapter(List<Apprehension> apprehensionList,
                      Activity activity,
                      OnItemClickListener onClickListener,
                      DeleteItemClickListener deleteClickListener) {
    super(apprehensionList, activity);
    this.onClickListener = onClickListener;
    this.deleteClickListener = deleteClickListener;
  }

  /**
   * Vehicles are stored first so they are in place before the item list is replaced.
   */
  public void setList(List<Apprehension> objList, List<Vehicle> vehicleList) {
    this.vehicleList = vehicleList;
    super.setList(objList);
  }

  @Override
  public ApprehensionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(activity).inflate(R.layout.item_apprehensionlist, parent, false);
    return new ApprehensionViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ApprehensionViewHolder holder, int position) {
    holder.setInfoOnViews(list.get(position), vehicleList, deletable ? deleteClickListener : null);

    if (onClickListener != null) {
      // The position is captured at bind time, so a click reports the position the row had when it
      // was last bound.
      holder.setOnItemClickListener(view -> onClickListener.onClick(view, position));
    }
  }

  public void setDeletable(boolean deletable) {
    this.deletable = deletable;
  }
}
