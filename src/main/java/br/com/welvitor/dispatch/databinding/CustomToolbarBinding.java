/*
 * Binds the custom_toolbar layout: a ConstraintLayout root that holds a logo image, an AppCompat
 * Toolbar and a panic image button. bind looks up the three children, and the root is exposed
 * twice, through getRoot and through the public toolbarParent field. Instances come only from
 * bind, either called directly or via inflate.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class CustomToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton toolbarPanicBtn;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout toolbarParent;

  private CustomToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logoImageView, @NonNull Toolbar toolbar,
      @NonNull ImageButton toolbarPanicBtn, @NonNull ConstraintLayout toolbarParent) {
    this.rootView = rootView;
    this.logoImageView = logoImageView;
    this.toolbar = toolbar;
    this.toolbarPanicBtn = toolbarPanicBtn;
    this.toolbarParent = toolbarParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params. When attachToParent
    // is true the root is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToolbarBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.logo_image_view;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_panic_btn;
      ImageButton toolbarPanicBtn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPanicBtn == null) {
        break missingId;
      }

      // No null check is needed because the root view is always present; the cast throws
      // ClassCastException if it is not a ConstraintLayout.
      ConstraintLayout toolbarParent = (ConstraintLayout) rootView;

      return new CustomToolbarBinding((ConstraintLayout) rootView, logoImageView, toolbar,
          toolbarPanicBtn, toolbarParent);
    }
    // Only the three looked-up children can lead here, and id holds the first absent one, e.g.
    // toolbar_panic_btn when logo and toolbar were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
