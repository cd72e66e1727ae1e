/*
 * Holds one garrison card row: filling is delegated to GarrisonCardFiller, and clicks go to an
 * inner layout rather than the whole item view.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist;

import android.app.Activity;
import android.view.View;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.garrison.GarrisonCardModel;
import br.com.welvitor.lib.recyclerview.viewholder.MWViewHolder;

public class GarrisonViewHolder extends MWViewHolder {

    private final View clickableRoot;

    GarrisonViewHolder(View holderView) {
        super(holderView);
        clickableRoot = holderView.findViewById(R.id.dashboard_garrison_card_constraintlayout);
    }

    public void setInfoOnViews(GarrisonCardModel garrison, Activity activity) {
        GarrisonCardFiller.setGarrisonCardInfoOnView(itemView, garrison, activity);
    }

    /**
     * A null listener also makes the inner layout non-clickable, so the row ignores taps.
     */
    @Override
    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        clickableRoot.setOnClickListener(onItemClickListener);
        clickableRoot.setClickable(onItemClickListener != null);
    }

}
