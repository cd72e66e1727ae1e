/*
 * Holds typed references to the views of the refuelling_card_layout resource so callers need not
 * look them up by id. Callers get an instance through either inflate overload, which creates the
 * view tree and hands it to bind, or by calling bind on an existing tree. bind looks up twenty
 * child views in a fixed order, wraps the attach view in a nested AttachCardBinding, and passes
 * everything to the private constructor. If any lookup fails, no instance is built, and a
 * NullPointerException names the first id that could not be found.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.view.NonScrollRecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RefuellingCardLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to CardView, so a root of any other class
   * throws ClassCastException there.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Stored as a nested binding built from the view with id attach, not as the raw view, so that
   * layout's children are reached through this field.
   */
  @NonNull
  public final AttachCardBinding attach;

  @NonNull
  public final MaterialButton attachBtn;

  @NonNull
  public final LinearLayout attachLayout;

  @NonNull
  public final TextView attachTitle;

  @NonNull
  public final TextInputEditText authorizationCode;

  @NonNull
  public final TextInputLayout authorizationCodeLayout;

  @NonNull
  public final TextInputEditText currentKm;

  @NonNull
  public final TextInputLayout currentKmLayout;

  @NonNull
  public final TextInputEditText fuelQuantity;

  @NonNull
  public final TextInputLayout fuelQuantityLayout;

  @NonNull
  public final TextInputEditText fuelType;

  @NonNull
  public final TextInputLayout fuelTypeLayout;

  @NonNull
  public final Chip fullTank;

  /**
   * Declared as the app's NonScrollRecyclerView, so the view with id listview must be that class
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final NonScrollRecyclerView listview;

  @NonNull
  public final MaterialButton moreRefuellingBtn;

  @NonNull
  public final Chip notRefuelling;

  /**
   * Typed as plain View, so bind accepts a view of any class under refuelling_color_margin.
   */
  @NonNull
  public final View refuellingColorMargin;

  @NonNull
  public final TextInputEditText refuellingValuePay;

  @NonNull
  public final TextInputLayout refuellingValuePayLayout;

  @NonNull
  public final TextView refuellingVehicleTitle;

  private RefuellingCardLayoutBinding(@NonNull CardView rootView, @NonNull AttachCardBinding attach,
      @NonNull MaterialButton attachBtn, @NonNull LinearLayout attachLayout,
      @NonNull TextView attachTitle, @NonNull TextInputEditText authorizationCode,
      @NonNull TextInputLayout authorizationCodeLayout, @NonNull TextInputEditText currentKm,
      @NonNull TextInputLayout currentKmLayout, @NonNull TextInputEditText fuelQuantity,
      @NonNull TextInputLayout fuelQuantityLayout, @NonNull TextInputEditText fuelType,
      @NonNull TextInputLayout fuelTypeLayout, @NonNull Chip fullTank,
      @NonNull NonScrollRecyclerView listview, @NonNull MaterialButton moreRefuellingBtn,
      @NonNull Chip notRefuelling, @NonNull View refuellingColorMargin,
      @NonNull TextInputEditText refuellingValuePay,
      @NonNull TextInputLayout refuellingValuePayLayout, @NonNull TextView refuellingVehicleTitle) {
    this.rootView = rootView;
    this.attach = attach;
    this.attachBtn = attachBtn;
    this.attachLayout = attachLayout;
    this.attachTitle = attachTitle;
    this.authorizationCode = authorizationCode;
    this.authorizationCodeLayout = authorizationCodeLayout;
    this.currentKm = currentKm;
    this.currentKmLayout = currentKmLayout;
    this.fuelQuantity = fuelQuantity;
    this.fuelQuantityLayout = fuelQuantityLayout;
    this.fuelType = fuelType;
    this.fuelTypeLayout = fuelTypeLayout;
    this.fullTank = fullTank;
    this.listview = listview;
    this.moreRefuellingBtn = moreRefuellingBtn;
    this.notRefuelling = notRefuelling;
    this.refuellingColorMargin = refuellingColorMargin;
    this.refuellingValuePay = refuellingValuePay;
    this.refuellingValuePayLayout = refuellingValuePayLayout;
    this.refuellingVehicleTitle = refuellingVehicleTitle;
  }

  /**
   * Gives back the same view object bind received, narrowed to CardView.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. Without a parent, the root's layout_ attributes
   * have nothing to be resolved against until the caller adds it to a container.
   */
  @NonNull
  public static RefuellingCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefuellingCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attachToParent is true makes the inflater return the inflated card
    // rather than parent, while a non-null parent still supplies the LayoutParams. Attaching is
    // then done by hand so that bind receives the card.
    View root = inflater.inflate(R.layout.refuelling_card_layout, parent, false);
    // parent must be non-null whenever attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefuellingCardLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    // id is declared outside the labeled block so that after a break it still holds the id whose
    // lookup failed.
    missingId: {
      id = R.id.attach;
      View attach = ViewBindings.findChildViewById(rootView, id);
      if (attach == null) {
        break missingId;
      }
      // The nested binding is created right after the attach lookup succeeds, so it runs before
      // the remaining nineteen lookups are checked.
      AttachCardBinding binding_attach = AttachCardBinding.bind(attach);

      id = R.id.attach_btn;
      // The generic lookup result is cast to MaterialButton on assignment. A view of another class
      // under this id throws ClassCastException here instead of breaking out.
      MaterialButton attachBtn = ViewBindings.findChildViewById(rootView, id);
      if (attachBtn == null) {
        break missingId;
      }

      id = R.id.attach_layout;
      LinearLayout attachLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachLayout == null) {
        break missingId;
      }

      id = R.id.attach_title;
      TextView attachTitle = ViewBindings.findChildViewById(rootView, id);
      if (attachTitle == null) {
        break missingId;
      }

      id = R.id.authorization_code;
      TextInputEditText authorizationCode = ViewBindings.findChildViewById(rootView, id);
      if (authorizationCode == null) {
        break missingId;
      }

      id = R.id.authorization_code_layout;
      TextInputLayout authorizationCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorizationCodeLayout == null) {
        break missingId;
      }

      // Lookups stop at the first failure. For example, if both current_km and fuel_type were
      // absent, only current_km would be reported, and fuel_type would never be searched for.
      id = R.id.current_km;
      TextInputEditText currentKm = ViewBindings.findChildViewById(rootView, id);
      if (currentKm == null) {
        break missingId;
      }

      id = R.id.current_km_layout;
      TextInputLayout currentKmLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentKmLayout == null) {
        break missingId;
      }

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

      id = R.id.full_tank;
      Chip fullTank = ViewBindings.findChildViewById(rootView, id);
      if (fullTank == null) {
        break missingId;
      }

      id = R.id.listview;
      NonScrollRecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.more_refuelling_btn;
      MaterialButton moreRefuellingBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreRefuellingBtn == null) {
        break missingId;
      }

      id = R.id.not_refuelling;
      Chip notRefuelling = ViewBindings.findChildViewById(rootView, id);
      if (notRefuelling == null) {
        break missingId;
      }

      id = R.id.refuelling_color_margin;
      View refuellingColorMargin = ViewBindings.findChildViewById(rootView, id);
      if (refuellingColorMargin == null) {
        break missingId;
      }

      id = R.id.refuelling_value_pay;
      TextInputEditText refuellingValuePay = ViewBindings.findChildViewById(rootView, id);
      if (refuellingValuePay == null) {
        break missingId;
      }

      id = R.id.refuelling_value_pay_layout;
      TextInputLayout refuellingValuePayLayout = ViewBindings.findChildViewById(rootView, id);
      if (refuellingValuePayLayout == null) {
        break missingId;
      }

      id = R.id.refuelling_vehicle_title;
      TextView refuellingVehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (refuellingVehicleTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The CardView cast happens here, after the
      // lookups, so a wrong root class surfaces only once every child has been found.
      return new RefuellingCardLayoutBinding((CardView) rootView, binding_attach, attachBtn,
          attachLayout, attachTitle, authorizationCode, authorizationCodeLayout, currentKm,
          currentKmLayout, fuelQuantity, fuelQuantityLayout, fuelType, fuelTypeLayout, fullTank,
          listview, moreRefuellingBtn, notRefuelling, refuellingColorMargin, refuellingValuePay,
          refuellingValuePayLayout, refuellingVehicleTitle);
    }
    // Turns the numeric id left by the break into its full resource name, in package:id/name form,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout mismatch show up at bind time rather than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
