/*
 * Gives typed access to the toolbar layout: an AppBarLayout root holding a logo ImageView and a
 * Toolbar. Both inflate methods build the view tree and then hand it to bind, which looks up each
 * required child by id and fails with a NullPointerException naming the first one it cannot find.
 */
package br.com.welvitor.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.lib.R;

import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarBinding(@NonNull AppBarLayout rootView, @NonNull ImageView logo,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.logo = logo;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that the layout's own root is returned,
    // then added by hand; attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is the toolbar layout's root, e.g. the view of an include of @layout/toolbar (the
   * include's id replaces the root's).
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break reports that view; logo is checked first,
    // so when both views are missing the message names logo.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be an AppBarLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ToolbarBinding((AppBarLayout) rootView, logo, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
