/*
 * Wraps the schedule_garrison_appoint_card layout. Its ConstraintLayout root contains an image, a
 * check box, a title text, two nested ConstraintLayouts and four plain separator views. Either
 * inflate overload creates the tree and defers to bind, which finds each of the nine children by
 * id in a fixed order before building the instance through the private constructor. A failed
 * lookup skips construction and raises a NullPointerException naming the id.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ScheduleGarrisonAppointCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * The four separators are typed as plain View, so their lookups accept a view of any class.
   */
  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final View endSeparator;

  @NonNull
  public final CheckBox selection;

  /**
   * selectionLayout and titleLayout are ConstraintLayouts found by id beneath the root, separate
   * from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout selectionLayout;

  @NonNull
  public final View startSeparator;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final View topSeparator;

  /**
   * Reachable only from bind, after every lookup succeeded.
   */
  private ScheduleGarrisonAppointCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull View bottomSeparator, @NonNull View endSeparator,
      @NonNull CheckBox selection, @NonNull ConstraintLayout selectionLayout,
      @NonNull View startSeparator, @NonNull TextView title, @NonNull ConstraintLayout titleLayout,
      @NonNull View topSeparator) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.bottomSeparator = bottomSeparator;
    this.endSeparator = endSeparator;
    this.selection = selection;
    this.selectionLayout = selectionLayout;
    this.startSeparator = startSeparator;
    this.title = title;
    this.titleLayout = titleLayout;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleGarrisonAppointCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleGarrisonAppointCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the card root itself. If attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.schedule_garrison_appoint_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleGarrisonAppointCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.end_separator;
      View endSeparator = ViewBindings.findChildViewById(rootView, id);
      if (endSeparator == null) {
        break missingId;
      }

      id = R.id.selection;
      // The generic lookup result is cast to CheckBox on assignment. A view of another class under
      // this id throws ClassCastException instead of breaking out.
      CheckBox selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      id = R.id.selection_layout;
      ConstraintLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      id = R.id.start_separator;
      View startSeparator = ViewBindings.findChildViewById(rootView, id);
      if (startSeparator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // The root cast comes last, after all nine children were found.
      return new ScheduleGarrisonAppointCardBinding((ConstraintLayout) rootView, arrow,
          bottomSeparator, endSeparator, selection, selectionLayout, startSeparator, title,
          titleLayout, topSeparator);
    }
    // Because id is declared before the labeled block, it still holds the failed lookup's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
