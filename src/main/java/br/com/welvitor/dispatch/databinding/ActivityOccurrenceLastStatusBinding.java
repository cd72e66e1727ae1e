/*
 * Wraps the view tree of R.layout.activity_occurrence_last_status and keeps direct references to
 * its seventeen child views, so callers can read and update them without repeated lookups. Both
 * inflate methods build the tree and then call bind. bind looks up every child by id in a fixed
 * order and calls the private constructor only after all of them are found, so an instance never
 * holds a partial set. All fields are final, so a binding stays tied to the one view tree it was
 * built from. Apart from a title and a toolbar, the fields come in value, title and separator
 * groups for date-time, number, observation, status and user.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ActivityOccurrenceLastStatusBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns. bind casts the view it is given to
   * ConstraintLayout, so the layout's root element must be that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The date-time value text. The same value, title and separator pattern repeats below for
   * number, observation, status and user.
   */
  @NonNull
  public final TextView occurrenceLastStatusDateTime;

  @NonNull
  public final View occurrenceLastStatusDateTimeSeparator;

  @NonNull
  public final TextView occurrenceLastStatusDateTimeTitle;

  @NonNull
  public final TextView occurrenceLastStatusNumber;

  @NonNull
  public final View occurrenceLastStatusNumberSeparator;

  @NonNull
  public final TextView occurrenceLastStatusNumberTitle;

  @NonNull
  public final TextView occurrenceLastStatusObservation;

  @NonNull
  public final View occurrenceLastStatusObservationSeparator;

  @NonNull
  public final TextView occurrenceLastStatusObservationTitle;

  @NonNull
  public final TextView occurrenceLastStatusStatus;

  @NonNull
  public final View occurrenceLastStatusStatusSeparator;

  @NonNull
  public final TextView occurrenceLastStatusStatusTitle;

  @NonNull
  public final TextView occurrenceLastStatusTitle;

  /**
   * Declared as the appcompat Toolbar, so the element under this id must be that class or a
   * subclass. Otherwise the typed assignment in bind throws a ClassCastException instead of
   * breaking out.
   */
  @NonNull
  public final Toolbar occurrenceLastStatusToolbar;

  @NonNull
  public final TextView occurrenceLastStatusUser;

  @NonNull
  public final View occurrenceLastStatusUserSeparator;

  @NonNull
  public final TextView occurrenceLastStatusUserTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; this is why none
   * of the fields is ever null.
   */
  private ActivityOccurrenceLastStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView occurrenceLastStatusDateTime,
      @NonNull View occurrenceLastStatusDateTimeSeparator,
      @NonNull TextView occurrenceLastStatusDateTimeTitle,
      @NonNull TextView occurrenceLastStatusNumber, @NonNull View occurrenceLastStatusNumberSeparator,
      @NonNull TextView occurrenceLastStatusNumberTitle,
      @NonNull TextView occurrenceLastStatusObservation,
      @NonNull View occurrenceLastStatusObservationSeparator,
      @NonNull TextView occurrenceLastStatusObservationTitle,
      @NonNull TextView occurrenceLastStatusStatus,
      @NonNull View occurrenceLastStatusStatusSeparator,
      @NonNull TextView occurrenceLastStatusStatusTitle,
      @NonNull TextView occurrenceLastStatusTitle, @NonNull Toolbar occurrenceLastStatusToolbar,
      @NonNull TextView occurrenceLastStatusUser, @NonNull View occurrenceLastStatusUserSeparator,
      @NonNull TextView occurrenceLastStatusUserTitle) {
    this.rootView = rootView;
    this.occurrenceLastStatusDateTime = occurrenceLastStatusDateTime;
    this.occurrenceLastStatusDateTimeSeparator = occurrenceLastStatusDateTimeSeparator;
    this.occurrenceLastStatusDateTimeTitle = occurrenceLastStatusDateTimeTitle;
    this.occurrenceLastStatusNumber = occurrenceLastStatusNumber;
    this.occurrenceLastStatusNumberSeparator = occurrenceLastStatusNumberSeparator;
    this.occurrenceLastStatusNumberTitle = occurrenceLastStatusNumberTitle;
    this.occurrenceLastStatusObservation = occurrenceLastStatusObservation;
    this.occurrenceLastStatusObservationSeparator = occurrenceLastStatusObservationSeparator;
    this.occurrenceLastStatusObservationTitle = occurrenceLastStatusObservationTitle;
    this.occurrenceLastStatusStatus = occurrenceLastStatusStatus;
    this.occurrenceLastStatusStatusSeparator = occurrenceLastStatusStatusSeparator;
    this.occurrenceLastStatusStatusTitle = occurrenceLastStatusStatusTitle;
    this.occurrenceLastStatusTitle = occurrenceLastStatusTitle;
    this.occurrenceLastStatusToolbar = occurrenceLastStatusToolbar;
    this.occurrenceLastStatusUser = occurrenceLastStatusUser;
    this.occurrenceLastStatusUserSeparator = occurrenceLastStatusUserSeparator;
    this.occurrenceLastStatusUserTitle = occurrenceLastStatusUserTitle;
  }

  /**
   * Returns the same ConstraintLayout that bind received. This is the view to pass to
   * setContentView or to add to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityOccurrenceLastStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly.
   */
  @NonNull
  public static ActivityOccurrenceLastStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout params.
    // The returned view is then the layout's own root and not parent, which the ConstraintLayout
    // cast in bind relies on; addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_occurrence_last_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout, for example one inflated elsewhere. It
   * throws NullPointerException when an id is absent.
   */
  @NonNull
  public static ActivityOccurrenceLastStatusBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with its id, so the error can name the missing view.
    int id;
    // Reaching the return at the end of this labeled block means all seventeen lookups succeeded.
    // Any break skips it with id still holding the id that failed.
    missingId: {
      id = R.id.occurrence_last_status_date_time;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // on a miss. Its generic result is assigned to TextView here, so a view of another class
      // under this id throws ClassCastException.
      TextView occurrenceLastStatusDateTime = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusDateTime == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_date_time_separator;
      View occurrenceLastStatusDateTimeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusDateTimeSeparator == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_date_time_title;
      TextView occurrenceLastStatusDateTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusDateTimeTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_number;
      TextView occurrenceLastStatusNumber = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusNumber == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_number_separator;
      View occurrenceLastStatusNumberSeparator = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusNumberSeparator == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_number_title;
      TextView occurrenceLastStatusNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusNumberTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_observation;
      TextView occurrenceLastStatusObservation = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusObservation == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_observation_separator;
      View occurrenceLastStatusObservationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusObservationSeparator == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_observation_title;
      TextView occurrenceLastStatusObservationTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusObservationTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_status;
      TextView occurrenceLastStatusStatus = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusStatus == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_status_separator;
      View occurrenceLastStatusStatusSeparator = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusStatusSeparator == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_status_title;
      TextView occurrenceLastStatusStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusStatusTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_title;
      TextView occurrenceLastStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_toolbar;
      Toolbar occurrenceLastStatusToolbar = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusToolbar == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_user;
      TextView occurrenceLastStatusUser = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusUser == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_user_separator;
      View occurrenceLastStatusUserSeparator = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusUserSeparator == null) {
        break missingId;
      }

      id = R.id.occurrence_last_status_user_title;
      TextView occurrenceLastStatusUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLastStatusUserTitle == null) {
        break missingId;
      }

      // The arguments are positional and many share a type (TextView or View). Swapping two of
      // them would still compile, so their order must match the constructor's parameters, which
      // are sorted by field name.
      return new ActivityOccurrenceLastStatusBinding((ConstraintLayout) rootView,
          occurrenceLastStatusDateTime, occurrenceLastStatusDateTimeSeparator,
          occurrenceLastStatusDateTimeTitle, occurrenceLastStatusNumber,
          occurrenceLastStatusNumberSeparator, occurrenceLastStatusNumberTitle,
          occurrenceLastStatusObservation, occurrenceLastStatusObservationSeparator,
          occurrenceLastStatusObservationTitle, occurrenceLastStatusStatus,
          occurrenceLastStatusStatusSeparator, occurrenceLastStatusStatusTitle,
          occurrenceLastStatusTitle, occurrenceLastStatusToolbar, occurrenceLastStatusUser,
          occurrenceLastStatusUserSeparator, occurrenceLastStatusUserTitle);
    }
    // Reached only through a break. getResourceName turns the int id into its full name, for
    // example one ending in id/occurrence_last_status_toolbar when the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named, even if several are absent, because
    // the first break ends the search.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
