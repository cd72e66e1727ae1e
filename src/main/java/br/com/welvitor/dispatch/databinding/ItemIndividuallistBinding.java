/*
 * Wraps an item_individuallist row: a ConstraintLayout root with two text views and a delete image
 * button. inflate creates the row, and bind finds each child by id in the order conditions,
 * delete, tostring. When several are missing, the message names the earliest in that order. The
 * binding is built only when all three are present.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ItemIndividuallistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemIndividualConditions;

  @NonNull
  public final ImageButton itemIndividualDelete;

  @NonNull
  public final TextView itemIndividualTostring;

  private ItemIndividuallistBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemIndividualConditions, @NonNull ImageButton itemIndividualDelete,
      @NonNull TextView itemIndividualTostring) {
    this.rootView = rootView;
    this.itemIndividualConditions = itemIndividualConditions;
    this.itemIndividualDelete = itemIndividualDelete;
    this.itemIndividualTostring = itemIndividualTostring;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIndividuallistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root element are not turned into LayoutParams,
    // and the row is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIndividuallistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_individuallist, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated row in both cases, whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ItemIndividuallistBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.item_individual_conditions;
      TextView itemIndividualConditions = ViewBindings.findChildViewById(rootView, id);
      if (itemIndividualConditions == null) {
        break missingId;
      }

      id = R.id.item_individual_delete;
      ImageButton itemIndividualDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemIndividualDelete == null) {
        break missingId;
      }

      id = R.id.item_individual_tostring;
      TextView itemIndividualTostring = ViewBindings.findChildViewById(rootView, id);
      if (itemIndividualTostring == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new ItemIndividuallistBinding((ConstraintLayout) rootView, itemIndividualConditions,
          itemIndividualDelete, itemIndividualTostring);
    }
    // id still holds the failed lookup; for example, a missing item_individual_tostring yields a
    // message ending in :id/item_individual_tostring.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
