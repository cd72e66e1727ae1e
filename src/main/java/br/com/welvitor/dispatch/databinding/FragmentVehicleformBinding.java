/*
 * Holds direct references to the views of the vehicle form layout: a ScrollView root plus the
 * checkbox, buttons, card, headers, text inputs and picture row that other code reads and fills.
 * Callers either inflate the layout through one of the two inflate methods or pass an already
 * inflated root to bind. Both paths end in bind, which looks every view up by resource id and only
 * then calls the private constructor. If any id cannot be found, bind throws a
 * NullPointerException naming that id instead of returning a partly filled object, so a returned
 * instance has all its fields set.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Final and built only through bind, so the set of views it exposes is fixed by the lookups in
 * that method. Adding a view means adding a field, a constructor parameter, a lookup and an
 * argument, all in matching order.
 */
public final class FragmentVehicleformBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which returns the ScrollView type rather than
   * plain View so callers can use it without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatCheckBox apprehendedVehicleCheckbox;

  @NonNull
  public final MaterialButton vehicleAddpictureBtn;

  @NonNull
  public final CardView vehicleApprehendedCardview;

  @NonNull
  public final TextView vehicleApprehendedHeader;

  /**
   * The apprehended-vehicle description, destination and receiver inputs are three separate
   * edit-text fields; only destination and receiver also have an input-layout field below.
   */
  @NonNull
  public final TextInputEditText vehicleApprehendedInputDescription;

  @NonNull
  public final TextInputEditText vehicleApprehendedInputDestination;

  @NonNull
  public final TextInputEditText vehicleApprehendedInputReceiver;

  /**
   * Input-layout fields are looked up by their own ids, independently of the edit-text fields, so
   * nothing in this class links a layout to a particular text field.
   */
  @NonNull
  public final TextInputLayout vehicleApprehendedInputlayoutDestination;

  @NonNull
  public final TextInputLayout vehicleApprehendedInputlayoutReceiver;

  /**
   * The vehicleInput edit texts and the vehicleInputlayout fields starting at
   * vehicleInputlayoutBrandmodel come in ten name pairs, and bind finds the two members of each
   * pair by two different ids.
   */
  @NonNull
  public final TextInputEditText vehicleInputBrandmodel;

  @NonNull
  public final TextInputEditText vehicleInputChassis;

  @NonNull
  public final TextInputEditText vehicleInputCity;

  @NonNull
  public final TextInputEditText vehicleInputColor;

  @NonNull
  public final TextInputEditText vehicleInputFabricationyear;

  @NonNull
  public final TextInputEditText vehicleInputIndividual;

  @NonNull
  public final TextInputEditText vehicleInputModelyear;

  @NonNull
  public final TextInputEditText vehicleInputPlate;

  @NonNull
  public final TextInputEditText vehicleInputRenavam;

  @NonNull
  public final TextInputEditText vehicleInputType;

  @NonNull
  public final TextInputLayout vehicleInputlayoutBrandmodel;

  @NonNull
  public final TextInputLayout vehicleInputlayoutChassis;

  @NonNull
  public final TextInputLayout vehicleInputlayoutCity;

  @NonNull
  public final TextInputLayout vehicleInputlayoutColor;

  @NonNull
  public final TextInputLayout vehicleInputlayoutFabricationyear;

  @NonNull
  public final TextInputLayout vehicleInputlayoutIndividual;

  @NonNull
  public final TextInputLayout vehicleInputlayoutModelyear;

  @NonNull
  public final TextInputLayout vehicleInputlayoutPlate;

  @NonNull
  public final TextInputLayout vehicleInputlayoutRenavam;

  @NonNull
  public final TextInputLayout vehicleInputlayoutType;

  @NonNull
  public final TextView vehiclePictureHeader;

  @NonNull
  public final LinearLayout vehiclePictureLinearlayout;

  @NonNull
  public final MaterialButton vehicleRelatedOccurrencesBtn;

  /**
   * Private, and only bind in this file calls it, so every argument reaching here has already
   * passed a null check. The parameter order must match the argument order at the end of bind,
   * since many neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentVehicleformBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatCheckBox apprehendedVehicleCheckbox,
      @NonNull MaterialButton vehicleAddpictureBtn, @NonNull CardView vehicleApprehendedCardview,
      @NonNull TextView vehicleApprehendedHeader,
      @NonNull TextInputEditText vehicleApprehendedInputDescription,
      @NonNull TextInputEditText vehicleApprehendedInputDestination,
      @NonNull TextInputEditText vehicleApprehendedInputReceiver,
      @NonNull TextInputLayout vehicleApprehendedInputlayoutDestination,
      @NonNull TextInputLayout vehicleApprehendedInputlayoutReceiver,
      @NonNull TextInputEditText vehicleInputBrandmodel,
      @NonNull TextInputEditText vehicleInputChassis, @NonNull TextInputEditText vehicleInputCity,
      @NonNull TextInputEditText vehicleInputColor,
      @NonNull TextInputEditText vehicleInputFabricationyear,
      @NonNull TextInputEditText vehicleInputIndividual,
      @NonNull TextInputEditText vehicleInputModelyear, @NonNull TextInputEditText vehicleInputPlate,
      @NonNull TextInputEditText vehicleInputRenavam, @NonNull TextInputEditText vehicleInputType,
      @NonNull TextInputLayout vehicleInputlayoutBrandmodel,
      @NonNull TextInputLayout vehicleInputlayoutChassis,
      @NonNull TextInputLayout vehicleInputlayoutCity,
      @NonNull TextInputLayout vehicleInputlayoutColor,
      @NonNull TextInputLayout vehicleInputlayoutFabricationyear,
      @NonNull TextInputLayout vehicleInputlayoutIndividual,
      @NonNull TextInputLayout vehicleInputlayoutModelyear,
      @NonNull TextInputLayout vehicleInputlayoutPlate,
      @NonNull TextInputLayout vehicleInputlayoutRenavam,
      @NonNull TextInputLayout vehicleInputlayoutType, @NonNull TextView vehiclePictureHeader,
      @NonNull LinearLayout vehiclePictureLinearlayout,
      @NonNull MaterialButton vehicleRelatedOccurrencesBtn) {
    // Plain stores with no validation; the fields are final, so these references are fixed for the
    // object's life.
    this.rootView = rootView;
    this.apprehendedVehicleCheckbox = apprehendedVehicleCheckbox;
    this.vehicleAddpictureBtn = vehicleAddpictureBtn;
    this.vehicleApprehendedCardview = vehicleApprehendedCardview;
    this.vehicleApprehendedHeader = vehicleApprehendedHeader;
    this.vehicleApprehendedInputDescription = vehicleApprehendedInputDescription;
    this.vehicleApprehendedInputDestination = vehicleApprehendedInputDestination;
    this.vehicleApprehendedInputReceiver = vehicleApprehendedInputReceiver;
    this.vehicleApprehendedInputlayoutDestination = vehicleApprehendedInputlayoutDestination;
    this.vehicleApprehendedInputlayoutReceiver = vehicleApprehendedInputlayoutReceiver;
    this.vehicleInputBrandmodel = vehicleInputBrandmodel;
    this.vehicleInputChassis = vehicleInputChassis;
    this.vehicleInputCity = vehicleInputCity;
    this.vehicleInputColor = vehicleInputColor;
    this.vehicleInputFabricationyear = vehicleInputFabricationyear;
    this.vehicleInputIndividual = vehicleInputIndividual;
    this.vehicleInputModelyear = vehicleInputModelyear;
    this.vehicleInputPlate = vehicleInputPlate;
    this.vehicleInputRenavam = vehicleInputRenavam;
    this.vehicleInputType = vehicleInputType;
    this.vehicleInputlayoutBrandmodel = vehicleInputlayoutBrandmodel;
    this.vehicleInputlayoutChassis = vehicleInputlayoutChassis;
    this.vehicleInputlayoutCity = vehicleInputlayoutCity;
    this.vehicleInputlayoutColor = vehicleInputlayoutColor;
    this.vehicleInputlayoutFabricationyear = vehicleInputlayoutFabricationyear;
    this.vehicleInputlayoutIndividual = vehicleInputlayoutIndividual;
    this.vehicleInputlayoutModelyear = vehicleInputlayoutModelyear;
    this.vehicleInputlayoutPlate = vehicleInputlayoutPlate;
    this.vehicleInputlayoutRenavam = vehicleInputlayoutRenavam;
    this.vehicleInputlayoutType = vehicleInputlayoutType;
    this.vehiclePictureHeader = vehiclePictureHeader;
    this.vehiclePictureLinearlayout = vehiclePictureLinearlayout;
    this.vehicleRelatedOccurrencesBtn = vehicleRelatedOccurrencesBtn;
  }

  /**
   * Returns the same ScrollView that bind received, which on the inflate paths is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add it to a view hierarchy itself.
   */
  @NonNull
  public static FragmentVehicleformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater even when attachToParent is true. The parent, if any, still
    // supplies layout parameters, and attaching is done separately below so that bind receives the
    // inflated view itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_vehicleform, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise the addView call below
    // throws a NullPointerException before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Works for any view whose tree holds every required id, not only one made by inflate. rootView
   * must be a ScrollView, since the final cast would otherwise throw ClassCastException after all
   * lookups succeed.
   */
  @NonNull
  public static FragmentVehicleformBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after a break it still holds the id of the
    // lookup that failed, which the code after the block turns into a readable resource name.
    int id;
    // Each lookup below sets id first and leaves the block with break on null, so the checks form
    // an ordered sequence that stops at the first missing view; in that case the later views are
    // never looked up.
    missingId: {
      id = R.id.apprehended_vehicle_checkbox;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id, rather than throwing. The assignment to an AppCompatCheckBox variable casts the
      // result, so a view with this id but an unrelated class fails here with ClassCastException.
      AppCompatCheckBox apprehendedVehicleCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (apprehendedVehicleCheckbox == null) {
        break missingId;
      }

      id = R.id.vehicle_addpicture_btn;
      MaterialButton vehicleAddpictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (vehicleAddpictureBtn == null) {
        break missingId;
      }

      id = R.id.vehicle_apprehended_cardview;
      CardView vehicleApprehendedCardview = ViewBindings.findChildViewById(rootView, id);
      if (vehicleApprehendedCardview == null) {
        break missingId;
      }

      id = R.id.vehicle_apprehended_header;
      TextView vehicleApprehendedHeader = ViewBindings.findChildViewById(rootView, id);
      if (vehicleApprehendedHeader == null) {
        break missingId;
      }

      // Example of the ordering: if both this description input and the plate input were absent,
      // the exception would name only vehicle_apprehended_input_description, because this check
      // comes first and the block is left before the plate lookup.
      id = R.id.vehicle_apprehended_input_description;
      TextInputEditText vehicleApprehendedInputDescription = ViewBindings.findChildViewById(rootView, id);
      if (vehicleApprehendedInputDescription == null) {
        break missingId;
      }

      id = R.id.vehicle_apprehended_input_destination;
      TextInputEditText vehicleApprehendedInputDestination = ViewBindings.findChildViewById(rootView, id);
      if (vehicleApprehendedInputDestination == null) {
        break missingId;
      }

      id = R.id.vehicle_apprehended_input_receiver;
      TextInputEditText vehicleApprehendedInputReceiver = ViewBindings.findChildViewById(rootView, id);
      if (vehicleApprehendedInputReceiver == null) {
        break missingId;
      }

      id = R.id.vehicle_apprehended_inputlayout_destination;
      TextInputLayout vehicleApprehendedInputlayoutDestination = ViewBindings.findChildViewById(rootView, id);
      if (vehicleApprehendedInputlayoutDestination == null) {
        break missingId;
      }

      id = R.id.vehicle_apprehended_inputlayout_receiver;
      TextInputLayout vehicleApprehendedInputlayoutReceiver = ViewBindings.findChildViewById(rootView, id);
      if (vehicleApprehendedInputlayoutReceiver == null) {
        break missingId;
      }

      id = R.id.vehicle_input_brandmodel;
      TextInputEditText vehicleInputBrandmodel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputBrandmodel == null) {
        break missingId;
      }

      id = R.id.vehicle_input_chassis;
      TextInputEditText vehicleInputChassis = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputChassis == null) {
        break missingId;
      }

      id = R.id.vehicle_input_city;
      TextInputEditText vehicleInputCity = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputCity == null) {
        break missingId;
      }

      id = R.id.vehicle_input_color;
      TextInputEditText vehicleInputColor = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputColor == null) {
        break missingId;
      }

      id = R.id.vehicle_input_fabricationyear;
      TextInputEditText vehicleInputFabricationyear = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputFabricationyear == null) {
        break missingId;
      }

      id = R.id.vehicle_input_individual;
      TextInputEditText vehicleInputIndividual = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputIndividual == null) {
        break missingId;
      }

      id = R.id.vehicle_input_modelyear;
      TextInputEditText vehicleInputModelyear = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputModelyear == null) {
        break missingId;
      }

      id = R.id.vehicle_input_plate;
      TextInputEditText vehicleInputPlate = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputPlate == null) {
        break missingId;
      }

      id = R.id.vehicle_input_renavam;
      TextInputEditText vehicleInputRenavam = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputRenavam == null) {
        break missingId;
      }

      id = R.id.vehicle_input_type;
      TextInputEditText vehicleInputType = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputType == null) {
        break missingId;
      }

      // Input-layout lookups start only after all ten vehicleInput edit texts have been found, so
      // a missing layout is reported only when every edit text is present.
      id = R.id.vehicle_inputlayout_brandmodel;
      TextInputLayout vehicleInputlayoutBrandmodel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputlayoutBrandmodel == null) {
        break missingId;
      }

      id = R.id.vehicle_inputlayout_chassis;
      TextInputLayout vehicleInputlayoutChassis = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputlayoutChassis == null) {
        break missingId;
      }

      id = R.id.vehicle_inputlayout_city;
      TextInputLayout vehicleInputlayoutCity = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputlayoutCity == null) {
        break missingId;
      }

      id = R.id.vehicle_inputlayout_color;
      TextInputLayout vehicleInputlayoutColor = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputlayoutColor == null) {
        break missingId;
      }

      id = R.id.vehicle_inputlayout_fabricationyear;
      TextInputLayout vehicleInputlayoutFabricationyear = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputlayoutFabricationyear == null) {
        break missingId;
      }

      id = R.id.vehicle_inputlayout_individual;
      TextInputLayout vehicleInputlayoutIndividual = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputlayoutIndividual == null) {
        break missingId;
      }

      id = R.id.vehicle_inputlayout_modelyear;
      TextInputLayout vehicleInputlayoutModelyear = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputlayoutModelyear == null) {
        break missingId;
      }

      id = R.id.vehicle_inputlayout_plate;
      TextInputLayout vehicleInputlayoutPlate = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputlayoutPlate == null) {
        break missingId;
      }

      id = R.id.vehicle_inputlayout_renavam;
      TextInputLayout vehicleInputlayoutRenavam = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputlayoutRenavam == null) {
        break missingId;
      }

      id = R.id.vehicle_inputlayout_type;
      TextInputLayout vehicleInputlayoutType = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInputlayoutType == null) {
        break missingId;
      }

      id = R.id.vehicle_picture_header;
      TextView vehiclePictureHeader = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePictureHeader == null) {
        break missingId;
      }

      id = R.id.vehicle_picture_linearlayout;
      LinearLayout vehiclePictureLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePictureLinearlayout == null) {
        break missingId;
      }

      // Last required view; passing this check is the only way to reach the constructor call
      // below.
      id = R.id.vehicle_related_occurrences_btn;
      MaterialButton vehicleRelatedOccurrencesBtn = ViewBindings.findChildViewById(rootView, id);
      if (vehicleRelatedOccurrencesBtn == null) {
        break missingId;
      }

      // Reached only when all 32 lookups above found their view. rootView is cast to ScrollView
      // here, and each argument lands in the constructor parameter at the same position.
      return new FragmentVehicleformBinding((ScrollView) rootView, apprehendedVehicleCheckbox,
          vehicleAddpictureBtn, vehicleApprehendedCardview, vehicleApprehendedHeader,
          vehicleApprehendedInputDescription, vehicleApprehendedInputDestination,
          vehicleApprehendedInputReceiver, vehicleApprehendedInputlayoutDestination,
          vehicleApprehendedInputlayoutReceiver, vehicleInputBrandmodel, vehicleInputChassis,
          vehicleInputCity, vehicleInputColor, vehicleInputFabricationyear, vehicleInputIndividual,
          vehicleInputModelyear, vehicleInputPlate, vehicleInputRenavam, vehicleInputType,
          vehicleInputlayoutBrandmodel, vehicleInputlayoutChassis, vehicleInputlayoutCity,
          vehicleInputlayoutColor, vehicleInputlayoutFabricationyear, vehicleInputlayoutIndividual,
          vehicleInputlayoutModelyear, vehicleInputlayoutPlate, vehicleInputlayoutRenavam,
          vehicleInputlayoutType, vehiclePictureHeader, vehiclePictureLinearlayout,
          vehicleRelatedOccurrencesBtn);
    }
    // getResourceName gives the full "package:type/entry" form. For example,
    // "br.com.welvitor.dispatch:id/vehicle_input_plate" when the plate field is the first one
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null being returned, so callers of bind and of
    // both inflate methods never receive a partial binding and gain nothing from a null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
