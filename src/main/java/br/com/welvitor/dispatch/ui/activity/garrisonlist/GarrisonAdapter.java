/*
 * Binds a list of GarrisonCardModel entries to RecyclerView rows inflated from item_garrison. Each
 * row's view holder gets the card and the activity, and a tap on the row is passed to the listener
 * given at construction.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.garrison.GarrisonCardModel;
import br.com.welvitor.lib.recyclerview.adapter.MWAdapter;

import java.util.List;

class GarrisonAdapter extends MWAdapter<GarrisonViewHolder,GarrisonCardModel> {

    private final GarrisonItemClickListener clickListener;

    GarrisonAdapter(List<GarrisonCardModel> list, AppCompatActivity activity, GarrisonItemClickListener listener){
        super(list, activity);
        clickListener = listener;
    }

    @NonNull
    @Override
    public GarrisonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row root's layout params resolve against it.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_garrison, parent, false);
        return new GarrisonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GarrisonViewHolder holder, int position) {
        final GarrisonCardModel card = list.get(position);
        holder.setInfoOnViews(card, activity);
        // The lambda captures the card read during this bind, so a click reports that model rather
        // than looking up a position when tapped.
        holder.setOnItemClickListener(v -> clickListener.onClick(card));
    }
}
