/*
 * Binds a row of the vehicle list layout and holds its icon image, its delete button and two text
 * views. The inflate overloads create the row and pass it to bind. bind looks up the children in
 * declaration order and returns a binding only when all four are found. Otherwise it throws,
 * naming the first missing ID.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ItemVehiclelistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain ImageView, not a button; the only non-text, non-button child held here.
   */
  @NonNull
  public final ImageView itemVehicleApprehendedIcon;

  @NonNull
  public final ImageButton itemVehicleDelete;

  @NonNull
  public final TextView itemVehicleToString;

  @NonNull
  public final TextView itemVehicleVehicle;

  private ItemVehiclelistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemVehicleApprehendedIcon, @NonNull ImageButton itemVehicleDelete,
      @NonNull TextView itemVehicleToString, @NonNull TextView itemVehicleVehicle) {
    this.rootView = rootView;
    this.itemVehicleApprehendedIcon = itemVehicleApprehendedIcon;
    this.itemVehicleDelete = itemVehicleDelete;
    this.itemVehicleToString = itemVehicleToString;
    this.itemVehicleVehicle = itemVehicleVehicle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehiclelistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehiclelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the row manually, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_vehiclelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehiclelistBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the exception can name the failing one.
    int id;
    missingId: {
      id = R.id.item_vehicle_apprehended_icon;
      // findChildViewById returns a generic type, so if the XML holds a different widget under
      // this ID, the assignment fails with ClassCastException rather than returning null.
      ImageView itemVehicleApprehendedIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemVehicleApprehendedIcon == null) {
        break missingId;
      }

      id = R.id.item_vehicle_delete;
      ImageButton itemVehicleDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemVehicleDelete == null) {
        break missingId;
      }

      id = R.id.item_vehicle_to_string;
      TextView itemVehicleToString = ViewBindings.findChildViewById(rootView, id);
      if (itemVehicleToString == null) {
        break missingId;
      }

      id = R.id.item_vehicle_vehicle;
      TextView itemVehicleVehicle = ViewBindings.findChildViewById(rootView, id);
      if (itemVehicleVehicle == null) {
        break missingId;
      }

      // Root is cast to ConstraintLayout last, after all four children are found.
      return new ItemVehiclelistBinding((ConstraintLayout) rootView, itemVehicleApprehendedIcon,
          itemVehicleDelete, itemVehicleToString, itemVehicleVehicle);
    }
    // Only reached by a break. Example: a row missing item_vehicle_to_string fails with that name,
    // even if item_vehicle_vehicle is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
