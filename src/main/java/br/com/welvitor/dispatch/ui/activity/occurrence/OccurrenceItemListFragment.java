package br.com.welvitor.dispatch.ui.activity.occurrence;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the occurrence item lists (individuals, apprehensions, vehicles, other documents): a
 * RecyclerView and, in its place, a text shown while the list is empty. Subclasses set both views
 * (by assignment or through the setters) before calling updateListVisibility.
 *
 * Written in Java so that subclasses can both assign the fields and call the setters.
 */
public abstract class OccurrenceItemListFragment extends Fragment {

    /**
     * An action left pending by the list (e.g. a removal that can still be undone), finished
     * before the next click or tap is handled. Null when nothing is pending.
     */
    public interface OnFinishing {
        void onFinishing();
    }

    protected RecyclerView recyclerView;

    protected TextView emptyListTv;

    protected OnFinishing onFinishing;

    public OccurrenceItemListFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Whether the list being shown has no items.
     */
    protected abstract boolean listIsEmpty();

    /**
     * The BOGCM view model shared by all fragments of the occurrence activity.
     */
    protected BogcmViewModel getViewModel() {
        return new ViewModelProvider(requireActivity()).get(BogcmViewModel.class);
    }

    protected void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    protected void setEmptyListTv(TextView emptyListTv) {
        this.emptyListTv = emptyListTv;
    }

    /**
     * Shows the list, or the empty-list text instead of it when there are no items.
     */
    protected void updateListVisibility() {
        if (listIsEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyListTv.setVisibility(View.VISIBLE);
        } else {
            emptyListTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
