/*
 * Binds the activity_location layout: a root ConstraintLayout holding one FragmentContainerView.
 * The inflate overloads create the view tree and pass it to bind. bind looks up the container by
 * id and either builds the binding or throws with the missing id's resource name, so a binding
 * never holds a null view.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ActivityLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView locationFragmentContainer;

  /**
   * Private, so bind is the only path to an instance, after it has checked the container exists.
   */
  private ActivityLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView locationFragmentContainer) {
    this.rootView = rootView;
    this.locationFragmentContainer = locationFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent can supply layout params even when not attaching. Attaching is done by hand below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.location_fragment_container;
      FragmentContainerView locationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationFragmentContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLocationBinding((ConstraintLayout) rootView, locationFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
