/*
 * Binds a list of OtherDocuments to rows inflated from item_otherdocumentslist. A tap on a row
 * goes to onClickListener with that row's position. The delete control is passed to each holder
 * only while deletable is true.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.otherdocuments.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.occurrence.OtherDocuments;
import br.com.welvitor.dispatch.ui.utils.DeleteItemClickListener;
import br.com.welvitor.lib.recyclerview.adapter.MWAdapter;

import java.util.List;

class OtherDocumentsAdapter extends MWAdapter<OtherDocumentsViewHolder, OtherDocuments> {
    private final OnItemClickListener onClickListener;
    private final DeleteItemClickListener deleteClickListener;
    /**
     * Starts false; setDeletable only changes the flag, so rows already on screen keep their
     * delete state until they are bound again.
     */
    private boolean deletable = false;

    OtherDocumentsAdapter(List<OtherDocuments> list, Activity activity, OnItemClickListener onClickListener, DeleteItemClickListener deleteClickListener) {
        super(list, activity);
        this.onClickListener = onClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public OtherDocumentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_otherdocumentslist, parent, false);
        return new OtherDocumentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OtherDocumentsViewHolder holder, int position) {
        final int index = position;

        // Passing null when not deletable makes the holder hide the delete view and clear its
        // click listener.
        holder.setInfoOnViews(list.get(index), deletable ? deleteClickListener : null);

        if (onClickListener != null) {
            // The lambda captures the position at bind time, while the delete click reads the
            // holder's current position when tapped.
            holder.setOnItemClickListener((v) -> onClickListener.onClick(v, index));
        }
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }
}
