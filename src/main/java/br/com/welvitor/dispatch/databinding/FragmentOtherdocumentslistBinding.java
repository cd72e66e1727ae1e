/*
 * Binds a list layout rooted in a ConstraintLayout to typed fields: an included empty-state layout
 * wrapped in its own EmptylistLayoutBinding, a FloatingActionButton and a RecyclerView. inflate
 * builds the views from the layout resource and hands the root to bind. bind checks the three ids
 * in order and either returns an instance or throws naming the first missing one.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentOtherdocumentslistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included layout, not the included View itself.
   */
  @NonNull
  public final EmptylistLayoutBinding createOccurrenceOtherdocumentslistEmptylist;

  @NonNull
  public final FloatingActionButton createOccurrenceOtherdocumentslistFab;

  @NonNull
  public final RecyclerView createOccurrenceOtherdocumentslistRecyclerview;

  private FragmentOtherdocumentslistBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptylistLayoutBinding createOccurrenceOtherdocumentslistEmptylist,
      @NonNull FloatingActionButton createOccurrenceOtherdocumentslistFab,
      @NonNull RecyclerView createOccurrenceOtherdocumentslistRecyclerview) {
    this.rootView = rootView;
    this.createOccurrenceOtherdocumentslistEmptylist = createOccurrenceOtherdocumentslistEmptylist;
    this.createOccurrenceOtherdocumentslistFab = createOccurrenceOtherdocumentslistFab;
    this.createOccurrenceOtherdocumentslistRecyclerview = createOccurrenceOtherdocumentslistRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtherdocumentslistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtherdocumentslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root that bind expects.
    // Attaching is done by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_otherdocumentslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtherdocumentslistBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      id = R.id.create_occurrence_otherdocumentslist_emptylist;
      // Fetched as a plain View; EmptylistLayoutBinding.bind then wraps it before the FAB and list
      // are even checked.
      View createOccurrenceOtherdocumentslistEmptylist = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceOtherdocumentslistEmptylist == null) {
        break missingId;
      }
      EmptylistLayoutBinding binding_createOccurrenceOtherdocumentslistEmptylist = EmptylistLayoutBinding.bind(createOccurrenceOtherdocumentslistEmptylist);

      id = R.id.create_occurrence_otherdocumentslist_fab;
      // If both the FAB and the RecyclerView are missing, id still holds the FAB's id when the
      // block is left, so only the FAB is reported.
      FloatingActionButton createOccurrenceOtherdocumentslistFab = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceOtherdocumentslistFab == null) {
        break missingId;
      }

      id = R.id.create_occurrence_otherdocumentslist_recyclerview;
      RecyclerView createOccurrenceOtherdocumentslistRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceOtherdocumentslistRecyclerview == null) {
        break missingId;
      }

      // Throws ClassCastException when the view given to bind is not a ConstraintLayout.
      return new FragmentOtherdocumentslistBinding((ConstraintLayout) rootView,
          binding_createOccurrenceOtherdocumentslistEmptylist, createOccurrenceOtherdocumentslistFab,
          createOccurrenceOtherdocumentslistRecyclerview);
    }
    // The message carries the resource name in package:id/entry form, for example ending in
    // :id/create_occurrence_otherdocumentslist_fab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
