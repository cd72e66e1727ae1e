/*
 * Binds the schedule appointment layout, whose top view is a ConstraintLayout, to four public view
 * fields: two TextViews, a header ConstraintLayout and a RecyclerView. inflate creates the layout
 * and passes its root to bind. bind checks each id in turn and builds the binding only when all
 * four views are present.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class FragmentScheduleActivityAppointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView garrisonName;

  /**
   * Typed as ConstraintLayout, so the view found under header_layout must be one, or the
   * assignment in bind fails.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final TextView scheduleGarrisonTitle;

  private FragmentScheduleActivityAppointBinding(@NonNull ConstraintLayout rootView,
                                                 @NonNull TextView garrisonName,
                                                 @NonNull ConstraintLayout headerLayout,
                                                 @NonNull RecyclerView listview,
                                                 @NonNull TextView scheduleGarrisonTitle) {
    this.rootView = rootView;
    this.garrisonName = garrisonName;
    this.headerLayout = headerLayout;
    this.listview = listview;
    this.scheduleGarrisonTitle = scheduleGarrisonTitle;
  }

  /**
   * Returns the ConstraintLayout type that bind cast the root to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleActivityAppointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleActivityAppointBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root rather than parent. The
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_schedule_activity_appoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order garrison_name, header_layout, listview, schedule_garrison_title. If
   * both header_layout and listview are absent, only header_layout is reported, because the block
   * is left at the first failure.
   */
  @NonNull
  public static FragmentScheduleActivityAppointBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.garrison_name;
      TextView garrisonName = ViewBindings.findChildViewById(rootView, id);
      if (garrisonName == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.schedule_garrison_title;
      TextView scheduleGarrisonTitle = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGarrisonTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four lookups succeed. A root of another type
      // with every id present therefore throws ClassCastException, not the missing-view error.
      return new FragmentScheduleActivityAppointBinding((ConstraintLayout) rootView, garrisonName,
          headerLayout, listview, scheduleGarrisonTitle);
    }
    // id still holds the id of the failed lookup, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
