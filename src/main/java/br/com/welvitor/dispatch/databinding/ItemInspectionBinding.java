/*
 * Wraps an item_inspection row: a ConstraintLayout root with an editable answer field, an item
 * label and an image button. inflate builds the row, and bind resolves the three children by id
 * before the private constructor runs. bind throws with the resource name of the first child it
 * cannot find.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ItemInspectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An EditText, the one editable view in this row; the other children are a label and a button.
   */
  @NonNull
  public final EditText inspectionAnswer;

  @NonNull
  public final TextView inspectionItem;

  @NonNull
  public final ImageButton inspectionNothingNew;

  private ItemInspectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText inspectionAnswer, @NonNull TextView inspectionItem,
      @NonNull ImageButton inspectionNothingNew) {
    this.rootView = rootView;
    this.inspectionAnswer = inspectionAnswer;
    this.inspectionItem = inspectionItem;
    this.inspectionNothingNew = inspectionNothingNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so bind receives the row itself instead of the
    // parent that attachToRoot true would return.
    View root = inflater.inflate(R.layout.item_inspection, parent, false);
    // addView is called on parent, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.inspection_answer;
      EditText inspectionAnswer = ViewBindings.findChildViewById(rootView, id);
      if (inspectionAnswer == null) {
        break missingId;
      }

      id = R.id.inspection_item;
      TextView inspectionItem = ViewBindings.findChildViewById(rootView, id);
      if (inspectionItem == null) {
        break missingId;
      }

      id = R.id.inspection_nothing_new;
      ImageButton inspectionNothingNew = ViewBindings.findChildViewById(rootView, id);
      if (inspectionNothingNew == null) {
        break missingId;
      }

      // The only place a binding is constructed; the root cast throws ClassCastException if
      // item_inspection's root element is not a ConstraintLayout.
      return new ItemInspectionBinding((ConstraintLayout) rootView, inspectionAnswer,
          inspectionItem, inspectionNothingNew);
    }
    // id still holds the failed lookup's id here; for example, a missing inspection_nothing_new
    // yields a message ending in :id/inspection_nothing_new.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
