/*
 * Binds the activity_support_dispatch_finalize layout to typed fields under a ConstraintLayout
 * root: a cancel-support checkbox, a header, an observation field with its input layout, and a
 * nested binding for the final-mileage section. Callers reach it through the inflate overloads or
 * directly through bind. bind checks each ID in field order and throws an exception naming the
 * first missing one. The mileage view is found as a plain View and wrapped by
 * FinalizeDispatchFinalmileageBinding.bind before the remaining lookups.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivitySupportDispatchFinalizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * AppCompatCheckBox is the AppCompat subclass of CheckBox, so the usual checked-state methods
   * apply to this field.
   */
  @NonNull
  public final AppCompatCheckBox finalizeDispatchCheckboxCancelSupport;

  /**
   * This is the same nested binding type that ActivityStopDispatchFinalizeBinding holds, so code
   * written against FinalizeDispatchFinalmileageBinding can take the field from either screen.
   */
  @NonNull
  public final FinalizeDispatchFinalmileageBinding finalizeDispatchFinalmileage;

  @NonNull
  public final TextView finalizeDispatchHeader;

  /**
   * Text is read from this edit text; hint and error state live on the TextInputLayout field
   * below.
   */
  @NonNull
  public final TextInputEditText finalizeDispatchInputFinalobservation;

  @NonNull
  public final TextInputLayout finalizeDispatchInputlayoutFinalobservation;

  private ActivitySupportDispatchFinalizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox finalizeDispatchCheckboxCancelSupport,
      @NonNull FinalizeDispatchFinalmileageBinding finalizeDispatchFinalmileage,
      @NonNull TextView finalizeDispatchHeader,
      @NonNull TextInputEditText finalizeDispatchInputFinalobservation,
      @NonNull TextInputLayout finalizeDispatchInputlayoutFinalobservation) {
    this.rootView = rootView;
    this.finalizeDispatchCheckboxCancelSupport = finalizeDispatchCheckboxCancelSupport;
    this.finalizeDispatchFinalmileage = finalizeDispatchFinalmileage;
    this.finalizeDispatchHeader = finalizeDispatchHeader;
    this.finalizeDispatchInputFinalobservation = finalizeDispatchInputFinalobservation;
    this.finalizeDispatchInputlayoutFinalobservation = finalizeDispatchInputlayoutFinalobservation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Unlike the stop-dispatch variant, this root is a ConstraintLayout, not a scrolling
    // container.
    return rootView;
  }

  @NonNull
  public static ActivitySupportDispatchFinalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportDispatchFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; attaching is done below and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_support_dispatch_finalize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportDispatchFinalizeBinding bind(@NonNull View rootView) {
    // id holds the first required view found missing, for the error message.
    int id;
    // The checkbox is checked first, so a layout missing both it and the mileage section reports
    // the checkbox ID.
    missingId: {
      id = R.id.finalize_dispatch_checkbox_cancel_support;
      AppCompatCheckBox finalizeDispatchCheckboxCancelSupport = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchCheckboxCancelSupport == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_finalmileage;
      // The mileage section is found as a plain View, then checked for null before it is wrapped,
      // so an absent section is reported by its own ID.
      View finalizeDispatchFinalmileage = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchFinalmileage == null) {
        break missingId;
      }
      // The nested binding is built immediately, and the raw view is not stored.
      FinalizeDispatchFinalmileageBinding binding_finalizeDispatchFinalmileage = FinalizeDispatchFinalmileageBinding.bind(finalizeDispatchFinalmileage);

      id = R.id.finalize_dispatch_header;
      TextView finalizeDispatchHeader = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchHeader == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_input_finalobservation;
      TextInputEditText finalizeDispatchInputFinalobservation = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchInputFinalobservation == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_inputlayout_finalobservation;
      TextInputLayout finalizeDispatchInputlayoutFinalobservation = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchInputlayoutFinalobservation == null) {
        break missingId;
      }

      // This cast requires the layout root to be a ConstraintLayout.
      return new ActivitySupportDispatchFinalizeBinding((ConstraintLayout) rootView,
          finalizeDispatchCheckboxCancelSupport, binding_finalizeDispatchFinalmileage,
          finalizeDispatchHeader, finalizeDispatchInputFinalobservation,
          finalizeDispatchInputlayoutFinalobservation);
    }
    // The resource name of the last ID tried before the break goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
