/*
 * Wraps one list row in a typed holder: a ConstraintLayout root holding a delete image button and
 * two text views, info and object. inflate builds the row and hands it to bind. bind looks up the
 * three children in the order delete, info, object. The first absent one ends bind with a
 * NullPointerException naming its id; otherwise all three go into the binding.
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

public final class ItemApprehensionlistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton itemApprehensionDelete;

  @NonNull
  public final TextView itemApprehensionInfo;

  @NonNull
  public final TextView itemApprehensionObject;

  private ItemApprehensionlistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton itemApprehensionDelete, @NonNull TextView itemApprehensionInfo,
      @NonNull TextView itemApprehensionObject) {
    this.rootView = rootView;
    this.itemApprehensionDelete = itemApprehensionDelete;
    this.itemApprehensionInfo = itemApprehensionInfo;
    this.itemApprehensionObject = itemApprehensionObject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApprehensionlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApprehensionlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters; the row is not attached here.
    View root = inflater.inflate(R.layout.item_apprehensionlist, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApprehensionlistBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    missingId: {
      // The declared type fixes findChildViewById's result, so a view with this id of another
      // class throws a ClassCastException rather than the missing-id error.
      ImageButton itemApprehensionDelete = ViewBindings.findChildViewById(rootView, R.id.item_apprehension_delete);
      if (itemApprehensionDelete == null) {
        id = R.id.item_apprehension_delete;
        break missingId;
      }

      TextView itemApprehensionInfo = ViewBindings.findChildViewById(rootView, R.id.item_apprehension_info);
      if (itemApprehensionInfo == null) {
        // id is set only on the failure path. For example, if info and object are both absent, the
        // break here leaves id as R.id.item_apprehension_info, and object is never checked.
        id = R.id.item_apprehension_info;
        break missingId;
      }

      TextView itemApprehensionObject = ViewBindings.findChildViewById(rootView, R.id.item_apprehension_object);
      if (itemApprehensionObject == null) {
        id = R.id.item_apprehension_object;
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException.
      return new ItemApprehensionlistBinding((ConstraintLayout) rootView, itemApprehensionDelete,
          itemApprehensionInfo, itemApprehensionObject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
