/*
 * Binds OccurrenceListItem entries to rows inflated from item_occurrence_list, and an
 * OccurrenceViewHolder fills each row. The click and long-click listeners are optional and fixed
 * at construction, and rows pass the view and the bound position to them.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.lib.recyclerview.adapter.MWAdapter;

import java.util.List;

public class OccurrenceAdapter extends MWAdapter<OccurrenceViewHolder, OccurrenceListItem> {
  private final OnItemClickListener onClickListener;
  private final OnItemLongClickListener onLongClickListener;

  public OccurrenceAdapter(List<OccurrenceListItem> list,
                           AppCompatActivity activity,
                           OnItemClickListener onClickListener,
                           OnItemLongClickListener onLongClickListener) {
    super(list, activity);
    this.onClickListener = onClickListener;
    this.onLongClickListener = onLongClickListener;
  }

  @NonNull
  @Override
  public OccurrenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater
            .from(activity)
            .inflate(R.layout.item_occurrence_list, parent, false);

    return new OccurrenceViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull OccurrenceViewHolder holder, int position) {
    holder.setInfoOnViews(list.get(position));

    if (this.onClickListener != null) {
      // The position is fixed at bind time.
      holder.setOnItemClickListener(v -> onClickListener.onClick(v, position));
    } else {
      // Without a click listener the row's foreground drawable is removed. The listener is final,
      // so every row of this adapter takes the same branch and recycled holders never need the
      // foreground back.
      holder.removeForeground();
    }

    // When this is null, rows get no long-click handler.
    if (this.onLongClickListener != null) {
      holder.setOnItemLongClickListener(v -> onLongClickListener.onLongClick(v, position));
    }
  }
}
