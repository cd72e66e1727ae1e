/*
 * Wraps the schedule_activity_card layout, whose ConstraintLayout root holds nine TextView
 * children. The inflate overloads create the view tree and pass it to bind, which resolves each
 * TextView by id in a fixed order and hands them to the private constructor. The first id that
 * cannot be found ends the search, and bind throws a NullPointerException naming it, so a caller
 * never receives an instance with an unset field.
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

public final class ScheduleActivityCardBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to ConstraintLayout, so a root of another
   * class throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is declared as TextView, so bind accepts a TextView or any subclass under
   * the matching id.
   */
  @NonNull
  public final TextView dateNature;

  @NonNull
  public final TextView place;

  @NonNull
  public final TextView placeTitle;

  @NonNull
  public final TextView priority;

  @NonNull
  public final TextView priorityTitle;

  @NonNull
  public final TextView scheduleGarrison;

  @NonNull
  public final TextView scheduleGarrisonTitle;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusNearby;

  /**
   * Private; bind is its only caller, and it calls it only after all nine lookups returned
   * non-null.
   */
  private ScheduleActivityCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateNature, @NonNull TextView place, @NonNull TextView placeTitle,
      @NonNull TextView priority, @NonNull TextView priorityTitle,
      @NonNull TextView scheduleGarrison, @NonNull TextView scheduleGarrisonTitle,
      @NonNull TextView status, @NonNull TextView statusNearby) {
    this.rootView = rootView;
    this.dateNature = dateNature;
    this.place = place;
    this.placeTitle = placeTitle;
    this.priority = priority;
    this.priorityTitle = priorityTitle;
    this.scheduleGarrison = scheduleGarrison;
    this.scheduleGarrisonTitle = scheduleGarrisonTitle;
    this.status = status;
    this.statusNearby = statusNearby;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which sidesteps the non-null parent
    // requirement of the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleActivityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so its return value is the card root rather than parent.
    // Passing attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.schedule_activity_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleActivityCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    // A break sends control past the return to the throw below, with id naming the lookup that
    // failed.
    missingId: {
      id = R.id.date_nature;
      TextView dateNature = ViewBindings.findChildViewById(rootView, id);
      if (dateNature == null) {
        break missingId;
      }

      // Lookups stop at the first failure. For example, with both place and status absent, the
      // error names place, and status is never searched for.
      id = R.id.place;
      TextView place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      id = R.id.place_title;
      TextView placeTitle = ViewBindings.findChildViewById(rootView, id);
      if (placeTitle == null) {
        break missingId;
      }

      id = R.id.priority;
      TextView priority = ViewBindings.findChildViewById(rootView, id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.priority_title;
      TextView priorityTitle = ViewBindings.findChildViewById(rootView, id);
      if (priorityTitle == null) {
        break missingId;
      }

      id = R.id.schedule_garrison;
      TextView scheduleGarrison = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGarrison == null) {
        break missingId;
      }

      id = R.id.schedule_garrison_title;
      TextView scheduleGarrisonTitle = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGarrisonTitle == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_nearby;
      TextView statusNearby = ViewBindings.findChildViewById(rootView, id);
      if (statusNearby == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the root cast to ConstraintLayout
      // happens here.
      return new ScheduleActivityCardBinding((ConstraintLayout) rootView, dateNature, place,
          placeTitle, priority, priorityTitle, scheduleGarrison, scheduleGarrisonTitle, status,
          statusNearby);
    }
    // getResourceName yields the package:id/name form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
