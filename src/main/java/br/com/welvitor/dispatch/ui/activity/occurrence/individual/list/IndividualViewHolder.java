/*
 * Keeps references to an individual row's summary text, conditions text and delete button, and
 * fills them from an Individual on each bind.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.individual.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.occurrence.Individual;
import br.com.welvitor.dispatch.ui.utils.DeleteItemClickListener;
import br.com.welvitor.lib.recyclerview.viewholder.MWViewHolder;

class IndividualViewHolder extends MWViewHolder {

  private final TextView toStringTv;
  private final TextView nameTv;
  private final ImageButton deleteView;

  IndividualViewHolder(View view) {
    super(view);
    toStringTv = view.findViewById(R.id.item_individual_tostring);
    nameTv = view.findViewById(R.id.item_individual_conditions);
    deleteView = view.findViewById(R.id.item_individual_delete);
  }

  void setInfoOnViews(Individual individual, DeleteItemClickListener deleteClickListener) {
    toStringTv.setText(individual.toString());
    nameTv.setText(individual.getStringifiedConditions());

    // A null listener hides the button and drops its handler, so a recycled row keeps no earlier
    // item's delete action.
    if (deleteClickListener != null) {
      deleteView.setVisibility(View.VISIBLE);
      // The position is read when the click happens, so it follows any moves since the bind; it is
      // RecyclerView.NO_POSITION (-1) if the item has left the adapter.
      deleteView.setOnClickListener(v -> deleteClickListener.onClick(getBindingAdapterPosition()));
    } else {
      deleteView.setVisibility(View.GONE);
      deleteView.setOnClickListener(null);
    }
  }

}
