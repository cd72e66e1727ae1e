/*
 * Binds the views of the register layout to typed public fields, so callers can reach each input
 * without looking it up themselves. Callers get an instance from inflate, which inflates the
 * layout and hands its root to bind, or from bind directly on a root they already hold. bind looks
 * up every required child by id in a fixed order. The private constructor runs only after every
 * lookup has succeeded, so a returned instance never holds a null view. The field references are
 * final, and getRoot returns the ScrollView they all sit under.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Fields come in pairs of a TextInputEditText named ...Input and a TextInputLayout named
 * ...Layout. bind looks each of the two up by its own id, and neither is derived from the other.
 */
public final class FragmentRegisterActivityBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. Its ScrollView type comes from the cast in
   * bind, so the layout's top view must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText addressInput;

  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final TextInputEditText cityInput;

  @NonNull
  public final TextInputLayout cityLayout;

  @NonNull
  public final TextInputEditText crossroadsInput;

  @NonNull
  public final TextInputLayout crossroadsLayout;

  @NonNull
  public final TextInputEditText initialObservationInput;

  @NonNull
  public final TextInputLayout initialObservationLayout;

  @NonNull
  public final TextInputEditText kmInput;

  @NonNull
  public final TextInputLayout kmLayout;

  /**
   * Typed as a plain View, so only View methods are available without a cast. bind still requires
   * it to be present.
   */
  @NonNull
  public final View kmSeparator;

  @NonNull
  public final TextInputEditText neighborhoodInput;

  @NonNull
  public final TextInputLayout neighborhoodLayout;

  @NonNull
  public final TextInputEditText numberInput;

  @NonNull
  public final TextInputLayout numberLayout;

  @NonNull
  public final TextInputEditText placeInput;

  @NonNull
  public final TextInputLayout placeLayout;

  /**
   * The three RadioButton fields below are looked up from the same root separately from this
   * group. bind does not check that they are its children.
   */
  @NonNull
  public final RadioGroup placeRadioGroup;

  @NonNull
  public final RadioButton radioButtonMap;

  @NonNull
  public final RadioButton radioButtonOther;

  @NonNull
  public final RadioButton radioButtonOtherCity;

  @NonNull
  public final TextInputEditText reasonInput;

  @NonNull
  public final TextInputLayout reasonLayout;

  @NonNull
  public final TextView selectPlace;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null. The constructor just stores the references in field order.
   */
  private FragmentRegisterActivityBinding(@NonNull ScrollView rootView,
                                          @NonNull TextInputEditText addressInput, @NonNull TextInputLayout addressLayout,
                                          @NonNull TextInputEditText cityInput, @NonNull TextInputLayout cityLayout,
                                          @NonNull TextInputEditText crossroadsInput,
                                          @NonNull TextInputLayout crossroadsLayout,
                                          @NonNull TextInputEditText initialObservationInput,
                                          @NonNull TextInputLayout initialObservationLayout,
                                          @NonNull TextInputEditText kmInput,
                                          @NonNull TextInputLayout kmLayout, @NonNull View kmSeparator,
                                          @NonNull TextInputEditText neighborhoodInput,
                                          @NonNull TextInputLayout neighborhoodLayout,
                                          @NonNull TextInputEditText numberInput,
                                          @NonNull TextInputLayout numberLayout,
                                          @NonNull TextInputEditText placeInput,
                                          @NonNull TextInputLayout placeLayout,
                                          @NonNull RadioGroup placeRadioGroup,
                                          @NonNull RadioButton radioButtonMap,
                                          @NonNull RadioButton radioButtonOther,
                                          @NonNull RadioButton radioButtonOtherCity,
                                          @NonNull TextInputEditText reasonInput,
                                          @NonNull TextInputLayout reasonLayout,
                                          @NonNull TextView selectPlace) {
    this.rootView = rootView;
    this.addressInput = addressInput;
    this.addressLayout = addressLayout;
    this.cityInput = cityInput;
    this.cityLayout = cityLayout;
    this.crossroadsInput = crossroadsInput;
    this.crossroadsLayout = crossroadsLayout;
    this.initialObservationInput = initialObservationInput;
    this.initialObservationLayout = initialObservationLayout;
    this.kmInput = kmInput;
    this.kmLayout = kmLayout;
    this.kmSeparator = kmSeparator;
    this.neighborhoodInput = neighborhoodInput;
    this.neighborhoodLayout = neighborhoodLayout;
    this.numberInput = numberInput;
    this.numberLayout = numberLayout;
    this.placeInput = placeInput;
    this.placeLayout = placeLayout;
    this.placeRadioGroup = placeRadioGroup;
    this.radioButtonMap = radioButtonMap;
    this.radioButtonOther = radioButtonOther;
    this.radioButtonOtherCity = radioButtonOtherCity;
    this.reasonInput = reasonInput;
    this.reasonLayout = reasonLayout;
    this.selectPlace = selectPlace;
  }

  /**
   * Returns the narrower ScrollView type rather than View, so callers can use scroll methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a parent and stays detached.
   */
  @NonNull
  public static FragmentRegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly. With a null parent and false, inflation still works but the root gets no
   * parent-derived layout params.
   */
  @NonNull
  public static FragmentRegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because LayoutInflater would otherwise
    // return the parent instead of the layout's root. Parent is still passed so the root's layout
    // params match that parent's type.
    View root = inflater.inflate(R.layout.fragment_register_activity, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root as the layout's own top view, which bind
      // needs for its lookups and its cast.
      parent.addView(root);
    }
    // bind runs after the attach, so if a lookup fails the exception is thrown with the view
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the required ids. It throws NullPointerException
   * naming the first missing id. If every id is found but rootView is not a ScrollView, it throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentRegisterActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error report below, with id
    // still set to the view that was not found. The return is the only normal way out of the
    // block.
    missingId: {
      id = R.id.address_input;
      // ViewBindings.findChildViewById searches rootView's descendants and returns null when none
      // has the id. The result is assigned to the declared type without an instanceof check, so a
      // view with this id but a different class fails at the assignment.
      TextInputEditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        // Breaking here leaves id equal to R.id.address_input, so that is the name the exception
        // reports.
        break missingId;
      }

      id = R.id.address_layout;
      TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so the first absent view is the one reported. For
      // example, if both address views exist but city_input is absent, id is R.id.city_input when
      // the block is left, and later views such as reason_layout are never searched.
      id = R.id.city_input;
      TextInputEditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.city_layout;
      TextInputLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityLayout == null) {
        break missingId;
      }

      id = R.id.crossroads_input;
      TextInputEditText crossroadsInput = ViewBindings.findChildViewById(rootView, id);
      if (crossroadsInput == null) {
        break missingId;
      }

      id = R.id.crossroads_layout;
      TextInputLayout crossroadsLayout = ViewBindings.findChildViewById(rootView, id);
      if (crossroadsLayout == null) {
        break missingId;
      }

      id = R.id.initial_observation_input;
      TextInputEditText initialObservationInput = ViewBindings.findChildViewById(rootView, id);
      if (initialObservationInput == null) {
        break missingId;
      }

      id = R.id.initial_observation_layout;
      TextInputLayout initialObservationLayout = ViewBindings.findChildViewById(rootView, id);
      if (initialObservationLayout == null) {
        break missingId;
      }

      id = R.id.km_input;
      TextInputEditText kmInput = ViewBindings.findChildViewById(rootView, id);
      if (kmInput == null) {
        break missingId;
      }

      id = R.id.km_layout;
      TextInputLayout kmLayout = ViewBindings.findChildViewById(rootView, id);
      if (kmLayout == null) {
        break missingId;
      }

      id = R.id.km_separator;
      // Stored as a plain View, so any view class under km_separator is accepted.
      View kmSeparator = ViewBindings.findChildViewById(rootView, id);
      if (kmSeparator == null) {
        break missingId;
      }

      id = R.id.neighborhood_input;
      TextInputEditText neighborhoodInput = ViewBindings.findChildViewById(rootView, id);
      if (neighborhoodInput == null) {
        break missingId;
      }

      id = R.id.neighborhood_layout;
      TextInputLayout neighborhoodLayout = ViewBindings.findChildViewById(rootView, id);
      if (neighborhoodLayout == null) {
        break missingId;
      }

      id = R.id.number_input;
      TextInputEditText numberInput = ViewBindings.findChildViewById(rootView, id);
      if (numberInput == null) {
        break missingId;
      }

      id = R.id.number_layout;
      TextInputLayout numberLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout == null) {
        break missingId;
      }

      id = R.id.place_input;
      TextInputEditText placeInput = ViewBindings.findChildViewById(rootView, id);
      if (placeInput == null) {
        break missingId;
      }

      id = R.id.place_layout;
      TextInputLayout placeLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeLayout == null) {
        break missingId;
      }

      id = R.id.place_radio_group;
      // Looked up like the text fields: a missing group stops binding even if the radio buttons
      // exist.
      RadioGroup placeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (placeRadioGroup == null) {
        break missingId;
      }

      id = R.id.radio_button_map;
      RadioButton radioButtonMap = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMap == null) {
        break missingId;
      }

      id = R.id.radio_button_other;
      RadioButton radioButtonOther = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonOther == null) {
        break missingId;
      }

      id = R.id.radio_button_other_city;
      RadioButton radioButtonOtherCity = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonOtherCity == null) {
        break missingId;
      }

      id = R.id.reason_input;
      TextInputEditText reasonInput = ViewBindings.findChildViewById(rootView, id);
      if (reasonInput == null) {
        break missingId;
      }

      id = R.id.reason_layout;
      TextInputLayout reasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (reasonLayout == null) {
        break missingId;
      }

      id = R.id.select_place;
      TextView selectPlace = ViewBindings.findChildViewById(rootView, id);
      if (selectPlace == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned non-null. The cast of rootView to ScrollView
      // happens here, after the lookups, so a wrong root type with all ids present surfaces as
      // ClassCastException rather than the missing-view message.
      return new FragmentRegisterActivityBinding((ScrollView) rootView, addressInput, addressLayout,
          cityInput, cityLayout, crossroadsInput, crossroadsLayout, initialObservationInput,
          initialObservationLayout, kmInput, kmLayout, kmSeparator, neighborhoodInput,
          neighborhoodLayout, numberInput, numberLayout, placeInput, placeLayout, placeRadioGroup,
          radioButtonMap, radioButtonOther, radioButtonOtherCity, reasonInput, reasonLayout,
          selectPlace);
    }
    // Turns the integer id into its full resource name, of the form package:id/entry, so the
    // message reads like "Missing required view with ID: package:id/city_input" instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, matching the non-null contract the fields carry. Callers see
    // the failure at bind time rather than at a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
