/*
 * Wraps an item_gcmreport_complement card: a CardView root with title and body text views and two
 * image buttons whose ids mark them as copy and delete. inflate produces the view, and bind
 * resolves all four children by id, throwing with the resource name of the first one it cannot
 * find. The private constructor runs only once all four exist. No click listeners are set here;
 * callers attach them through the public fields.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ItemGcmreportComplementBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView itemGcmreportComplement;

  @NonNull
  public final ImageButton itemGcmreportComplementCopyBtn;

  @NonNull
  public final ImageButton itemGcmreportComplementDeleteBtn;

  @NonNull
  public final TextView itemGcmreportComplementTitle;

  private ItemGcmreportComplementBinding(@NonNull CardView rootView,
      @NonNull TextView itemGcmreportComplement,
      @NonNull ImageButton itemGcmreportComplementCopyBtn,
      @NonNull ImageButton itemGcmreportComplementDeleteBtn,
      @NonNull TextView itemGcmreportComplementTitle) {
    this.rootView = rootView;
    this.itemGcmreportComplement = itemGcmreportComplement;
    this.itemGcmreportComplementCopyBtn = itemGcmreportComplementCopyBtn;
    this.itemGcmreportComplementDeleteBtn = itemGcmreportComplementDeleteBtn;
    this.itemGcmreportComplementTitle = itemGcmreportComplementTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGcmreportComplementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGcmreportComplementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below, so the returned root is the card itself, which bind
    // needs for its CardView cast.
    View root = inflater.inflate(R.layout.item_gcmreport_complement, parent, false);
    // addView runs on parent here, so a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGcmreportComplementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.item_gcmreport_complement;
      TextView itemGcmreportComplement = ViewBindings.findChildViewById(rootView, id);
      if (itemGcmreportComplement == null) {
        break missingId;
      }

      id = R.id.item_gcmreport_complement_copy_btn;
      ImageButton itemGcmreportComplementCopyBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemGcmreportComplementCopyBtn == null) {
        break missingId;
      }

      id = R.id.item_gcmreport_complement_delete_btn;
      ImageButton itemGcmreportComplementDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemGcmreportComplementDeleteBtn == null) {
        break missingId;
      }

      id = R.id.item_gcmreport_complement_title;
      TextView itemGcmreportComplementTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemGcmreportComplementTitle == null) {
        break missingId;
      }

      // A root that is not a CardView makes this cast throw ClassCastException even after every
      // child was found.
      return new ItemGcmreportComplementBinding((CardView) rootView, itemGcmreportComplement,
          itemGcmreportComplementCopyBtn, itemGcmreportComplementDeleteBtn,
          itemGcmreportComplementTitle);
    }
    // Reached only via break; for example, if the delete button is missing, id is
    // R.id.item_gcmreport_complement_delete_btn and the message ends in
    // :id/item_gcmreport_complement_delete_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
