/*
 * Binds the activity_occurrence layout, a root ConstraintLayout holding a FragmentContainerView
 * and a Toolbar. The inflate overloads create the view tree and pass it to bind. bind looks up the
 * two ids in order and either returns a binding with every field non-null or throws with the first
 * missing id's resource name.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ActivityOccurrenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView occurrenceNavHostFragment;

  @NonNull
  public final Toolbar occurrenceToolbar;

  /**
   * Private, so instances come only from bind, after both lookups succeed.
   */
  private ActivityOccurrenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView occurrenceNavHostFragment, @NonNull Toolbar occurrenceToolbar) {
    this.rootView = rootView;
    this.occurrenceNavHostFragment = occurrenceNavHostFragment;
    this.occurrenceToolbar = occurrenceToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOccurrenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOccurrenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent can supply layout params even when not attaching. Attaching is done by hand below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_occurrence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOccurrenceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The container is checked before the toolbar. If both are absent, only
      // occurrence_nav_host_fragment is named in the exception.
      id = R.id.occurrence_nav_host_fragment;
      FragmentContainerView occurrenceNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceNavHostFragment == null) {
        break missingId;
      }

      id = R.id.occurrence_toolbar;
      Toolbar occurrenceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceToolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityOccurrenceBinding((ConstraintLayout) rootView, occurrenceNavHostFragment,
          occurrenceToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
