/*
 * Binds the nav_header layout, a ConstraintLayout holding a TextView and a ShapeableImageView, to
 * final fields. inflate builds the tree and always goes through bind, which fails fast if either
 * child is absent.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView navHeaderUser;

  @NonNull
  public final ShapeableImageView navHeaderUserImage;

  private NavHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView navHeaderUser,
      @NonNull ShapeableImageView navHeaderUserImage) {
    this.rootView = rootView;
    this.navHeaderUser = navHeaderUser;
    this.navHeaderUserImage = navHeaderUserImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater; it is done by the addView branch below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in declaration order, and only the first missing id is reported. If
      // nav_header_user exists but nav_header_user_image does not, id ends as
      // nav_header_user_image.
      id = R.id.nav_header_user;
      TextView navHeaderUser = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderUser == null) {
        break missingId;
      }

      id = R.id.nav_header_user_image;
      ShapeableImageView navHeaderUserImage = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderUserImage == null) {
        break missingId;
      }

      return new NavHeaderBinding((ConstraintLayout) rootView, navHeaderUser, navHeaderUserImage);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
