/*
 * Binds the activity_inspection layout, whose root ConstraintLayout holds one
 * FragmentContainerView. inflate creates the view tree and passes it to bind. bind checks for the
 * container by id and either returns a binding with both fields non-null or throws with the
 * missing id's resource name.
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

public final class ActivityInspectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView inspectionFragmentContainer;

  /**
   * Private, so instances come only from bind, after its lookup succeeds.
   */
  private ActivityInspectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView inspectionFragmentContainer) {
    this.rootView = rootView;
    this.inspectionFragmentContainer = inspectionFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent can supply layout params even when not attaching. Attaching is done by hand below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_inspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInspectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.inspection_fragment_container;
      FragmentContainerView inspectionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (inspectionFragmentContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityInspectionBinding((ConstraintLayout) rootView,
          inspectionFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
