/*
 * Swipe handler for a RecyclerView that allows only left swipes and no dragging. A finished left
 * swipe is passed to the OnSwipeLeft listener. While the row moves, a red background is painted in
 * the uncovered space at the right, with a delete icon drawn inside it.
 */
package br.com.welvitor.dispatch.ui.recyclerview.callback;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.application.MWApplication;

public class SwipeLeftToDeleteCallBack extends ItemTouchHelper.SimpleCallback {

    private final OnSwipeLeft onSwipeLeft;

    private final ColorDrawable background;

    private final Drawable icon;

    public SwipeLeftToDeleteCallBack(OnSwipeLeft onSwipeLeft) {
        // Zero drag flags turn off moving; LEFT is the only swipe direction accepted.
        super(0, ItemTouchHelper.LEFT);
        this.background = new ColorDrawable(Color.RED);
        // Loaded once from the application context and reused for every row drawn.
        this.icon = ContextCompat.getDrawable(MWApplication.getAppContext(), R.drawable.ic_action_delete);
        this.onSwipeLeft = onSwipeLeft;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Dragging is disabled, so no reorder is ever reported.
        return false;
    }

    @Override
    public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        if (i == ItemTouchHelper.LEFT) {
            onSwipeLeft.onSwipeLeft(viewHolder);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        final View itemView = viewHolder.itemView;
        // Gives the icon the same gap from the row's right edge as from its top and bottom. For a
        // 120 px row and a 48 px icon, the margin is 36, so the icon spans from top+36 to top+84,
        // ending 36 px from the right edge.
        final int iconMargin = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
        final int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
        final int iconBottom = iconTop + icon.getIntrinsicHeight();
        if (dX < 0) {
            final int iconLeft = itemView.getRight() - iconMargin - icon.getIntrinsicWidth();
            final int iconRight = itemView.getRight() - iconMargin;
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            // The red area follows the finger. With right = 1080 and dX = -200, it spans from 880
            // to 1080.
            final int left = itemView.getRight() + (int) dX;
            final int top = itemView.getTop();
            final int right = itemView.getRight();
            final int bottom = itemView.getBottom();
            background.setBounds(left, top, right, bottom);
        }
        else {
            // Empty bounds keep the red background from showing when the row is not moved left.
            background.setBounds(0, 0, 0, 0);
        }
        background.draw(c);
        icon.draw(c);
    }

    /**
     * Implemented by the screen that owns the list to act on the swiped row.
     */
    public interface OnSwipeLeft {

        void onSwipeLeft(final RecyclerView.ViewHolder holder);

    }

}
