/*
 * Binds R.layout.activity_offline_bogcm_list, which holds a FragmentContainerView and a toolbar
 * view under a ConstraintLayout root. Both inflate methods end in bind, which looks up the two ids
 * in order and, if one is absent, throws naming the first missing one.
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

public final class ActivityOfflineBogcmListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found like any other child view; nothing here adds or manages fragments in it.
   */
  @NonNull
  public final FragmentContainerView mainNavHost;

  /**
   * Kept as a plain View, so any view class is accepted under toolbar_layout, and a caller needing
   * toolbar methods must cast it. The register activity binding looks up the same id.
   */
  @NonNull
  public final View toolbarLayout;

  private ActivityOfflineBogcmListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView mainNavHost, @NonNull View toolbarLayout) {
    this.rootView = rootView;
    this.mainNavHost = mainNavHost;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfflineBogcmListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineBogcmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root rather than parent, so the cast in
    // bind holds. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_offline_bogcm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineBogcmListBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with its id, so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.main_nav_host;
      FragmentContainerView mainNavHost = ViewBindings.findChildViewById(rootView, id);
      if (mainNavHost == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException rather than the
      // missing-view error.
      return new ActivityOfflineBogcmListBinding((ConstraintLayout) rootView, mainNavHost,
          toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
