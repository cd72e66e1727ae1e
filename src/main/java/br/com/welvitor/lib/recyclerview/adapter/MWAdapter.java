package br.com.welvitor.lib.recyclerview.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.welvitor.lib.recyclerview.viewholder.MWViewHolder;

import java.util.List;

/**
 * Adapter over a list of items; subclasses create and bind the holders. The list is used as given
 * (not copied), so addItem and removeItem change the caller's list too.
 */
public abstract class MWAdapter<VH extends MWViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected List<T> list;
    protected Activity activity;

    public MWAdapter(List<T> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public void addItem(int position, T item) {
        list.add(position, item);
        notifyItemInserted(position);
        // The rows below are bound again, so listeners that captured a position get the new one
        notifyItemRangeChanged(position, list.size() - position);
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size() - position);
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        boolean onLongClick(View v, int position);
    }
}
