/*
 * Holds references for the vehicle list layout: a ConstraintLayout root with a floating action
 * button, a RecyclerView and an included empty-list section exposed as its own
 * EmptylistLayoutBinding. The inflate methods load the layout and pass its root to bind. bind
 * looks up each view by id and throws a NullPointerException naming the first missing one;
 * otherwise it builds the object through the private constructor.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentVehiclelistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed as a nested binding rather than a View, so callers reach the views of the included
   * section through that binding's fields.
   */
  @NonNull
  public final EmptylistLayoutBinding createOccurrenceVehicleEmptylist;

  @NonNull
  public final FloatingActionButton createOccurrenceVehicleFab;

  @NonNull
  public final RecyclerView createOccurrenceVehicleRecyclerview;

  private FragmentVehiclelistBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptylistLayoutBinding createOccurrenceVehicleEmptylist,
      @NonNull FloatingActionButton createOccurrenceVehicleFab,
      @NonNull RecyclerView createOccurrenceVehicleRecyclerview) {
    this.rootView = rootView;
    this.createOccurrenceVehicleEmptylist = createOccurrenceVehicleEmptylist;
    this.createOccurrenceVehicleFab = createOccurrenceVehicleFab;
    this.createOccurrenceVehicleRecyclerview = createOccurrenceVehicleRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehiclelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehiclelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below instead of by the inflater, so the value given to bind is the
    // inflated root, which must be a ConstraintLayout for the cast in bind.
    View root = inflater.inflate(R.layout.fragment_vehiclelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehiclelistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.create_occurrence_vehicle_emptylist;
      View createOccurrenceVehicleEmptylist = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceVehicleEmptylist == null) {
        break missingId;
      }
      // The included view is wrapped immediately after its null check, before the button and list
      // lookups, so anything EmptylistLayoutBinding.bind throws happens ahead of those checks.
      EmptylistLayoutBinding binding_createOccurrenceVehicleEmptylist = EmptylistLayoutBinding.bind(createOccurrenceVehicleEmptylist);

      id = R.id.create_occurrence_vehicle_fab;
      FloatingActionButton createOccurrenceVehicleFab = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceVehicleFab == null) {
        break missingId;
      }

      id = R.id.create_occurrence_vehicle_recyclerview;
      RecyclerView createOccurrenceVehicleRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceVehicleRecyclerview == null) {
        break missingId;
      }

      return new FragmentVehiclelistBinding((ConstraintLayout) rootView,
          binding_createOccurrenceVehicleEmptylist, createOccurrenceVehicleFab,
          createOccurrenceVehicleRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
