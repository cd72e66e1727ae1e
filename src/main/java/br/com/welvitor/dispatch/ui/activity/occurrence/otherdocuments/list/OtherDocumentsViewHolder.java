/*
 * Shows one OtherDocuments entry in a list row, with a type text, a value text and an optional
 * delete control. The adapter calls setInfoOnViews on each bind. A non-null listener shows the
 * delete control and wires it, and null hides it.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.otherdocuments.list;

import android.view.View;
import android.widget.TextView;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.occurrence.OtherDocuments;
import br.com.welvitor.dispatch.ui.utils.DeleteItemClickListener;
import br.com.welvitor.lib.recyclerview.viewholder.MWViewHolder;

class OtherDocumentsViewHolder extends MWViewHolder {
    private final TextView typeTv;
    private final TextView valueTv;
    private final View deleteView;

    OtherDocumentsViewHolder(View itemView) {
        super(itemView);
        typeTv = (TextView) itemView.findViewById(R.id.item_otherdocumentslist_type);
        valueTv = (TextView) itemView.findViewById(R.id.item_otherdocumentslist_value);
        deleteView = itemView.findViewById(R.id.item_otherdocumentslist_delete);
    }

    void setInfoOnViews(OtherDocuments otherDocuments, DeleteItemClickListener deleteClickListener) {
        // The type is converted with the view's context only when it is not null; a null type
        // clears the text.
        typeTv.setText(otherDocuments.getType() != null ? otherDocuments.getType().toStringWithContext(itemView.getContext()) : null);
        valueTv.setText(otherDocuments.getValue());

        // Both branches set the listener, so a recycled row never keeps the delete action from an
        // earlier item.
        if (deleteClickListener != null) {
            deleteView.setVisibility(View.VISIBLE);
            // Reads the adapter position when tapped instead of at bind time, so the index still
            // matches the item after earlier rows are removed.
            deleteView.setOnClickListener(v -> deleteClickListener.onClick(getBindingAdapterPosition()));
        } else {
            deleteView.setVisibility(View.GONE);
            deleteView.setOnClickListener(null);
        }
    }
}
