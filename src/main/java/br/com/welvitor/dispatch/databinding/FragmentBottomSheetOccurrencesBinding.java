/*
 * Holds typed references to the fragment_bottom_sheet_occurrences layout: a ConstraintLayout root
 * with one MaterialButton and seven TextViews, three of them paired as a counter and a label.
 * Creation always goes through bind, either directly on an existing tree or from inflate after
 * inflation. bind resolves the eight ids in a fixed order and constructs the binding only when all
 * are present. A missing view ends creation with a NullPointerException naming it, so no
 * half-filled binding is ever returned.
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

import com.google.android.material.button.MaterialButton;

public final class FragmentBottomSheetOccurrencesBinding implements ViewBinding {
  /**
   * Private because ViewBinding exposes the root through getRoot, which is overridden below with
   * the narrower ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bottomSheetCloseBtn;

  @NonNull
  public final TextView bottomSheetNotSentCounter;

  @NonNull
  public final TextView bottomSheetNotSentLabel;

  @NonNull
  public final TextView bottomSheetPendingCounter;

  @NonNull
  public final TextView bottomSheetPendingLabel;

  @NonNull
  public final TextView bottomSheetRejectedCounter;

  @NonNull
  public final TextView bottomSheetRejectedLabel;

  @NonNull
  public final TextView bottomSheetTitle;

  /**
   * Only bind calls this constructor, after checking each argument for null.
   */
  private FragmentBottomSheetOccurrencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bottomSheetCloseBtn, @NonNull TextView bottomSheetNotSentCounter,
      @NonNull TextView bottomSheetNotSentLabel, @NonNull TextView bottomSheetPendingCounter,
      @NonNull TextView bottomSheetPendingLabel, @NonNull TextView bottomSheetRejectedCounter,
      @NonNull TextView bottomSheetRejectedLabel, @NonNull TextView bottomSheetTitle) {
    this.rootView = rootView;
    this.bottomSheetCloseBtn = bottomSheetCloseBtn;
    this.bottomSheetNotSentCounter = bottomSheetNotSentCounter;
    this.bottomSheetNotSentLabel = bottomSheetNotSentLabel;
    this.bottomSheetPendingCounter = bottomSheetPendingCounter;
    this.bottomSheetPendingLabel = bottomSheetPendingLabel;
    this.bottomSheetRejectedCounter = bottomSheetRejectedCounter;
    this.bottomSheetRejectedLabel = bottomSheetRejectedLabel;
    this.bottomSheetTitle = bottomSheetTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetOccurrencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the inflater has no container for layout parameters
    // and does not attach anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetOccurrencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because then it would return the parent; the
    // resulting root goes straight to bind.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_occurrences, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child; with a null parent and true this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetOccurrencesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run from bottom_sheet_close_btn down to bottom_sheet_title and stop at the first
    // null. For example, if both rejected views are missing, only bottom_sheet_rejected_counter is
    // reported, because it is checked first.
    missingId: {
      id = R.id.bottom_sheet_close_btn;
      MaterialButton bottomSheetCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetCloseBtn == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_not_sent_counter;
      TextView bottomSheetNotSentCounter = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetNotSentCounter == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_not_sent_label;
      TextView bottomSheetNotSentLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetNotSentLabel == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_pending_counter;
      TextView bottomSheetPendingCounter = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPendingCounter == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_pending_label;
      TextView bottomSheetPendingLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPendingLabel == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_rejected_counter;
      TextView bottomSheetRejectedCounter = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetRejectedCounter == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_rejected_label;
      TextView bottomSheetRejectedLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetRejectedLabel == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order; keep
      // the two aligned when editing, since most of them share the TextView type and a swap would
      // still compile.
      return new FragmentBottomSheetOccurrencesBinding((ConstraintLayout) rootView,
          bottomSheetCloseBtn, bottomSheetNotSentCounter, bottomSheetNotSentLabel,
          bottomSheetPendingCounter, bottomSheetPendingLabel, bottomSheetRejectedCounter,
          bottomSheetRejectedLabel, bottomSheetTitle);
    }
    // id still holds the id that failed the lookup, and getResourceName gives its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
