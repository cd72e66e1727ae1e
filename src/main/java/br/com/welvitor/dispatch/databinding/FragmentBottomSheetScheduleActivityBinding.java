/*
 * Binds the fragment_bottom_sheet_schedule_activity layout, a ScrollView root with two TextViews,
 * five VerticalTitledInfo views and one MaterialButton. The static entry points run in a chain:
 * inflate creates the tree and bind resolves all eight children. The private constructor is used
 * only after every child is found, so an instance never has null fields.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.view.VerticalTitledInfo;

import com.google.android.material.button.MaterialButton;

public final class FragmentBottomSheetScheduleActivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dateNature;

  @NonNull
  public final VerticalTitledInfo description;

  @NonNull
  public final VerticalTitledInfo duration;

  @NonNull
  public final VerticalTitledInfo place;

  @NonNull
  public final VerticalTitledInfo priority;

  @NonNull
  public final VerticalTitledInfo scheduleGarrison;

  @NonNull
  public final MaterialButton startActivity;

  @NonNull
  public final TextView warning;

  private FragmentBottomSheetScheduleActivityBinding(@NonNull ScrollView rootView,
      @NonNull TextView dateNature, @NonNull VerticalTitledInfo description,
      @NonNull VerticalTitledInfo duration, @NonNull VerticalTitledInfo place,
      @NonNull VerticalTitledInfo priority, @NonNull VerticalTitledInfo scheduleGarrison,
      @NonNull MaterialButton startActivity, @NonNull TextView warning) {
    this.rootView = rootView;
    this.dateNature = dateNature;
    this.description = description;
    this.duration = duration;
    this.place = place;
    this.priority = priority;
    this.scheduleGarrison = scheduleGarrison;
    this.startActivity = startActivity;
    this.warning = warning;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetScheduleActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Gives a parentless, unattached tree; the caller decides later where to add the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetScheduleActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_schedule_activity, parent, false);
    if (attachToParent) {
      // Assumes a non-null parent when attachToParent is true; the root is added as the parent's
      // last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetScheduleActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // date_nature is resolved first and warning last. The first failing lookup stops the search
    // and leaves its id in id for the error message.
    missingId: {
      id = R.id.date_nature;
      TextView dateNature = ViewBindings.findChildViewById(rootView, id);
      if (dateNature == null) {
        break missingId;
      }

      id = R.id.description;
      VerticalTitledInfo description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.duration;
      VerticalTitledInfo duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.place;
      VerticalTitledInfo place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      id = R.id.priority;
      VerticalTitledInfo priority = ViewBindings.findChildViewById(rootView, id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.schedule_garrison;
      VerticalTitledInfo scheduleGarrison = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGarrison == null) {
        break missingId;
      }

      id = R.id.start_activity;
      MaterialButton startActivity = ViewBindings.findChildViewById(rootView, id);
      if (startActivity == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      // Reached only when all eight lookups return views; the root must be a ScrollView for the
      // cast to succeed.
      return new FragmentBottomSheetScheduleActivityBinding((ScrollView) rootView, dateNature,
          description, duration, place, priority, scheduleGarrison, startActivity, warning);
    }
    // For example, if start_activity is missing, the message names that entry and warning is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
