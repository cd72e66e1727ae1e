/*
 * Binds the dashboard_create_garrison layout, a ConstraintLayout holding a MaterialButton and a
 * text view. inflate builds the tree and calls bind, which finds the button and text and
 * constructs the binding. The root is reachable both through getRoot and through the
 * dashboardCreateGarrisonLayout field.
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

import com.google.android.material.button.MaterialButton;

public final class DashboardCreateGarrisonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton dashboardCreateGarrisonBtn;

  /**
   * Refers to the same object as rootView; bind sets it from the root itself rather than finding
   * it among the root's children.
   */
  @NonNull
  public final ConstraintLayout dashboardCreateGarrisonLayout;

  @NonNull
  public final TextView dashboardCreateGarrisonText;

  private DashboardCreateGarrisonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton dashboardCreateGarrisonBtn,
      @NonNull ConstraintLayout dashboardCreateGarrisonLayout,
      @NonNull TextView dashboardCreateGarrisonText) {
    this.rootView = rootView;
    this.dashboardCreateGarrisonBtn = dashboardCreateGarrisonBtn;
    this.dashboardCreateGarrisonLayout = dashboardCreateGarrisonLayout;
    this.dashboardCreateGarrisonText = dashboardCreateGarrisonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardCreateGarrisonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds getRoot() to a container if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardCreateGarrisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_create_garrison, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardCreateGarrisonBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.dashboard_create_garrison_btn;
      MaterialButton dashboardCreateGarrisonBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCreateGarrisonBtn == null) {
        break missingId;
      }

      // Taken from the root with a cast, so it cannot be missing and does not change id. If the
      // text lookup below fails, the message still names dashboard_create_garrison_text.
      ConstraintLayout dashboardCreateGarrisonLayout = (ConstraintLayout) rootView;

      id = R.id.dashboard_create_garrison_text;
      TextView dashboardCreateGarrisonText = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCreateGarrisonText == null) {
        break missingId;
      }

      // The root was already cast once above, so by here its type is known to be ConstraintLayout.
      return new DashboardCreateGarrisonBinding((ConstraintLayout) rootView,
          dashboardCreateGarrisonBtn, dashboardCreateGarrisonLayout, dashboardCreateGarrisonText);
    }
    // Reached only when the button or text lookup returned null; getResourceName turns that ID
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
