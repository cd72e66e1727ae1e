/*
 * Binds the preview_vehicle layout to typed view references so callers can reach every labelled
 * field of the vehicle preview card without calling findViewById themselves. Both inflate
 * overloads build the view tree and then hand its root to bind. bind looks up each required child
 * by resource id in a fixed order, stops at the first one that is absent, and throws with that
 * id's resource name. The nested picture list is wrapped in its own VerticalPictureListBinding,
 * and the root itself is cast to CardView and kept for getRoot.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

/**
 * Holds view references that cannot change once built: every field is final and is set only in the
 * private constructor, which only bind calls after all lookups have succeeded, so no reference is
 * null once an instance exists.
 */
public final class PreviewVehicleBinding implements ViewBinding {
  /**
   * The exact view passed to bind, cast to CardView; getRoot returns it so callers can attach or
   * display the whole card.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Most fields come in pairs, a value view and a matching Title view, each found under the root
   * by the R.id whose name matches the field name.
   */
  @NonNull
  public final TextView occurrencePreviewVehicleApprehendedDescription;

  @NonNull
  public final TextView occurrencePreviewVehicleApprehendedDescriptionTitle;

  @NonNull
  public final TextView occurrencePreviewVehicleApprehendedDestination;

  @NonNull
  public final TextView occurrencePreviewVehicleApprehendedDestinationTitle;

  @NonNull
  public final TextView occurrencePreviewVehicleApprehendedHeader;

  /**
   * The only ImageView among the fields; all other plain views are TextViews or the nested
   * CardView.
   */
  @NonNull
  public final ImageView occurrencePreviewVehicleApprehendedIcon;

  @NonNull
  public final TextView occurrencePreviewVehicleApprehendedReceiver;

  @NonNull
  public final TextView occurrencePreviewVehicleApprehendedReceiverTitle;

  /**
   * A CardView nested inside the root CardView, found by id like the text fields, so the root and
   * this field are different objects.
   */
  @NonNull
  public final CardView occurrencePreviewVehicleApprehensionCard;

  @NonNull
  public final TextView occurrencePreviewVehicleBrandmodel;

  @NonNull
  public final TextView occurrencePreviewVehicleBrandmodelTitle;

  @NonNull
  public final TextView occurrencePreviewVehicleCategory;

  @NonNull
  public final TextView occurrencePreviewVehicleCategoryTitle;

  @NonNull
  public final TextView occurrencePreviewVehicleChassis;

  @NonNull
  public final TextView occurrencePreviewVehicleChassisTitle;

  @NonNull
  public final TextView occurrencePreviewVehicleCity;

  @NonNull
  public final TextView occurrencePreviewVehicleCityTitle;

  @NonNull
  public final TextView occurrencePreviewVehicleColor;

  @NonNull
  public final TextView occurrencePreviewVehicleColorTitle;

  @NonNull
  public final TextView occurrencePreviewVehicleFabricationyear;

  @NonNull
  public final TextView occurrencePreviewVehicleFabricationyearTitle;

  @NonNull
  public final TextView occurrencePreviewVehicleIndividual;

  @NonNull
  public final TextView occurrencePreviewVehicleIndividualTitle;

  @NonNull
  public final TextView occurrencePreviewVehicleModelyear;

  @NonNull
  public final TextView occurrencePreviewVehicleModelyearTitle;

  /**
   * Unlike the other fields this is a binding object, not a view; its root is the child found
   * under occurrence_preview_vehicle_picture_list, and its own members give access to the views
   * inside it.
   */
  @NonNull
  public final VerticalPictureListBinding occurrencePreviewVehiclePictureList;

  @NonNull
  public final TextView occurrencePreviewVehiclePlate;

  @NonNull
  public final TextView occurrencePreviewVehiclePlateTitle;

  @NonNull
  public final TextView occurrencePreviewVehicleRenavam;

  @NonNull
  public final TextView occurrencePreviewVehicleRenavamTitle;

  @NonNull
  public final TextView occurrencePreviewVehicleTitle;

  /**
   * Arguments must arrive in the same order as at the call in bind; since most parameters share
   * the TextView type, swapping two of them would still compile but put each view in the other's
   * field.
   */
  private PreviewVehicleBinding(@NonNull CardView rootView,
      @NonNull TextView occurrencePreviewVehicleApprehendedDescription,
      @NonNull TextView occurrencePreviewVehicleApprehendedDescriptionTitle,
      @NonNull TextView occurrencePreviewVehicleApprehendedDestination,
      @NonNull TextView occurrencePreviewVehicleApprehendedDestinationTitle,
      @NonNull TextView occurrencePreviewVehicleApprehendedHeader,
      @NonNull ImageView occurrencePreviewVehicleApprehendedIcon,
      @NonNull TextView occurrencePreviewVehicleApprehendedReceiver,
      @NonNull TextView occurrencePreviewVehicleApprehendedReceiverTitle,
      @NonNull CardView occurrencePreviewVehicleApprehensionCard,
      @NonNull TextView occurrencePreviewVehicleBrandmodel,
      @NonNull TextView occurrencePreviewVehicleBrandmodelTitle,
      @NonNull TextView occurrencePreviewVehicleCategory,
      @NonNull TextView occurrencePreviewVehicleCategoryTitle,
      @NonNull TextView occurrencePreviewVehicleChassis,
      @NonNull TextView occurrencePreviewVehicleChassisTitle,
      @NonNull TextView occurrencePreviewVehicleCity,
      @NonNull TextView occurrencePreviewVehicleCityTitle,
      @NonNull TextView occurrencePreviewVehicleColor,
      @NonNull TextView occurrencePreviewVehicleColorTitle,
      @NonNull TextView occurrencePreviewVehicleFabricationyear,
      @NonNull TextView occurrencePreviewVehicleFabricationyearTitle,
      @NonNull TextView occurrencePreviewVehicleIndividual,
      @NonNull TextView occurrencePreviewVehicleIndividualTitle,
      @NonNull TextView occurrencePreviewVehicleModelyear,
      @NonNull TextView occurrencePreviewVehicleModelyearTitle,
      @NonNull VerticalPictureListBinding occurrencePreviewVehiclePictureList,
      @NonNull TextView occurrencePreviewVehiclePlate,
      @NonNull TextView occurrencePreviewVehiclePlateTitle,
      @NonNull TextView occurrencePreviewVehicleRenavam,
      @NonNull TextView occurrencePreviewVehicleRenavamTitle,
      @NonNull TextView occurrencePreviewVehicleTitle) {
    this.rootView = rootView;
    this.occurrencePreviewVehicleApprehendedDescription = occurrencePreviewVehicleApprehendedDescription;
    this.occurrencePreviewVehicleApprehendedDescriptionTitle = occurrencePreviewVehicleApprehendedDescriptionTitle;
    this.occurrencePreviewVehicleApprehendedDestination = occurrencePreviewVehicleApprehendedDestination;
    this.occurrencePreviewVehicleApprehendedDestinationTitle = occurrencePreviewVehicleApprehendedDestinationTitle;
    this.occurrencePreviewVehicleApprehendedHeader = occurrencePreviewVehicleApprehendedHeader;
    this.occurrencePreviewVehicleApprehendedIcon = occurrencePreviewVehicleApprehendedIcon;
    this.occurrencePreviewVehicleApprehendedReceiver = occurrencePreviewVehicleApprehendedReceiver;
    this.occurrencePreviewVehicleApprehendedReceiverTitle = occurrencePreviewVehicleApprehendedReceiverTitle;
    this.occurrencePreviewVehicleApprehensionCard = occurrencePreviewVehicleApprehensionCard;
    this.occurrencePreviewVehicleBrandmodel = occurrencePreviewVehicleBrandmodel;
    this.occurrencePreviewVehicleBrandmodelTitle = occurrencePreviewVehicleBrandmodelTitle;
    this.occurrencePreviewVehicleCategory = occurrencePreviewVehicleCategory;
    this.occurrencePreviewVehicleCategoryTitle = occurrencePreviewVehicleCategoryTitle;
    this.occurrencePreviewVehicleChassis = occurrencePreviewVehicleChassis;
    this.occurrencePreviewVehicleChassisTitle = occurrencePreviewVehicleChassisTitle;
    this.occurrencePreviewVehicleCity = occurrencePreviewVehicleCity;
    this.occurrencePreviewVehicleCityTitle = occurrencePreviewVehicleCityTitle;
    this.occurrencePreviewVehicleColor = occurrencePreviewVehicleColor;
    this.occurrencePreviewVehicleColorTitle = occurrencePreviewVehicleColorTitle;
    this.occurrencePreviewVehicleFabricationyear = occurrencePreviewVehicleFabricationyear;
    this.occurrencePreviewVehicleFabricationyearTitle = occurrencePreviewVehicleFabricationyearTitle;
    this.occurrencePreviewVehicleIndividual = occurrencePreviewVehicleIndividual;
    this.occurrencePreviewVehicleIndividualTitle = occurrencePreviewVehicleIndividualTitle;
    this.occurrencePreviewVehicleModelyear = occurrencePreviewVehicleModelyear;
    this.occurrencePreviewVehicleModelyearTitle = occurrencePreviewVehicleModelyearTitle;
    this.occurrencePreviewVehiclePictureList = occurrencePreviewVehiclePictureList;
    this.occurrencePreviewVehiclePlate = occurrencePreviewVehiclePlate;
    this.occurrencePreviewVehiclePlateTitle = occurrencePreviewVehiclePlateTitle;
    this.occurrencePreviewVehicleRenavam = occurrencePreviewVehicleRenavam;
    this.occurrencePreviewVehicleRenavamTitle = occurrencePreviewVehicleRenavamTitle;
    this.occurrencePreviewVehicleTitle = occurrencePreviewVehicleTitle;
  }

  /**
   * Returns the same CardView instance on every call, narrowing the ViewBinding return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the inflated root has no parent and must be
   * added to a container by the caller.
   */
  @NonNull
  public static PreviewVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent, when given, only supplies layout parameters
    // for the root, and attaching is done by hand just below so that the returned root is always
    // the inflated layout itself.
    View root = inflater.inflate(R.layout.preview_vehicle, parent, false);
    // Passing true requires a non-null parent, since addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, but the lookups search only the inflated root's children, so
    // attaching does not change what is found.
    return bind(root);
  }

  @NonNull
  public static PreviewVehicleBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so that, after a break, the error message can name
    // exactly the view that was not found.
    int id;
    // Labelled block: every failed lookup breaks out of it, skipping the return and falling
    // through to the throw, while full success returns from inside it.
    missingId: {
      id = R.id.occurrence_preview_vehicle_apprehended_description;
      // findChildViewById searches among the children of rootView and yields null when no view
      // carries the id, which is the signal each check below tests.
      TextView occurrencePreviewVehicleApprehendedDescription = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleApprehendedDescription == null) {
        // Lookups stop at the first absent view, so only that one is reported; if both the chassis
        // and city views were absent, the message would name the chassis id because it is checked
        // first.
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_apprehended_description_title;
      TextView occurrencePreviewVehicleApprehendedDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleApprehendedDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_apprehended_destination;
      TextView occurrencePreviewVehicleApprehendedDestination = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleApprehendedDestination == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_apprehended_destination_title;
      TextView occurrencePreviewVehicleApprehendedDestinationTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleApprehendedDestinationTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_apprehended_header;
      TextView occurrencePreviewVehicleApprehendedHeader = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleApprehendedHeader == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_apprehended_icon;
      // The result type is inferred from the variable, so a view that exists under this id but is
      // not an ImageView fails with a ClassCastException here rather than with the missing-view
      // error.
      ImageView occurrencePreviewVehicleApprehendedIcon = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleApprehendedIcon == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_apprehended_receiver;
      TextView occurrencePreviewVehicleApprehendedReceiver = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleApprehendedReceiver == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_apprehended_receiver_title;
      TextView occurrencePreviewVehicleApprehendedReceiverTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleApprehendedReceiverTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_apprehension_card;
      // The lookup starts at rootView, so this nested card is found among the root card's children
      // rather than being confused with the root itself.
      CardView occurrencePreviewVehicleApprehensionCard = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleApprehensionCard == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_brandmodel;
      TextView occurrencePreviewVehicleBrandmodel = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleBrandmodel == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_brandmodel_title;
      TextView occurrencePreviewVehicleBrandmodelTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleBrandmodelTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_category;
      TextView occurrencePreviewVehicleCategory = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleCategory == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_category_title;
      TextView occurrencePreviewVehicleCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleCategoryTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_chassis;
      TextView occurrencePreviewVehicleChassis = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleChassis == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_chassis_title;
      TextView occurrencePreviewVehicleChassisTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleChassisTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_city;
      TextView occurrencePreviewVehicleCity = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleCity == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_city_title;
      TextView occurrencePreviewVehicleCityTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleCityTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_color;
      TextView occurrencePreviewVehicleColor = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleColor == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_color_title;
      TextView occurrencePreviewVehicleColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleColorTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_fabricationyear;
      TextView occurrencePreviewVehicleFabricationyear = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleFabricationyear == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_fabricationyear_title;
      TextView occurrencePreviewVehicleFabricationyearTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleFabricationyearTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_individual;
      TextView occurrencePreviewVehicleIndividual = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleIndividual == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_individual_title;
      TextView occurrencePreviewVehicleIndividualTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleIndividualTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_modelyear;
      TextView occurrencePreviewVehicleModelyear = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleModelyear == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_modelyear_title;
      TextView occurrencePreviewVehicleModelyearTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleModelyearTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_picture_list;
      // Typed as a plain View because it is only handed to VerticalPictureListBinding.bind, which
      // wraps it; no TextView or ImageView cast applies.
      View occurrencePreviewVehiclePictureList = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehiclePictureList == null) {
        break missingId;
      }
      // The nested binding is built immediately after its root is found and before the remaining
      // lookups, so any error it raises comes before the plate, renavam and title checks below
      // run.
      VerticalPictureListBinding binding_occurrencePreviewVehiclePictureList = VerticalPictureListBinding.bind(occurrencePreviewVehiclePictureList);

      id = R.id.occurrence_preview_vehicle_plate;
      TextView occurrencePreviewVehiclePlate = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehiclePlate == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_plate_title;
      TextView occurrencePreviewVehiclePlateTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehiclePlateTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_renavam;
      TextView occurrencePreviewVehicleRenavam = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleRenavam == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_renavam_title;
      TextView occurrencePreviewVehicleRenavamTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleRenavamTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_vehicle_title;
      TextView occurrencePreviewVehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewVehicleTitle == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after every child was found, so a root of another
      // type fails with a ClassCastException instead of the missing-view error.
      return new PreviewVehicleBinding((CardView) rootView, occurrencePreviewVehicleApprehendedDescription,
          occurrencePreviewVehicleApprehendedDescriptionTitle,
          occurrencePreviewVehicleApprehendedDestination,
          occurrencePreviewVehicleApprehendedDestinationTitle,
          occurrencePreviewVehicleApprehendedHeader, occurrencePreviewVehicleApprehendedIcon,
          occurrencePreviewVehicleApprehendedReceiver,
          occurrencePreviewVehicleApprehendedReceiverTitle,
          occurrencePreviewVehicleApprehensionCard, occurrencePreviewVehicleBrandmodel,
          occurrencePreviewVehicleBrandmodelTitle, occurrencePreviewVehicleCategory,
          occurrencePreviewVehicleCategoryTitle, occurrencePreviewVehicleChassis,
          occurrencePreviewVehicleChassisTitle, occurrencePreviewVehicleCity,
          occurrencePreviewVehicleCityTitle, occurrencePreviewVehicleColor,
          occurrencePreviewVehicleColorTitle, occurrencePreviewVehicleFabricationyear,
          occurrencePreviewVehicleFabricationyearTitle, occurrencePreviewVehicleIndividual,
          occurrencePreviewVehicleIndividualTitle, occurrencePreviewVehicleModelyear,
          occurrencePreviewVehicleModelyearTitle, binding_occurrencePreviewVehiclePictureList,
          occurrencePreviewVehiclePlate, occurrencePreviewVehiclePlateTitle,
          occurrencePreviewVehicleRenavam, occurrencePreviewVehicleRenavamTitle,
          occurrencePreviewVehicleTitle);
    }
    // Reached only through a break; getResourceName turns the integer id into its full resource
    // name (package, type and entry) so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the absent view, carrying the resource name of the first id
    // whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
