/*
 * Connects the date_time_picker layout to typed references: a date picker, a time picker, a toggle
 * image button and a nested constraint layout, all under a ConstraintLayout root. Callers either
 * inflate the layout through one of the two inflate methods, which both end in bind, or pass an
 * already inflated view straight to bind. bind resolves every child by id up front. Once an
 * instance exists, its fields need no null checks, and a layout lacking any child fails at bind
 * time instead of later.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class DateTimePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final ConstraintLayout dateTimeConstraintlayout;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final ImageButton toTimePickerToggle;

  private DateTimePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DatePicker datePicker, @NonNull ConstraintLayout dateTimeConstraintlayout,
      @NonNull TimePicker timePicker, @NonNull ImageButton toTimePickerToggle) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.dateTimeConstraintlayout = dateTimeConstraintlayout;
    this.timePicker = timePicker;
    this.toTimePickerToggle = toTimePickerToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached, with parent supplying only layout parameters, and is
   * then added by hand when attachToParent is true; that case needs a non-null parent, since
   * parent.addView would otherwise throw.
   */
  @NonNull
  public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateTimePickerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first absent view in
    // this order; if both pickers are missing, only the date picker id is reported. Code after the
    // block is reached only through a break.
    missingId: {
      id = R.id.date_picker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.date_time_constraintlayout;
      ConstraintLayout dateTimeConstraintlayout = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeConstraintlayout == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.to_time_picker_toggle;
      ImageButton toTimePickerToggle = ViewBindings.findChildViewById(rootView, id);
      if (toTimePickerToggle == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root's own type is checked
      // just here; a non-ConstraintLayout root throws ClassCastException.
      return new DateTimePickerBinding((ConstraintLayout) rootView, datePicker,
          dateTimeConstraintlayout, timePicker, toTimePickerToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
