/*
 * Wraps an inflated layout whose root is an ActionIconSnackbarView and exposes that view as the
 * binding root. The one-argument inflate passes no parent to the three-argument form, which
 * inflates detached, adds the root to the parent only when asked, and hands the view to bind to be
 * cast and wrapped.
 */
package br.com.welvitor.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.welvitor.lib.R;
import br.com.welvitor.lib.ui.view.snackbar.ActionIconSnackbarView;

public final class LayoutActionIconSnackbarBinding implements ViewBinding {
  @NonNull
  private final ActionIconSnackbarView rootView;

  private LayoutActionIconSnackbarBinding(@NonNull ActionIconSnackbarView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ActionIconSnackbarView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionIconSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionIconSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root itself rather than the parent,
    // so bind gets the snackbar view. Parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_action_icon_snackbar, parent, false);
    // A true attachToParent needs a non-null parent, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionIconSnackbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of any other type fails this cast with ClassCastException.
    return new LayoutActionIconSnackbarBinding((ActionIconSnackbarView) rootView);
  }
}
