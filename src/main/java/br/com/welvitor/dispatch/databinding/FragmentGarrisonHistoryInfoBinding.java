/*
 * Exposes the views of the fragment_garrison_history_info layout, whose root is a ScrollView, as
 * typed final fields. Callers get an instance either from inflate, which builds the layout and
 * then hands it to bind, or by calling bind on a view that already exists. bind looks up fourteen
 * VerticalTitledInfo views and one MaterialButton by id, in declaration order, and passes them to
 * the private constructor. If any id cannot be found it throws a NullPointerException naming the
 * first missing one, so a binding that is returned never holds a null field.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.view.VerticalTitledInfo;

import com.google.android.material.button.MaterialButton;

public final class FragmentGarrisonHistoryInfoBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final VerticalTitledInfo attachCount;

  @NonNull
  public final VerticalTitledInfo attendanceTranscription;

  @NonNull
  public final VerticalTitledInfo checkbook;

  @NonNull
  public final VerticalTitledInfo end;

  @NonNull
  public final VerticalTitledInfo finalKm;

  /**
   * The only child here that is not a VerticalTitledInfo; like the others, it must exist under the
   * root or bind fails.
   */
  @NonNull
  public final MaterialButton finalMileageAndObsBtn;

  @NonNull
  public final VerticalTitledInfo finalObservation;

  @NonNull
  public final VerticalTitledInfo nature;

  @NonNull
  public final VerticalTitledInfo neighborhood;

  @NonNull
  public final VerticalTitledInfo number;

  @NonNull
  public final VerticalTitledInfo occurrenceNumber;

  @NonNull
  public final VerticalTitledInfo place;

  @NonNull
  public final VerticalTitledInfo start;

  @NonNull
  public final VerticalTitledInfo startKm;

  @NonNull
  public final VerticalTitledInfo street;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null;
   * the fields are set once and never reassigned.
   */
  private FragmentGarrisonHistoryInfoBinding(@NonNull ScrollView rootView,
      @NonNull VerticalTitledInfo attachCount, @NonNull VerticalTitledInfo attendanceTranscription,
      @NonNull VerticalTitledInfo checkbook, @NonNull VerticalTitledInfo end,
      @NonNull VerticalTitledInfo finalKm, @NonNull MaterialButton finalMileageAndObsBtn,
      @NonNull VerticalTitledInfo finalObservation, @NonNull VerticalTitledInfo nature,
      @NonNull VerticalTitledInfo neighborhood, @NonNull VerticalTitledInfo number,
      @NonNull VerticalTitledInfo occurrenceNumber, @NonNull VerticalTitledInfo place,
      @NonNull VerticalTitledInfo start, @NonNull VerticalTitledInfo startKm,
      @NonNull VerticalTitledInfo street) {
    this.rootView = rootView;
    this.attachCount = attachCount;
    this.attendanceTranscription = attendanceTranscription;
    this.checkbook = checkbook;
    this.end = end;
    this.finalKm = finalKm;
    this.finalMileageAndObsBtn = finalMileageAndObsBtn;
    this.finalObservation = finalObservation;
    this.nature = nature;
    this.neighborhood = neighborhood;
    this.number = number;
    this.occurrenceNumber = occurrenceNumber;
    this.place = place;
    this.start = start;
    this.startKm = startKm;
    this.street = street;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGarrisonHistoryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGarrisonHistoryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to the parent's type
    // while this method keeps control of attachment; the view is added below only when asked.
    View root = inflater.inflate(R.layout.fragment_garrison_history_info, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; a null
    // parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception is thrown even though the
    // view has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentGarrisonHistoryInfoBinding bind(@NonNull View rootView) {
    // Set just before each lookup so that, when a lookup fails and control leaves the block, id
    // still holds the id of the view that was not found.
    int id;
    // A labeled block used as a forward jump: every break skips the constructor and lands on the
    // error path below, and the block can only be left normally through its return.
    missingId: {
      id = R.id.attach_count;
      // findChildViewById searches beneath rootView, not rootView itself; the generic result is
      // cast to the declared type, so a view with this id but of another class fails with
      // ClassCastException instead of yielding null.
      VerticalTitledInfo attachCount = ViewBindings.findChildViewById(rootView, id);
      if (attachCount == null) {
        break missingId;
      }

      id = R.id.attendance_transcription;
      VerticalTitledInfo attendanceTranscription = ViewBindings.findChildViewById(rootView, id);
      if (attendanceTranscription == null) {
        break missingId;
      }

      id = R.id.checkbook;
      VerticalTitledInfo checkbook = ViewBindings.findChildViewById(rootView, id);
      if (checkbook == null) {
        break missingId;
      }

      id = R.id.end;
      VerticalTitledInfo end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.final_km;
      VerticalTitledInfo finalKm = ViewBindings.findChildViewById(rootView, id);
      if (finalKm == null) {
        break missingId;
      }

      id = R.id.final_mileage_and_obs_btn;
      MaterialButton finalMileageAndObsBtn = ViewBindings.findChildViewById(rootView, id);
      if (finalMileageAndObsBtn == null) {
        break missingId;
      }

      id = R.id.final_observation;
      VerticalTitledInfo finalObservation = ViewBindings.findChildViewById(rootView, id);
      if (finalObservation == null) {
        break missingId;
      }

      id = R.id.nature;
      VerticalTitledInfo nature = ViewBindings.findChildViewById(rootView, id);
      if (nature == null) {
        break missingId;
      }

      id = R.id.neighborhood;
      VerticalTitledInfo neighborhood = ViewBindings.findChildViewById(rootView, id);
      if (neighborhood == null) {
        break missingId;
      }

      id = R.id.number;
      VerticalTitledInfo number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.occurrence_number;
      VerticalTitledInfo occurrenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceNumber == null) {
        break missingId;
      }

      id = R.id.place;
      VerticalTitledInfo place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      id = R.id.start;
      VerticalTitledInfo start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.start_km;
      VerticalTitledInfo startKm = ViewBindings.findChildViewById(rootView, id);
      if (startKm == null) {
        break missingId;
      }

      id = R.id.street;
      VerticalTitledInfo street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView, and any other class throws
      // ClassCastException. Fourteen arguments share the VerticalTitledInfo type, so swapping two
      // would still compile; the order must follow the constructor's parameters.
      return new FragmentGarrisonHistoryInfoBinding((ScrollView) rootView, attachCount,
          attendanceTranscription, checkbook, end, finalKm, finalMileageAndObsBtn,
          finalObservation, nature, neighborhood, number, occurrenceNumber, place, start, startKm,
          street);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message; for
    // example, a missing street view gives a message ending in id/street.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException even though nothing is dereferenced, so code that
    // wants to handle a layout mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
