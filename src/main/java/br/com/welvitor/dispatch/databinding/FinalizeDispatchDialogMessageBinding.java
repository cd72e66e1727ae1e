/*
 * Binds the finalize_dispatch_dialog_message layout, a ConstraintLayout holding two pairs of
 * views: a plain view and a text message for the occurrence item, and another such pair for the
 * supports item. Both inflate methods inflate the layout unattached and pass the result to bind.
 * bind looks up all four children by id and builds the binding only when each one is present. Once
 * an instance exists, its fields are non-null and refer to views inside the hierarchy returned by
 * getRoot().
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class FinalizeDispatchDialogMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View finalizeDispatchDialogOccurrenceWillBeLostItem;

  @NonNull
  public final TextView finalizeDispatchDialogOccurrenceWillBeLostItemMessage;

  @NonNull
  public final View finalizeDispatchDialogSupportsWillBeFinalizedItem;

  @NonNull
  public final TextView finalizeDispatchDialogSupportsWillBeFinalizedItemMessage;

  private FinalizeDispatchDialogMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull View finalizeDispatchDialogOccurrenceWillBeLostItem,
      @NonNull TextView finalizeDispatchDialogOccurrenceWillBeLostItemMessage,
      @NonNull View finalizeDispatchDialogSupportsWillBeFinalizedItem,
      @NonNull TextView finalizeDispatchDialogSupportsWillBeFinalizedItemMessage) {
    this.rootView = rootView;
    this.finalizeDispatchDialogOccurrenceWillBeLostItem = finalizeDispatchDialogOccurrenceWillBeLostItem;
    this.finalizeDispatchDialogOccurrenceWillBeLostItemMessage = finalizeDispatchDialogOccurrenceWillBeLostItemMessage;
    this.finalizeDispatchDialogSupportsWillBeFinalizedItem = finalizeDispatchDialogSupportsWillBeFinalizedItem;
    this.finalizeDispatchDialogSupportsWillBeFinalizedItemMessage = finalizeDispatchDialogSupportsWillBeFinalizedItemMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinalizeDispatchDialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters during inflation; the explicit addView when
   * attachToParent is true requires parent to be non-null.
   */
  @NonNull
  public static FinalizeDispatchDialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.finalize_dispatch_dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinalizeDispatchDialogMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // The four lookups run in a fixed order and each assigns id first, so on a break id holds the
    // first missing view. If the occurrence message and the supports item are both absent, only
    // the occurrence message id is reported.
    missingId: {
      id = R.id.finalize_dispatch_dialog_occurrence_will_be_lost_item;
      // findChildViewById casts to the declared type, so a plain View accepts whatever view
      // carries this id, while the TextView lookups throw ClassCastException on a view of another
      // class.
      View finalizeDispatchDialogOccurrenceWillBeLostItem = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchDialogOccurrenceWillBeLostItem == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_dialog_occurrence_will_be_lost_item_message;
      TextView finalizeDispatchDialogOccurrenceWillBeLostItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchDialogOccurrenceWillBeLostItemMessage == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_dialog_supports_will_be_finalized_item;
      View finalizeDispatchDialogSupportsWillBeFinalizedItem = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchDialogSupportsWillBeFinalizedItem == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_dialog_supports_will_be_finalized_item_message;
      TextView finalizeDispatchDialogSupportsWillBeFinalizedItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchDialogSupportsWillBeFinalizedItemMessage == null) {
        break missingId;
      }

      return new FinalizeDispatchDialogMessageBinding((ConstraintLayout) rootView,
          finalizeDispatchDialogOccurrenceWillBeLostItem,
          finalizeDispatchDialogOccurrenceWillBeLostItemMessage,
          finalizeDispatchDialogSupportsWillBeFinalizedItem,
          finalizeDispatchDialogSupportsWillBeFinalizedItemMessage);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // absent id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
