/*
 * Binds a row of the other-documents list layout and holds its delete button and its type and
 * value text views. The inflate overloads create the row, and bind checks the children in a fixed
 * order: delete, then type, then value. bind throws on the first one that is missing; the root
 * must be a ConstraintLayout.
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

public final class ItemOtherdocumentslistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton itemOtherdocumentslistDelete;

  @NonNull
  public final TextView itemOtherdocumentslistType;

  @NonNull
  public final TextView itemOtherdocumentslistValue;

  private ItemOtherdocumentslistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton itemOtherdocumentslistDelete,
      @NonNull TextView itemOtherdocumentslistType, @NonNull TextView itemOtherdocumentslistValue) {
    this.rootView = rootView;
    this.itemOtherdocumentslistDelete = itemOtherdocumentslistDelete;
    this.itemOtherdocumentslistType = itemOtherdocumentslistType;
    this.itemOtherdocumentslistValue = itemOtherdocumentslistValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtherdocumentslistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtherdocumentslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so that bind always receives the row's own root. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_otherdocumentslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtherdocumentslistBinding bind(@NonNull View rootView) {
    // Records which lookup is being tried, so a failure reports that ID.
    int id;
    missingId: {
      id = R.id.item_otherdocumentslist_delete;
      // The lookup order decides which ID is reported. If both delete and value are absent, the
      // message names item_otherdocumentslist_delete.
      ImageButton itemOtherdocumentslistDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemOtherdocumentslistDelete == null) {
        break missingId;
      }

      id = R.id.item_otherdocumentslist_type;
      TextView itemOtherdocumentslistType = ViewBindings.findChildViewById(rootView, id);
      if (itemOtherdocumentslistType == null) {
        break missingId;
      }

      id = R.id.item_otherdocumentslist_value;
      TextView itemOtherdocumentslistValue = ViewBindings.findChildViewById(rootView, id);
      if (itemOtherdocumentslistValue == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view error.
      return new ItemOtherdocumentslistBinding((ConstraintLayout) rootView,
          itemOtherdocumentslistDelete, itemOtherdocumentslistType, itemOtherdocumentslistValue);
    }
    // Reached only through a break. id still holds the failing ID, which getResourceName turns
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
