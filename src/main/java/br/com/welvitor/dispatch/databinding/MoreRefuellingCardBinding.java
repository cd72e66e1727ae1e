/*
 * Binds an extra-refuelling card with a CardView root, holding a delete button and three
 * VerticalTitledInfo views. The inflate overloads create the card and hand it to bind. bind checks
 * the children in a fixed order and throws naming the first one missing. It builds the binding
 * only when all four are found.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.view.VerticalTitledInfo;

public final class MoreRefuellingCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton deleteBtn;

  /**
   * VerticalTitledInfo is a view class of this app; fuelQuantity, fuelType and valuePay share that
   * type.
   */
  @NonNull
  public final VerticalTitledInfo fuelQuantity;

  @NonNull
  public final VerticalTitledInfo fuelType;

  @NonNull
  public final VerticalTitledInfo valuePay;

  private MoreRefuellingCardBinding(@NonNull CardView rootView, @NonNull ImageButton deleteBtn,
      @NonNull VerticalTitledInfo fuelQuantity, @NonNull VerticalTitledInfo fuelType,
      @NonNull VerticalTitledInfo valuePay) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.fuelQuantity = fuelQuantity;
    this.fuelType = fuelType;
    this.valuePay = valuePay;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreRefuellingCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the card to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreRefuellingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView below; passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.more_refuelling_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreRefuellingCardBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the exception can name it.
    int id;
    missingId: {
      id = R.id.delete_btn;
      // delete_btn is checked first, so if it and any other child are missing, the message names
      // delete_btn.
      ImageButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.fuel_quantity;
      VerticalTitledInfo fuelQuantity = ViewBindings.findChildViewById(rootView, id);
      if (fuelQuantity == null) {
        break missingId;
      }

      id = R.id.fuel_type;
      VerticalTitledInfo fuelType = ViewBindings.findChildViewById(rootView, id);
      if (fuelType == null) {
        break missingId;
      }

      id = R.id.value_pay;
      // Same R.id.value_pay constant that MaintenanceCardLayoutBinding uses. In this layout it
      // must be a VerticalTitledInfo, or the assignment throws ClassCastException.
      VerticalTitledInfo valuePay = ViewBindings.findChildViewById(rootView, id);
      if (valuePay == null) {
        break missingId;
      }

      // The root is cast to CardView only after all four lookups succeed.
      return new MoreRefuellingCardBinding((CardView) rootView, deleteBtn, fuelQuantity, fuelType,
          valuePay);
    }
    // Reached only through a break; id still holds the ID that was not found, turned into a
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
