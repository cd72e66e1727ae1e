/*
 * Holds three children found by id under one root: an icon image, a ConstraintLayout container and
 * a message text. inflate puts the layout's views straight into the given parent and then binds
 * against that parent, so the parent becomes the binding root. bind looks the ids up in a fixed
 * order and throws on the first one it cannot find, so a binding is only built when all three
 * exist.
 */
package br.com.welvitor.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.lib.R;

public final class ViewActionIconSnackbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView snackbarIvActionIcon;

  @NonNull
  public final ConstraintLayout snackbarRoot;

  @NonNull
  public final TextView snackbarTvMessage;

  private ViewActionIconSnackbarBinding(@NonNull View rootView,
      @NonNull ImageView snackbarIvActionIcon, @NonNull ConstraintLayout snackbarRoot,
      @NonNull TextView snackbarTvMessage) {
    this.rootView = rootView;
    this.snackbarIvActionIcon = snackbarIvActionIcon;
    this.snackbarRoot = snackbarRoot;
    this.snackbarTvMessage = snackbarTvMessage;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionIconSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind then
    // searches parent instead of a returned view.
    inflater.inflate(R.layout.view_action_icon_snackbar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewActionIconSnackbarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.snackbar_iv_action_icon;
      ImageView snackbarIvActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (snackbarIvActionIcon == null) {
        break missingId;
      }

      // snackbar_root is searched as a child, so the view passed to bind must be a container above
      // it rather than that layout itself.
      id = R.id.snackbar_root;
      ConstraintLayout snackbarRoot = ViewBindings.findChildViewById(rootView, id);
      if (snackbarRoot == null) {
        break missingId;
      }

      id = R.id.snackbar_tv_message;
      TextView snackbarTvMessage = ViewBindings.findChildViewById(rootView, id);
      if (snackbarTvMessage == null) {
        break missingId;
      }

      return new ViewActionIconSnackbarBinding(rootView, snackbarIvActionIcon, snackbarRoot,
          snackbarTvMessage);
    }
    // If the message TextView is missing, id is R.id.snackbar_tv_message here, and its resource
    // name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
