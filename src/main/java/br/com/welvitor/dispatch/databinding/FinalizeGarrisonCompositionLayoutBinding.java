/*
 * Binds the finalize_garrison_composition_layout layout, a CardView holding a vehicle text view
 * and a final mileage TextInputEditText. Both inflate methods feed the inflated root to bind,
 * which requires both children before building the binding. Callers can then write the vehicle
 * label and read the mileage input through non-null fields.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;

public final class FinalizeGarrisonCompositionLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView finalizeGarrisonCompositionVehicle;

  @NonNull
  public final TextInputEditText finalizeGarrisonInputFinalmileage;

  private FinalizeGarrisonCompositionLayoutBinding(@NonNull CardView rootView,
      @NonNull TextView finalizeGarrisonCompositionVehicle,
      @NonNull TextInputEditText finalizeGarrisonInputFinalmileage) {
    this.rootView = rootView;
    this.finalizeGarrisonCompositionVehicle = finalizeGarrisonCompositionVehicle;
    this.finalizeGarrisonInputFinalmileage = finalizeGarrisonInputFinalmileage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FinalizeGarrisonCompositionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, as the view is attached by an
   * explicit addView after inflation.
   */
  @NonNull
  public static FinalizeGarrisonCompositionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.finalize_garrison_composition_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinalizeGarrisonCompositionLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // The vehicle text view is checked before the mileage input, so when both are absent the
    // exception names only the vehicle id.
    missingId: {
      id = R.id.finalize_garrison_composition_vehicle;
      TextView finalizeGarrisonCompositionVehicle = ViewBindings.findChildViewById(rootView, id);
      if (finalizeGarrisonCompositionVehicle == null) {
        break missingId;
      }

      id = R.id.finalize_garrison_input_finalmileage;
      TextInputEditText finalizeGarrisonInputFinalmileage = ViewBindings.findChildViewById(rootView, id);
      if (finalizeGarrisonInputFinalmileage == null) {
        break missingId;
      }

      // The root is cast to CardView only after both lookups, so a missing child is reported
      // before a wrong root type would raise ClassCastException.
      return new FinalizeGarrisonCompositionLayoutBinding((CardView) rootView,
          finalizeGarrisonCompositionVehicle, finalizeGarrisonInputFinalmileage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
