/*
 * Wraps a dialog layout whose ConstraintLayout root holds one RecyclerView, exposed as
 * inspectionList. Both inflate methods end in bind. bind returns the binding when the list is
 * found, and otherwise throws a NullPointerException naming the missing id.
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

public final class InspectionItemDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView inspectionList;

  private InspectionItemDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView inspectionList) {
    this.rootView = rootView;
    this.inspectionList = inspectionList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InspectionItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspectionItemDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the new root, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.inspection_item_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspectionItemDialogBinding bind(@NonNull View rootView) {
    int id;
    // The only way out of this block without returning is a break after id is set, which is why id
    // is definitely assigned where the name is looked up.
    missingId: {
      RecyclerView inspectionList = ViewBindings.findChildViewById(rootView, R.id.inspection_list);
      if (inspectionList == null) {
        id = R.id.inspection_list;
        break missingId;
      }
      // A root that is not a ConstraintLayout fails this cast with a ClassCastException.
      return new InspectionItemDialogBinding((ConstraintLayout) rootView, inspectionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
