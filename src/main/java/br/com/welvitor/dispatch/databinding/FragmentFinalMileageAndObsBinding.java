/*
 * Binds the fragment_final_mileage_and_obs layout, rooted at a ScrollView, to typed fields. These
 * cover an attach button with its LinearLayout and two text inputs, each with a TextInputLayout.
 * inflate creates the tree and passes the root to bind, which finds all six children in order. It
 * fails on the first missing one, otherwise it builds the binding so every field is non-null.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentFinalMileageAndObsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to ScrollView, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton attachBtn;

  @NonNull
  public final LinearLayout attachLinearlayout;

  @NonNull
  public final TextInputEditText finalMileage;

  @NonNull
  public final TextInputLayout finalMileageLayout;

  @NonNull
  public final TextInputEditText finalObservation;

  @NonNull
  public final TextInputLayout finalObservationLayout;

  /**
   * Private, so instances come only from bind once all six views have been found.
   */
  private FragmentFinalMileageAndObsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton attachBtn, @NonNull LinearLayout attachLinearlayout,
      @NonNull TextInputEditText finalMileage, @NonNull TextInputLayout finalMileageLayout,
      @NonNull TextInputEditText finalObservation,
      @NonNull TextInputLayout finalObservationLayout) {
    this.rootView = rootView;
    this.attachBtn = attachBtn;
    this.attachLinearlayout = attachLinearlayout;
    this.finalMileage = finalMileage;
    this.finalMileageLayout = finalMileageLayout;
    this.finalObservation = finalObservation;
    this.finalObservationLayout = finalObservationLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinalMileageAndObsBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached, and no parent is available to build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinalMileageAndObsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's own root, not the parent; attaching, if
    // requested, happens in the next step.
    View root = inflater.inflate(R.layout.fragment_final_mileage_and_obs, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinalMileageAndObsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // A break leaves id holding the view that was not found; the return inside is reached only if
    // none of the six lookups returned null.
    missingId: {
      id = R.id.attach_btn;
      // A view under this id that is not a MaterialButton throws ClassCastException at this
      // assignment rather than being reported as missing.
      MaterialButton attachBtn = ViewBindings.findChildViewById(rootView, id);
      if (attachBtn == null) {
        break missingId;
      }

      id = R.id.attach_linearlayout;
      LinearLayout attachLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (attachLinearlayout == null) {
        break missingId;
      }

      id = R.id.final_mileage;
      TextInputEditText finalMileage = ViewBindings.findChildViewById(rootView, id);
      if (finalMileage == null) {
        break missingId;
      }

      // Each input and its TextInputLayout are separate ids and are checked separately;
      // final_mileage is checked before final_mileage_layout, so if both are missing only
      // final_mileage is named.
      id = R.id.final_mileage_layout;
      TextInputLayout finalMileageLayout = ViewBindings.findChildViewById(rootView, id);
      if (finalMileageLayout == null) {
        break missingId;
      }

      id = R.id.final_observation;
      TextInputEditText finalObservation = ViewBindings.findChildViewById(rootView, id);
      if (finalObservation == null) {
        break missingId;
      }

      id = R.id.final_observation_layout;
      TextInputLayout finalObservationLayout = ViewBindings.findChildViewById(rootView, id);
      if (finalObservationLayout == null) {
        break missingId;
      }

      return new FragmentFinalMileageAndObsBinding((ScrollView) rootView, attachBtn,
          attachLinearlayout, finalMileage, finalMileageLayout, finalObservation,
          finalObservationLayout);
    }
    // Reached only through a break; the resource name from getResourceName, in package:id/entry
    // form, is appended to the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
