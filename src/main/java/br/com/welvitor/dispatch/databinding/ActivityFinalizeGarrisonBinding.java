/*
 * Binds the finalize-garrison screen, whose root is a ScrollView holding a linear container and
 * one observation field with its text-input layout. Either inflate overload leads to bind, which
 * checks the three children in order and throws with the name of the first missing id, so a built
 * instance has every field set.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityFinalizeGarrisonBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Held as a LinearLayout, which is a ViewGroup, so child views can be added to it at runtime.
   * bind checks only that the container exists, not what it holds.
   */
  @NonNull
  public final LinearLayout finalizeGarrisonCompositionsLinearLayout;

  @NonNull
  public final TextInputEditText finalizeGarrisonInputFinalobservation;

  @NonNull
  public final TextInputLayout finalizeGarrisonInputlayoutFinalobservation;

  /**
   * Private, so the three children reach it only after bind has checked them.
   */
  private ActivityFinalizeGarrisonBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout finalizeGarrisonCompositionsLinearLayout,
      @NonNull TextInputEditText finalizeGarrisonInputFinalobservation,
      @NonNull TextInputLayout finalizeGarrisonInputlayoutFinalobservation) {
    this.rootView = rootView;
    this.finalizeGarrisonCompositionsLinearLayout = finalizeGarrisonCompositionsLinearLayout;
    this.finalizeGarrisonInputFinalobservation = finalizeGarrisonInputFinalobservation;
    this.finalizeGarrisonInputlayoutFinalobservation = finalizeGarrisonInputlayoutFinalobservation;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinalizeGarrisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinalizeGarrisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the returned view is this layout's root rather than parent. parent
    // only supplies layout params here, and addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.activity_finalize_garrison, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinalizeGarrisonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.finalize_garrison_compositions_linear_layout;
      LinearLayout finalizeGarrisonCompositionsLinearLayout = ((LinearLayout) ViewBindings.findChildViewById(rootView, id));
      if (finalizeGarrisonCompositionsLinearLayout == null) {
        break missingId;
      }

      id = R.id.finalize_garrison_input_finalobservation;
      TextInputEditText finalizeGarrisonInputFinalobservation = ((TextInputEditText) ViewBindings.findChildViewById(rootView, id));
      if (finalizeGarrisonInputFinalobservation == null) {
        break missingId;
      }

      id = R.id.finalize_garrison_inputlayout_finalobservation;
      TextInputLayout finalizeGarrisonInputlayoutFinalobservation = ((TextInputLayout) ViewBindings.findChildViewById(rootView, id));
      if (finalizeGarrisonInputlayoutFinalobservation == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind gets a view that is not a ScrollView.
      return new ActivityFinalizeGarrisonBinding((ScrollView) rootView,
          finalizeGarrisonCompositionsLinearLayout, finalizeGarrisonInputFinalobservation,
          finalizeGarrisonInputlayoutFinalobservation);
    }
    // Only the first missing id in the order above is named. With all three absent, the message
    // names finalize_garrison_compositions_linear_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
