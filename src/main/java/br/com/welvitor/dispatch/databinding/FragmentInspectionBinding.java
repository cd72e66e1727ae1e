/*
 * Binds the fragment_inspection layout, a ConstraintLayout root with a RecyclerView and a
 * TabLayout, as two typed fields. inflate creates the view tree and passes it to bind. bind looks
 * up both ids in order and throws a NullPointerException naming the first one that is absent.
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

import com.google.android.material.tabs.TabLayout;

public final class FragmentInspectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView inspectionList;

  @NonNull
  public final TabLayout inspectionVehicleTabs;

  private FragmentInspectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView inspectionList, @NonNull TabLayout inspectionVehicleTabs) {
    this.rootView = rootView;
    this.inspectionList = inspectionList;
    this.inspectionVehicleTabs = inspectionVehicleTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment; the caller adds the root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; it is attached below when requested, and a null
    // parent with a true flag throws there.
    View root = inflater.inflate(R.layout.fragment_inspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInspectionBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's id, skipping the constructor.
    missingId: {
      id = R.id.inspection_list;
      RecyclerView inspectionList = ViewBindings.findChildViewById(rootView, id);
      if (inspectionList == null) {
        break missingId;
      }

      id = R.id.inspection_vehicle_tabs;
      TabLayout inspectionVehicleTabs = ViewBindings.findChildViewById(rootView, id);
      if (inspectionVehicleTabs == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout.
      return new FragmentInspectionBinding((ConstraintLayout) rootView, inspectionList,
          inspectionVehicleTabs);
    }
    // If inspection_list is missing, the message names it and inspection_vehicle_tabs is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
