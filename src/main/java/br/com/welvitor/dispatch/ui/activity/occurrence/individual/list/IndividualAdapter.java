/*
 * Binds a list of Individual entries to rows inflated from item_individuallist, and an
 * IndividualViewHolder fills each row. The deletable flag is read at bind time: when it is true
 * the holder gets the delete listener, and otherwise it gets null, which hides its delete button.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.individual.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.occurrence.Individual;
import br.com.welvitor.dispatch.ui.utils.DeleteItemClickListener;
import br.com.welvitor.lib.recyclerview.adapter.MWAdapter;

import java.util.List;

class IndividualAdapter extends MWAdapter<IndividualViewHolder, Individual> {

  private final OnItemClickListener onClickListener;
  private final DeleteItemClickListener deleteClickListener;
  /**
   * False by default. setDeletable does not notify the adapter, so rows already bound change only
   * when they are next rebound.
   */
  private boolean deletable = false;

  IndividualAdapter(List<Individual> list,
                    Activity activity,
                    OnItemClickListener onClickListener,
                    DeleteItemClickListener deleteClickListener) {
    super(list, activity);
    this.onClickListener = onClickListener;
    this.deleteClickListener = deleteClickListener;
  }

  @NonNull
  @Override
  public IndividualViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The parent supplies layout params; attachToRoot is false because RecyclerView adds the view
    // itself.
    View view = LayoutInflater
            .from(activity)
            .inflate(R.layout.item_individuallist, parent, false);

    return new IndividualViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull IndividualViewHolder holder, int position) {
    holder.setInfoOnViews(list.get(position), deletable ? deleteClickListener : null);

    if (this.onClickListener != null) {
      // The position is fixed at bind time and passed along with the clicked view.
      holder.setOnItemClickListener(v -> onClickListener.onClick(v, position));
    }
  }

  public void setDeletable(boolean deletable) {
    this.deletable = deletable;
  }

}
