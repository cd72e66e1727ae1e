/*
 * Binds the fragment_sos_address layout to a holder of thirteen required child views plus the root
 * ConstraintLayout. Eight of the fields are VerticalTitledInfo views. The rest are a back
 * FloatingActionButton, an ExtendedFloatingActionButton, an ImageView, a MaterialButton and a
 * TextView. inflate produces the view tree and delegates to bind. bind resolves each id in a fixed
 * order and either returns a fully populated instance or throws naming the first id it could not
 * find. All fields are final and set once in the private constructor, so a holder never changes
 * which views it points to.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.view.VerticalTitledInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentSosAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Eight fields share the VerticalTitledInfo type, from address through zipCode. Their
   * assignments in the constructor and bind must keep each id paired with its own field.
   */
  @NonNull
  public final VerticalTitledInfo address;

  @NonNull
  public final VerticalTitledInfo addressType;

  @NonNull
  public final FloatingActionButton backBtn;

  @NonNull
  public final VerticalTitledInfo city;

  @NonNull
  public final VerticalTitledInfo complement;

  @NonNull
  public final VerticalTitledInfo description;

  @NonNull
  public final ExtendedFloatingActionButton getRoute;

  @NonNull
  public final ImageView image;

  @NonNull
  public final VerticalTitledInfo neighborhood;

  @NonNull
  public final VerticalTitledInfo number;

  @NonNull
  public final MaterialButton seeOnMap;

  @NonNull
  public final TextView title;

  @NonNull
  public final VerticalTitledInfo zipCode;

  /**
   * Parameter order is the same as the field declaration order. With eight VerticalTitledInfo
   * arguments in a row, a misplaced argument would compile and silently point one field at another
   * field's view.
   */
  private FragmentSosAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalTitledInfo address, @NonNull VerticalTitledInfo addressType,
      @NonNull FloatingActionButton backBtn, @NonNull VerticalTitledInfo city,
      @NonNull VerticalTitledInfo complement, @NonNull VerticalTitledInfo description,
      @NonNull ExtendedFloatingActionButton getRoute, @NonNull ImageView image,
      @NonNull VerticalTitledInfo neighborhood, @NonNull VerticalTitledInfo number,
      @NonNull MaterialButton seeOnMap, @NonNull TextView title,
      @NonNull VerticalTitledInfo zipCode) {
    this.rootView = rootView;
    this.address = address;
    this.addressType = addressType;
    this.backBtn = backBtn;
    this.city = city;
    this.complement = complement;
    this.description = description;
    this.getRoute = getRoute;
    this.image = image;
    this.neighborhood = neighborhood;
    this.number = number;
    this.seeOnMap = seeOnMap;
    this.title = title;
    this.zipCode = zipCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSosAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent. The root is not attached and receives no
    // parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params because attachToRoot is false. The explicit
    // addView below is what attaches the view, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sos_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosAddressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in this order: address, address_type, back_btn, city, complement, description,
    // get_route, image, neighborhood, number, see_on_map, title, zip_code. The first null stops
    // the scan, so later ids are never checked.
    missingId: {
      id = R.id.address;
      VerticalTitledInfo address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_type;
      VerticalTitledInfo addressType = ViewBindings.findChildViewById(rootView, id);
      if (addressType == null) {
        break missingId;
      }

      // back_btn is also an id in the fragment_sos layout. The search is confined to this
      // rootView's tree, so the two layouts do not interfere.
      id = R.id.back_btn;
      FloatingActionButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.city;
      VerticalTitledInfo city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.complement;
      VerticalTitledInfo complement = ViewBindings.findChildViewById(rootView, id);
      if (complement == null) {
        break missingId;
      }

      id = R.id.description;
      VerticalTitledInfo description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.get_route;
      ExtendedFloatingActionButton getRoute = ViewBindings.findChildViewById(rootView, id);
      if (getRoute == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.neighborhood;
      VerticalTitledInfo neighborhood = ViewBindings.findChildViewById(rootView, id);
      if (neighborhood == null) {
        break missingId;
      }

      id = R.id.number;
      VerticalTitledInfo number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.see_on_map;
      MaterialButton seeOnMap = ViewBindings.findChildViewById(rootView, id);
      if (seeOnMap == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.zip_code;
      VerticalTitledInfo zipCode = ViewBindings.findChildViewById(rootView, id);
      if (zipCode == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups succeeded. The root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new FragmentSosAddressBinding((ConstraintLayout) rootView, address, addressType,
          backBtn, city, complement, description, getRoute, image, neighborhood, number, seeOnMap,
          title, zipCode);
    }
    // If both city and zip_code are missing, id still holds the city id, because the scan stopped
    // there. The message therefore ends in id/city.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
