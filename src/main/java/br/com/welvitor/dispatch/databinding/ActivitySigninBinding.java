/*
 * Exposes the app icon, nav host container, title, toolbar and version text of the activity_signin
 * layout as non-null fields under a ConstraintLayout root. Every instance is built by bind,
 * because the constructor is private; bind is called either directly on an existing view or at the
 * end of an inflate overload. bind resolves five child IDs in order. It either builds the binding
 * from all of them or throws for the first one missing.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ActivitySigninBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final FragmentContainerView signInNavHostFragment;

  @NonNull
  public final TextView title;

  /**
   * Held as a plain View, so callers need a cast for anything beyond View methods.
   */
  @NonNull
  public final View toolbarLayout;

  @NonNull
  public final TextView versionName;

  private ActivitySigninBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull FragmentContainerView signInNavHostFragment, @NonNull TextView title,
      @NonNull View toolbarLayout, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.signInNavHostFragment = signInNavHostFragment;
    this.title = title;
    this.toolbarLayout = toolbarLayout;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params to the inflater; attaching is a separate step below. That
    // step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySigninBinding bind(@NonNull View rootView) {
    // id holds the first required view found missing, for the error message.
    int id;
    // Lookups run in field order. If app_icon is found but sign_in_nav_host_fragment is not, id
    // holds the nav host ID at the break, and title, toolbar_layout and version_name are never
    // looked up.
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.sign_in_nav_host_fragment;
      FragmentContainerView signInNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (signInNavHostFragment == null) {
        break missingId;
      }

      // R.id.title is a project-wide ID, but the lookup only searches beneath this root, so a
      // title view in another layout does not satisfy it.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new ActivitySigninBinding((ConstraintLayout) rootView, appIcon,
          signInNavHostFragment, title, toolbarLayout, versionName);
    }
    // The resource name of the failing ID goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
