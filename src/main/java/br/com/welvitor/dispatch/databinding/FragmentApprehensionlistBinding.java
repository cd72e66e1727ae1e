/*
 * Holds typed references to the apprehension list layout: a nested binding for an included
 * empty-list layout, a floating action button and a RecyclerView, all under a ConstraintLayout
 * root. The inflate methods inflate the layout and pass it to bind. bind finds each child by id
 * and wraps the empty-list view with EmptylistLayoutBinding.bind. The first missing view raises a
 * NullPointerException that names it.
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

public final class FragmentApprehensionlistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding, not a view; the included layout's root and children are reached through it.
   */
  @NonNull
  public final EmptylistLayoutBinding createOccurrenceApprehensionEmptylist;

  @NonNull
  public final FloatingActionButton createOccurrenceApprehensionFab;

  @NonNull
  public final RecyclerView createOccurrenceApprehensionRecyclerview;

  private FragmentApprehensionlistBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptylistLayoutBinding createOccurrenceApprehensionEmptylist,
      @NonNull FloatingActionButton createOccurrenceApprehensionFab,
      @NonNull RecyclerView createOccurrenceApprehensionRecyclerview) {
    this.rootView = rootView;
    this.createOccurrenceApprehensionEmptylist = createOccurrenceApprehensionEmptylist;
    this.createOccurrenceApprehensionFab = createOccurrenceApprehensionFab;
    this.createOccurrenceApprehensionRecyclerview = createOccurrenceApprehensionRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApprehensionlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApprehensionlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root; attachment, if
    // requested, is done by addView below.
    View root = inflater.inflate(R.layout.fragment_apprehensionlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApprehensionlistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported by name.
    int id;
    missingId: {
      id = R.id.create_occurrence_apprehension_emptylist;
      View createOccurrenceApprehensionEmptylist = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceApprehensionEmptylist == null) {
        break missingId;
      }
      // The nested layout is bound right after its root is found and before the button and list
      // lookups, so any error it raises comes before those two are checked.
      EmptylistLayoutBinding binding_createOccurrenceApprehensionEmptylist = EmptylistLayoutBinding.bind(createOccurrenceApprehensionEmptylist);

      id = R.id.create_occurrence_apprehension_fab;
      FloatingActionButton createOccurrenceApprehensionFab = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceApprehensionFab == null) {
        break missingId;
      }

      id = R.id.create_occurrence_apprehension_recyclerview;
      RecyclerView createOccurrenceApprehensionRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceApprehensionRecyclerview == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; otherwise it throws ClassCastException
      // after all lookups have passed.
      return new FragmentApprehensionlistBinding((ConstraintLayout) rootView,
          binding_createOccurrenceApprehensionEmptylist, createOccurrenceApprehensionFab,
          createOccurrenceApprehensionRecyclerview);
    }
    // id still holds the id of the failed lookup, so the message names the first missing view in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
