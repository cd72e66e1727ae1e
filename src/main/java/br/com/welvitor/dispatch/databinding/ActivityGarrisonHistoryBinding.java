/*
 * Binds the garrison-history screen: a ConstraintLayout root with a title text and a fragment
 * container. inflate produces the root and hands it to bind, which looks up both children and
 * throws with the name of the first one not found.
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

public final class ActivityGarrisonHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the container view only; this binding keeps no reference to any fragment shown inside
   * it.
   */
  @NonNull
  public final FragmentContainerView inspectionFragmentContainer;

  @NonNull
  public final TextView title;

  private ActivityGarrisonHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView inspectionFragmentContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.inspectionFragmentContainer = inspectionFragmentContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGarrisonHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGarrisonHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so that the root of this layout, not parent, is what gets bound.
    // addView below attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_garrison_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGarrisonHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The container is checked before the title, so with both absent, the error names
      // inspection_fragment_container.
      id = R.id.inspection_fragment_container;
      FragmentContainerView inspectionFragmentContainer = ((FragmentContainerView) ViewBindings.findChildViewById(rootView, id));
      if (inspectionFragmentContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (title == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout.
      return new ActivityGarrisonHistoryBinding((ConstraintLayout) rootView,
          inspectionFragmentContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
