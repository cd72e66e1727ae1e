package br.com.welvitor.lib.recyclerview.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder whose whole item view takes the row's clicks; subclasses may route them to an inner view.
 */
public class MWViewHolder extends RecyclerView.ViewHolder {

    public MWViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        itemView.setOnClickListener(onItemClickListener);
    }

    public void setOnItemLongClickListener(View.OnLongClickListener onItemLongClickListener) {
        itemView.setOnLongClickListener(onItemLongClickListener);
    }
}
