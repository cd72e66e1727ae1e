/*
 * Binds the nearby_schedule_garrison_warning layout to a holder exposing its header TextView and
 * icon ImageView. inflate creates the views and always hands them to bind, which checks both
 * children before building the holder, so the public fields are never null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class NearbyScheduleGarrisonWarningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView warningHeader;

  @NonNull
  public final ImageView warningHeaderIcon;

  private NearbyScheduleGarrisonWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView warningHeader, @NonNull ImageView warningHeaderIcon) {
    this.rootView = rootView;
    this.warningHeader = warningHeader;
    this.warningHeaderIcon = warningHeaderIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyScheduleGarrisonWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearbyScheduleGarrisonWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches. addView below does that
    // only when asked, and a null parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.nearby_schedule_garrison_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyScheduleGarrisonWarningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so the code after the block knows which view was missing
      // when a break leaves it early.
      id = R.id.warning_header;
      TextView warningHeader = ViewBindings.findChildViewById(rootView, id);
      if (warningHeader == null) {
        break missingId;
      }

      id = R.id.warning_header_icon;
      ImageView warningHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningHeaderIcon == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of any other type throws ClassCastException
      // here.
      return new NearbyScheduleGarrisonWarningBinding((ConstraintLayout) rootView, warningHeader,
          warningHeaderIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
