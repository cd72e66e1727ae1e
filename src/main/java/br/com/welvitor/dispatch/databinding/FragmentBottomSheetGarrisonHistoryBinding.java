/*
 * Inflates the garrison history layout and holds typed references to its ScrollView root and
 * eleven child views: ten VerticalTitledInfo fields and one plain View. The inflate overloads end
 * in bind, which looks up each child by ID in a fixed order. bind fails with a
 * NullPointerException naming the first ID not found. A binding is built only when every view
 * exists, which is what makes all fields non-null.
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

public final class FragmentBottomSheetGarrisonHistoryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final VerticalTitledInfo checkbook;

  @NonNull
  public final View dragIndicator;

  @NonNull
  public final VerticalTitledInfo end;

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
  public final VerticalTitledInfo street;

  /**
   * Private, so instances come only from bind, which has already checked every view.
   */
  private FragmentBottomSheetGarrisonHistoryBinding(@NonNull ScrollView rootView,
      @NonNull VerticalTitledInfo checkbook, @NonNull View dragIndicator,
      @NonNull VerticalTitledInfo end, @NonNull VerticalTitledInfo finalObservation,
      @NonNull VerticalTitledInfo nature, @NonNull VerticalTitledInfo neighborhood,
      @NonNull VerticalTitledInfo number, @NonNull VerticalTitledInfo occurrenceNumber,
      @NonNull VerticalTitledInfo place, @NonNull VerticalTitledInfo start,
      @NonNull VerticalTitledInfo street) {
    this.rootView = rootView;
    this.checkbook = checkbook;
    this.dragIndicator = dragIndicator;
    this.end = end;
    this.finalObservation = finalObservation;
    this.nature = nature;
    this.neighborhood = neighborhood;
    this.number = number;
    this.occurrenceNumber = occurrenceNumber;
    this.place = place;
    this.start = start;
    this.street = street;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static FragmentBottomSheetGarrisonHistoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetGarrisonHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added by hand, so root is always the layout's own root
    // and not the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_garrison_history, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetGarrisonHistoryBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this block to the error path; reaching its end is
    // impossible because the block ends in a return.
    missingId: {
      id = R.id.checkbook;
      VerticalTitledInfo checkbook = ViewBindings.findChildViewById(rootView, id);
      if (checkbook == null) {
        break missingId;
      }

      // The drag indicator is typed as a plain View, unlike the other ten children.
      id = R.id.drag_indicator;
      View dragIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dragIndicator == null) {
        break missingId;
      }

      id = R.id.end;
      VerticalTitledInfo end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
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

      id = R.id.street;
      VerticalTitledInfo street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView.
      return new FragmentBottomSheetGarrisonHistoryBinding((ScrollView) rootView, checkbook,
          dragIndicator, end, finalObservation, nature, neighborhood, number, occurrenceNumber,
          place, start, street);
    }
    // Turns the numeric ID into its resource name so the error message reads as a resource name,
    // for example one ending in place.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
