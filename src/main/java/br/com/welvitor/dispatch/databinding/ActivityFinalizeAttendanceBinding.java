/*
 * Binds the attendance-finalizing layout, whose root is a ScrollView, to three Material text
 * inputs and two of their wrapping input layouts. The inflate methods create the tree and pass it
 * to bind. bind looks up the five ids in order and returns a binding holding all of them, or
 * throws naming the first absent one. The fields are public and final, so callers work on these
 * widgets directly through the binding.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityFinalizeAttendanceBinding implements ViewBinding {
  /**
   * The root is a ScrollView, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The final observation input has no matching input-layout field here, unlike the observation
   * and status inputs.
   */
  @NonNull
  public final TextInputEditText finalizeAttendanceInputFinalobservation;

  @NonNull
  public final TextInputEditText finalizeAttendanceInputObservation;

  @NonNull
  public final TextInputEditText finalizeAttendanceInputStatus;

  @NonNull
  public final TextInputLayout finalizeAttendanceInputlayoutObservation;

  @NonNull
  public final TextInputLayout finalizeAttendanceInputlayoutStatus;

  private ActivityFinalizeAttendanceBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText finalizeAttendanceInputFinalobservation,
      @NonNull TextInputEditText finalizeAttendanceInputObservation,
      @NonNull TextInputEditText finalizeAttendanceInputStatus,
      @NonNull TextInputLayout finalizeAttendanceInputlayoutObservation,
      @NonNull TextInputLayout finalizeAttendanceInputlayoutStatus) {
    this.rootView = rootView;
    this.finalizeAttendanceInputFinalobservation = finalizeAttendanceInputFinalobservation;
    this.finalizeAttendanceInputObservation = finalizeAttendanceInputObservation;
    this.finalizeAttendanceInputStatus = finalizeAttendanceInputStatus;
    this.finalizeAttendanceInputlayoutObservation = finalizeAttendanceInputlayoutObservation;
    this.finalizeAttendanceInputlayoutStatus = finalizeAttendanceInputlayoutStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinalizeAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinalizeAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still applies a non-null parent's layout parameters. The
    // manual attach below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_finalize_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinalizeAttendanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The edit texts are resolved before the input layouts. If, for example, the status input is
    // missing, id is left at finalize_attendance_input_status and the two layout lookups never
    // run.
    missingId: {
      id = R.id.finalize_attendance_input_finalobservation;
      // The target type is inferred from the declared variable, so a view of another class under
      // this id fails at the assignment with a ClassCastException.
      TextInputEditText finalizeAttendanceInputFinalobservation = ViewBindings.findChildViewById(rootView, id);
      if (finalizeAttendanceInputFinalobservation == null) {
        break missingId;
      }

      id = R.id.finalize_attendance_input_observation;
      TextInputEditText finalizeAttendanceInputObservation = ViewBindings.findChildViewById(rootView, id);
      if (finalizeAttendanceInputObservation == null) {
        break missingId;
      }

      id = R.id.finalize_attendance_input_status;
      TextInputEditText finalizeAttendanceInputStatus = ViewBindings.findChildViewById(rootView, id);
      if (finalizeAttendanceInputStatus == null) {
        break missingId;
      }

      id = R.id.finalize_attendance_inputlayout_observation;
      TextInputLayout finalizeAttendanceInputlayoutObservation = ViewBindings.findChildViewById(rootView, id);
      if (finalizeAttendanceInputlayoutObservation == null) {
        break missingId;
      }

      id = R.id.finalize_attendance_inputlayout_status;
      TextInputLayout finalizeAttendanceInputlayoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (finalizeAttendanceInputlayoutStatus == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ScrollView is caught only after all five
      // children are found.
      return new ActivityFinalizeAttendanceBinding((ScrollView) rootView,
          finalizeAttendanceInputFinalobservation, finalizeAttendanceInputObservation,
          finalizeAttendanceInputStatus, finalizeAttendanceInputlayoutObservation,
          finalizeAttendanceInputlayoutStatus);
    }
    // getResourceName expands the leftover id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
