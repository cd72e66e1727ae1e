/*
 * Turns the more_refuelling_dialog layout into a typed holder of its views. inflate builds the
 * view tree and hands it to bind. bind looks up three edit fields and the three TextInputLayout
 * wrappers, then passes them with the root to the private constructor. If any child is missing,
 * bind throws instead of returning a partly filled holder.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class MoreRefuellingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText fuelQuantity;

  @NonNull
  public final TextInputLayout fuelQuantityLayout;

  @NonNull
  public final TextInputEditText fuelType;

  @NonNull
  public final TextInputLayout fuelTypeLayout;

  @NonNull
  public final TextInputEditText valuePay;

  @NonNull
  public final TextInputLayout valuePayLayout;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private MoreRefuellingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText fuelQuantity, @NonNull TextInputLayout fuelQuantityLayout,
      @NonNull TextInputEditText fuelType, @NonNull TextInputLayout fuelTypeLayout,
      @NonNull TextInputEditText valuePay, @NonNull TextInputLayout valuePayLayout) {
    this.rootView = rootView;
    this.fuelQuantity = fuelQuantity;
    this.fuelQuantityLayout = fuelQuantityLayout;
    this.fuelType = fuelType;
    this.fuelTypeLayout = fuelTypeLayout;
    this.valuePay = valuePay;
    this.valuePayLayout = valuePayLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreRefuellingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreRefuellingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the branch below, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.more_refuelling_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreRefuellingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the first missing view; if
      // fuel_quantity is found but fuel_quantity_layout is not, the message names
      // fuel_quantity_layout.
      id = R.id.fuel_quantity;
      TextInputEditText fuelQuantity = ViewBindings.findChildViewById(rootView, id);
      if (fuelQuantity == null) {
        break missingId;
      }

      id = R.id.fuel_quantity_layout;
      TextInputLayout fuelQuantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (fuelQuantityLayout == null) {
        break missingId;
      }

      id = R.id.fuel_type;
      TextInputEditText fuelType = ViewBindings.findChildViewById(rootView, id);
      if (fuelType == null) {
        break missingId;
      }

      id = R.id.fuel_type_layout;
      TextInputLayout fuelTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fuelTypeLayout == null) {
        break missingId;
      }

      id = R.id.value_pay;
      TextInputEditText valuePay = ViewBindings.findChildViewById(rootView, id);
      if (valuePay == null) {
        break missingId;
      }

      id = R.id.value_pay_layout;
      TextInputLayout valuePayLayout = ViewBindings.findChildViewById(rootView, id);
      if (valuePayLayout == null) {
        break missingId;
      }

      // Throws ClassCastException when the view given to bind is not a ConstraintLayout.
      return new MoreRefuellingDialogBinding((ConstraintLayout) rootView, fuelQuantity,
          fuelQuantityLayout, fuelType, fuelTypeLayout, valuePay, valuePayLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
