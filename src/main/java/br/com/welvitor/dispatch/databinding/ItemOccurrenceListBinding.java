/*
 * Wraps one inflated occurrence-list row and exposes its eight text views, plus the row's
 * ConstraintLayout, as final fields, so callers do not repeat findViewById. Both inflate overloads
 * end in bind. bind looks up each child by resource ID in a fixed order, stops at the first one
 * that is absent and throws with that ID's name. Only when every lookup succeeds does it call the
 * private constructor. The fields point at live views, so text set through them shows in the row
 * that getRoot returns.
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

public final class ItemOccurrenceListBinding implements ViewBinding {
  /**
   * Top view of the row; the same object as itemOccurrenceConstraintlayout and the value getRoot
   * returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemOccurrenceAddress;

  /**
   * Not found by a child lookup: bind fills it by casting the root, so it aliases rootView.
   */
  @NonNull
  public final ConstraintLayout itemOccurrenceConstraintlayout;

  @NonNull
  public final TextView itemOccurrenceDtfact;

  @NonNull
  public final TextView itemOccurrenceId;

  @NonNull
  public final TextView itemOccurrenceIndividualReferral;

  @NonNull
  public final TextView itemOccurrenceLastUserNamewar;

  @NonNull
  public final TextView itemOccurrenceLeaderNamewar;

  @NonNull
  public final TextView itemOccurrenceReason;

  @NonNull
  public final TextView itemOccurrenceStatus;

  /**
   * Private and called only from bind, so every argument has already passed its null check when it
   * is stored.
   */
  private ItemOccurrenceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemOccurrenceAddress,
      @NonNull ConstraintLayout itemOccurrenceConstraintlayout,
      @NonNull TextView itemOccurrenceDtfact, @NonNull TextView itemOccurrenceId,
      @NonNull TextView itemOccurrenceIndividualReferral,
      @NonNull TextView itemOccurrenceLastUserNamewar,
      @NonNull TextView itemOccurrenceLeaderNamewar, @NonNull TextView itemOccurrenceReason,
      @NonNull TextView itemOccurrenceStatus) {
    this.rootView = rootView;
    this.itemOccurrenceAddress = itemOccurrenceAddress;
    this.itemOccurrenceConstraintlayout = itemOccurrenceConstraintlayout;
    this.itemOccurrenceDtfact = itemOccurrenceDtfact;
    this.itemOccurrenceId = itemOccurrenceId;
    this.itemOccurrenceIndividualReferral = itemOccurrenceIndividualReferral;
    this.itemOccurrenceLastUserNamewar = itemOccurrenceLastUserNamewar;
    this.itemOccurrenceLeaderNamewar = itemOccurrenceLeaderNamewar;
    this.itemOccurrenceReason = itemOccurrenceReason;
    this.itemOccurrenceStatus = itemOccurrenceStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOccurrenceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container, and the caller must add the returned root to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOccurrenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so LayoutInflater can build layout params that
    // suit the parent, while the adding is left to the step below. When attachToParent is true,
    // parent must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.item_occurrence_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has been added, so if a child is missing the exception is thrown
    // with the row already inside the parent.
    return bind(root);
  }

  @NonNull
  public static ItemOccurrenceListBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // Each break in this labelled block skips the return and lands on the exception below, so the
    // code after the block runs only when a lookup fails.
    missingId: {
      id = R.id.item_occurrence_address;
      // findChildViewById searches below the root, not the root itself, which is why the root
      // needs the separate cast further down.
      TextView itemOccurrenceAddress = ViewBindings.findChildViewById(rootView, id);
      if (itemOccurrenceAddress == null) {
        break missingId;
      }

      // A cast rather than a lookup, because the row's ConstraintLayout is the root itself. A root
      // of any other type fails here with ClassCastException, before the remaining IDs are
      // checked.
      ConstraintLayout itemOccurrenceConstraintlayout = (ConstraintLayout) rootView;

      id = R.id.item_occurrence_dtfact;
      TextView itemOccurrenceDtfact = ViewBindings.findChildViewById(rootView, id);
      if (itemOccurrenceDtfact == null) {
        break missingId;
      }

      id = R.id.item_occurrence_id;
      TextView itemOccurrenceId = ViewBindings.findChildViewById(rootView, id);
      if (itemOccurrenceId == null) {
        break missingId;
      }

      id = R.id.item_occurrence_individual_referral;
      TextView itemOccurrenceIndividualReferral = ViewBindings.findChildViewById(rootView, id);
      if (itemOccurrenceIndividualReferral == null) {
        break missingId;
      }

      id = R.id.item_occurrence_last_user_namewar;
      TextView itemOccurrenceLastUserNamewar = ViewBindings.findChildViewById(rootView, id);
      if (itemOccurrenceLastUserNamewar == null) {
        break missingId;
      }

      id = R.id.item_occurrence_leader_namewar;
      TextView itemOccurrenceLeaderNamewar = ViewBindings.findChildViewById(rootView, id);
      if (itemOccurrenceLeaderNamewar == null) {
        break missingId;
      }

      id = R.id.item_occurrence_reason;
      TextView itemOccurrenceReason = ViewBindings.findChildViewById(rootView, id);
      if (itemOccurrenceReason == null) {
        break missingId;
      }

      id = R.id.item_occurrence_status;
      TextView itemOccurrenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemOccurrenceStatus == null) {
        break missingId;
      }

      return new ItemOccurrenceListBinding((ConstraintLayout) rootView, itemOccurrenceAddress,
          itemOccurrenceConstraintlayout, itemOccurrenceDtfact, itemOccurrenceId,
          itemOccurrenceIndividualReferral, itemOccurrenceLastUserNamewar,
          itemOccurrenceLeaderNamewar, itemOccurrenceReason, itemOccurrenceStatus);
    }
    // Example: if item_occurrence_reason is absent, id still holds R.id.item_occurrence_reason,
    // and getResourceName gives a name of the form "package:id/item_occurrence_reason" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
