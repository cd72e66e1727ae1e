/*
 * Binds the dispatch details layout, rooted at a ConstraintLayout, to its navigation host
 * container and its toolbar area. The inflate methods build the tree and delegate to bind. bind
 * finds both views by id and either returns a binding or throws, naming the first view it could
 * not find.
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

public final class ActivityDispatchDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView mainNavHost;

  /**
   * Held as a plain View, so reaching the widgets inside it needs a further lookup or cast.
   */
  @NonNull
  public final View toolbarLayout;

  private ActivityDispatchDetailsBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityDispatchDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDispatchDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lends its layout parameters without the root being attached. With
    // attachToParent true the root is added by hand, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dispatch_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDispatchDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // main_nav_host is checked first. If both views are missing, the message names it and
    // toolbar_layout is never looked up.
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

      return new ActivityDispatchDetailsBinding((ConstraintLayout) rootView, mainNavHost,
          toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
