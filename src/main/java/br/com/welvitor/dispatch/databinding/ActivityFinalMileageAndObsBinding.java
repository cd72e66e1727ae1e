/*
 * Binds the final mileage and observations layout, rooted at a ConstraintLayout, to a fragment
 * container, a title text view and a toolbar area. Both inflate methods hand the new tree to bind.
 * bind resolves the three ids in order and returns a binding only if all are present; otherwise it
 * throws with the name of the first missing view.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ActivityFinalMileageAndObsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView titleGarrisonName;

  /**
   * Kept as a plain View, so its inner widgets need their own lookup or cast.
   */
  @NonNull
  public final View toolbarLayout;

  private ActivityFinalMileageAndObsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull TextView titleGarrisonName,
      @NonNull View toolbarLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.titleGarrisonName = titleGarrisonName;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinalMileageAndObsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinalMileageAndObsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent only supplies layout parameters. The root is
    // attached in the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_final_mileage_and_obs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinalMileageAndObsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.title_garrison_name;
      TextView titleGarrisonName = ViewBindings.findChildViewById(rootView, id);
      if (titleGarrisonName == null) {
        break missingId;
      }

      // toolbar_layout is looked up last, so its absence is reported only when the container and
      // the title were both found.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      return new ActivityFinalMileageAndObsBinding((ConstraintLayout) rootView, fragmentContainer,
          titleGarrisonName, toolbarLayout);
    }
    // The message is built from the id left by the break. For example, it ends in the name of
    // title_garrison_name when that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
