/*
 * Binds R.layout.activity_occurrence_list, holding a status text input with its TextInputLayout, a
 * RecyclerView, a SwipeRefreshLayout and a nested binding for an included empty-list view. The
 * inflate methods build the tree and pass it to bind. bind resolves the five ids in order and
 * creates the instance only when all of them are present.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityOccurrenceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the other fields, this holds a binding object rather than a view: bind passes the view
   * found under occurrence_list_empty_list to EmptylistLayoutBinding.bind and stores the result.
   */
  @NonNull
  public final EmptylistLayoutBinding occurrenceListEmptyList;

  @NonNull
  public final TextInputLayout occurrenceListInputLayoutStatus;

  @NonNull
  public final TextInputEditText occurrenceListInputStatus;

  @NonNull
  public final RecyclerView occurrenceListRecyclerView;

  @NonNull
  public final SwipeRefreshLayout occurrenceListSwipeRefresh;

  private ActivityOccurrenceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptylistLayoutBinding occurrenceListEmptyList,
      @NonNull TextInputLayout occurrenceListInputLayoutStatus,
      @NonNull TextInputEditText occurrenceListInputStatus,
      @NonNull RecyclerView occurrenceListRecyclerView,
      @NonNull SwipeRefreshLayout occurrenceListSwipeRefresh) {
    this.rootView = rootView;
    this.occurrenceListEmptyList = occurrenceListEmptyList;
    this.occurrenceListInputLayoutStatus = occurrenceListInputLayoutStatus;
    this.occurrenceListInputStatus = occurrenceListInputStatus;
    this.occurrenceListRecyclerView = occurrenceListRecyclerView;
    this.occurrenceListSwipeRefresh = occurrenceListSwipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOccurrenceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOccurrenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind casts to
    // ConstraintLayout. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_occurrence_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOccurrenceListBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with its id, so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.occurrence_list_empty_list;
      View occurrenceListEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceListEmptyList == null) {
        break missingId;
      }
      // The nested bind runs before the remaining ids are checked. Any exception it throws
      // propagates from here before the input, list and refresh views are looked up.
      EmptylistLayoutBinding binding_occurrenceListEmptyList = EmptylistLayoutBinding.bind(occurrenceListEmptyList);

      id = R.id.occurrence_list_input_layout_status;
      TextInputLayout occurrenceListInputLayoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceListInputLayoutStatus == null) {
        break missingId;
      }

      id = R.id.occurrence_list_input_status;
      TextInputEditText occurrenceListInputStatus = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceListInputStatus == null) {
        break missingId;
      }

      id = R.id.occurrence_list_recycler_view;
      RecyclerView occurrenceListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceListRecyclerView == null) {
        break missingId;
      }

      id = R.id.occurrence_list_swipe_refresh;
      SwipeRefreshLayout occurrenceListSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceListSwipeRefresh == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. The nested binding goes in where a view would
      // otherwise go, in the constructor's parameter order.
      return new ActivityOccurrenceListBinding((ConstraintLayout) rootView,
          binding_occurrenceListEmptyList, occurrenceListInputLayoutStatus, occurrenceListInputStatus,
          occurrenceListRecyclerView, occurrenceListSwipeRefresh);
    }
    // id holds whichever lookup failed. For the empty-list case that is
    // occurrence_list_empty_list, the id searched in this layout, not an id inside the included
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
