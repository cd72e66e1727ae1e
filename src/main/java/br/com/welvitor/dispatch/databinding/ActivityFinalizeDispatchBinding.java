/*
 * Binds the finalize-dispatch screen's layout. It inflates that layout or takes an existing root,
 * finds each required child by id, and holds the results in final fields, so callers reach the
 * widgets without repeated lookups. Both inflate overloads end in bind, which checks the children
 * in a fixed order. It then either builds the object through the private constructor or throws,
 * naming the first id it could not find. The root must be a ScrollView, and the final-mileage
 * section is kept as its own nested binding rather than as a plain view.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityFinalizeDispatchBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which narrows the return type to ScrollView, so
   * callers get the scroll container without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Seven required checkboxes start here. bind fails if any of their ids is missing. If an id
   * exists on a view that is not an AppCompatCheckBox, the cast throws ClassCastException instead.
   */
  @NonNull
  public final AppCompatCheckBox finalizeDispatchCheckboxFlagrant;

  @NonNull
  public final AppCompatCheckBox finalizeDispatchCheckboxIndicted;

  @NonNull
  public final AppCompatCheckBox finalizeDispatchCheckboxInfracionalact;

  @NonNull
  public final AppCompatCheckBox finalizeDispatchCheckboxNotcriminal;

  @NonNull
  public final AppCompatCheckBox finalizeDispatchCheckboxNotfound;

  @NonNull
  public final AppCompatCheckBox finalizeDispatchCheckboxPoliceAuthority;

  @NonNull
  public final AppCompatCheckBox finalizeDispatchCheckboxPublicpatrimony;

  /**
   * Nested binding built from the view found at the final-mileage id, so the children of that
   * section are reached through this object rather than through a raw view.
   */
  @NonNull
  public final FinalizeDispatchFinalmileageBinding finalizeDispatchFinalmileage;

  @NonNull
  public final TextView finalizeDispatchHeader;

  /**
   * Each edit text pairs with the TextInputLayout of the same suffix declared below. The layout is
   * the view that can show a hint or an error, and the edit text holds the typed text.
   */
  @NonNull
  public final TextInputEditText finalizeDispatchInputFinalobservation;

  @NonNull
  public final TextInputEditText finalizeDispatchInputProvidence;

  @NonNull
  public final TextInputEditText finalizeDispatchInputReason;

  @NonNull
  public final TextInputLayout finalizeDispatchInputlayoutFinalobservation;

  @NonNull
  public final TextInputLayout finalizeDispatchInputlayoutProvidence;

  @NonNull
  public final TextInputLayout finalizeDispatchInputlayoutReason;

  /**
   * Private, so instances come only from bind, after every reference has been checked for null.
   * The constructor only stores references and does no lookups.
   */
  private ActivityFinalizeDispatchBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatCheckBox finalizeDispatchCheckboxFlagrant,
      @NonNull AppCompatCheckBox finalizeDispatchCheckboxIndicted,
      @NonNull AppCompatCheckBox finalizeDispatchCheckboxInfracionalact,
      @NonNull AppCompatCheckBox finalizeDispatchCheckboxNotcriminal,
      @NonNull AppCompatCheckBox finalizeDispatchCheckboxNotfound,
      @NonNull AppCompatCheckBox finalizeDispatchCheckboxPoliceAuthority,
      @NonNull AppCompatCheckBox finalizeDispatchCheckboxPublicpatrimony,
      @NonNull FinalizeDispatchFinalmileageBinding finalizeDispatchFinalmileage,
      @NonNull TextView finalizeDispatchHeader,
      @NonNull TextInputEditText finalizeDispatchInputFinalobservation,
      @NonNull TextInputEditText finalizeDispatchInputProvidence,
      @NonNull TextInputEditText finalizeDispatchInputReason,
      @NonNull TextInputLayout finalizeDispatchInputlayoutFinalobservation,
      @NonNull TextInputLayout finalizeDispatchInputlayoutProvidence,
      @NonNull TextInputLayout finalizeDispatchInputlayoutReason) {
    this.rootView = rootView;
    this.finalizeDispatchCheckboxFlagrant = finalizeDispatchCheckboxFlagrant;
    this.finalizeDispatchCheckboxIndicted = finalizeDispatchCheckboxIndicted;
    this.finalizeDispatchCheckboxInfracionalact = finalizeDispatchCheckboxInfracionalact;
    this.finalizeDispatchCheckboxNotcriminal = finalizeDispatchCheckboxNotcriminal;
    this.finalizeDispatchCheckboxNotfound = finalizeDispatchCheckboxNotfound;
    this.finalizeDispatchCheckboxPoliceAuthority = finalizeDispatchCheckboxPoliceAuthority;
    this.finalizeDispatchCheckboxPublicpatrimony = finalizeDispatchCheckboxPublicpatrimony;
    this.finalizeDispatchFinalmileage = finalizeDispatchFinalmileage;
    this.finalizeDispatchHeader = finalizeDispatchHeader;
    this.finalizeDispatchInputFinalobservation = finalizeDispatchInputFinalobservation;
    this.finalizeDispatchInputProvidence = finalizeDispatchInputProvidence;
    this.finalizeDispatchInputReason = finalizeDispatchInputReason;
    this.finalizeDispatchInputlayoutFinalobservation = finalizeDispatchInputlayoutFinalobservation;
    this.finalizeDispatchInputlayoutProvidence = finalizeDispatchInputlayoutProvidence;
    this.finalizeDispatchInputlayoutReason = finalizeDispatchInputlayoutReason;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinalizeDispatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinalizeDispatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach off lets the inflater build layout params for the root
    // from parent. This method then does the attaching itself, so the returned view is this
    // layout's root and not parent.
    View root = inflater.inflate(R.layout.activity_finalize_dispatch, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so a missing child throws after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFinalizeDispatchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss, so only that one id is
      // reported even when several are absent.
      id = R.id.finalize_dispatch_checkbox_flagrant;
      AppCompatCheckBox finalizeDispatchCheckboxFlagrant = ((AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchCheckboxFlagrant == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_checkbox_indicted;
      AppCompatCheckBox finalizeDispatchCheckboxIndicted = ((AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchCheckboxIndicted == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_checkbox_infracionalact;
      AppCompatCheckBox finalizeDispatchCheckboxInfracionalact = ((AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchCheckboxInfracionalact == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_checkbox_notcriminal;
      AppCompatCheckBox finalizeDispatchCheckboxNotcriminal = ((AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchCheckboxNotcriminal == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_checkbox_notfound;
      AppCompatCheckBox finalizeDispatchCheckboxNotfound = ((AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchCheckboxNotfound == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_checkbox_policeAuthority;
      AppCompatCheckBox finalizeDispatchCheckboxPoliceAuthority = ((AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchCheckboxPoliceAuthority == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_checkbox_publicpatrimony;
      AppCompatCheckBox finalizeDispatchCheckboxPublicpatrimony = ((AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchCheckboxPublicpatrimony == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_finalmileage;
      // Found as a plain View because its type comes from the included layout. The null check
      // covers only the include's root, and its contents are left to the nested bind call below.
      View _finalizeDispatchFinalmileage = ViewBindings.findChildViewById(rootView, id);
      if (_finalizeDispatchFinalmileage == null) {
        break missingId;
      }
      FinalizeDispatchFinalmileageBinding finalizeDispatchFinalmileage = FinalizeDispatchFinalmileageBinding.bind(_finalizeDispatchFinalmileage);

      id = R.id.finalize_dispatch_header;
      TextView finalizeDispatchHeader = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchHeader == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_input_finalobservation;
      TextInputEditText finalizeDispatchInputFinalobservation = ((TextInputEditText) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchInputFinalobservation == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_input_providence;
      TextInputEditText finalizeDispatchInputProvidence = ((TextInputEditText) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchInputProvidence == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_input_reason;
      TextInputEditText finalizeDispatchInputReason = ((TextInputEditText) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchInputReason == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_inputlayout_finalobservation;
      TextInputLayout finalizeDispatchInputlayoutFinalobservation = ((TextInputLayout) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchInputlayoutFinalobservation == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_inputlayout_providence;
      TextInputLayout finalizeDispatchInputlayoutProvidence = ((TextInputLayout) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchInputlayoutProvidence == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_inputlayout_reason;
      TextInputLayout finalizeDispatchInputlayoutReason = ((TextInputLayout) ViewBindings.findChildViewById(rootView, id));
      if (finalizeDispatchInputlayoutReason == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if
      // bind was handed a root that is not a ScrollView.
      return new ActivityFinalizeDispatchBinding((ScrollView) rootView,
          finalizeDispatchCheckboxFlagrant, finalizeDispatchCheckboxIndicted,
          finalizeDispatchCheckboxInfracionalact, finalizeDispatchCheckboxNotcriminal,
          finalizeDispatchCheckboxNotfound, finalizeDispatchCheckboxPoliceAuthority,
          finalizeDispatchCheckboxPublicpatrimony, finalizeDispatchFinalmileage,
          finalizeDispatchHeader, finalizeDispatchInputFinalobservation,
          finalizeDispatchInputProvidence, finalizeDispatchInputReason,
          finalizeDispatchInputlayoutFinalobservation, finalizeDispatchInputlayoutProvidence,
          finalizeDispatchInputlayoutReason);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    // For example, if only the header is missing, id still holds R.id.finalize_dispatch_header at
    // the break, and the message ends with id/finalize_dispatch_header.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown, not returned as null, so no caller ever receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
