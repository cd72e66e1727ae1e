/*
 * Binds a preview layout rooted in a ConstraintLayout to typed fields: three MaterialButtons, a
 * ScrollView, a LinearLayout, a separator View, a CardView and two TextViews. inflate builds the
 * view tree from the layout resource and passes its root to bind, which looks up the nine views by
 * id in a fixed order. A returned instance holds all nine plus the root and never changes. If any
 * id is not found, bind throws instead of returning a partly filled binding.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton occurrencePreviewApproveBtn;

  @NonNull
  public final LinearLayout occurrencePreviewLinearlayout;

  @NonNull
  public final MaterialButton occurrencePreviewRejectBtn;

  /**
   * This ScrollView is a child found by id; the root returned by getRoot is the ConstraintLayout.
   */
  @NonNull
  public final ScrollView occurrencePreviewScrollview;

  @NonNull
  public final MaterialButton occurrencePreviewSendBtn;

  /**
   * Typed as plain View, so the layout may use any view class for it without breaking the lookup.
   */
  @NonNull
  public final View occurrencePreviewSeparator;

  @NonNull
  public final CardView occurrencePreviewWarningCardview;

  @NonNull
  public final TextView occurrencePreviewWarningHeader;

  @NonNull
  public final TextView occurrencePreviewWarningOccurrenceHasNotBeenSentMessage;

  /**
   * Private, so instances come only from bind after all nine lookups have succeeded, which is what
   * keeps the NonNull fields filled.
   */
  private FragmentPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton occurrencePreviewApproveBtn,
      @NonNull LinearLayout occurrencePreviewLinearlayout,
      @NonNull MaterialButton occurrencePreviewRejectBtn,
      @NonNull ScrollView occurrencePreviewScrollview, @NonNull MaterialButton occurrencePreviewSendBtn,
      @NonNull View occurrencePreviewSeparator, @NonNull CardView occurrencePreviewWarningCardview,
      @NonNull TextView occurrencePreviewWarningHeader,
      @NonNull TextView occurrencePreviewWarningOccurrenceHasNotBeenSentMessage) {
    this.rootView = rootView;
    this.occurrencePreviewApproveBtn = occurrencePreviewApproveBtn;
    this.occurrencePreviewLinearlayout = occurrencePreviewLinearlayout;
    this.occurrencePreviewRejectBtn = occurrencePreviewRejectBtn;
    this.occurrencePreviewScrollview = occurrencePreviewScrollview;
    this.occurrencePreviewSendBtn = occurrencePreviewSendBtn;
    this.occurrencePreviewSeparator = occurrencePreviewSeparator;
    this.occurrencePreviewWarningCardview = occurrencePreviewWarningCardview;
    this.occurrencePreviewWarningHeader = occurrencePreviewWarningHeader;
    this.occurrencePreviewWarningOccurrenceHasNotBeenSentMessage = occurrencePreviewWarningOccurrenceHasNotBeenSentMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the return value for bind. Attaching is left to addView
    // below, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      id = R.id.occurrence_preview_approve_btn;
      // A view carrying this id that is not a MaterialButton fails with ClassCastException on this
      // assignment, not with the missing-view message.
      MaterialButton occurrencePreviewApproveBtn = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApproveBtn == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_linearlayout;
      LinearLayout occurrencePreviewLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewLinearlayout == null) {
        break missingId;
      }

      // Checks run in this fixed order. With both the reject button and the warning header absent,
      // id still holds R.id.occurrence_preview_reject_btn when the block is left, so only that
      // view is named.
      id = R.id.occurrence_preview_reject_btn;
      MaterialButton occurrencePreviewRejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewRejectBtn == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_scrollview;
      ScrollView occurrencePreviewScrollview = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewScrollview == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_send_btn;
      MaterialButton occurrencePreviewSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewSendBtn == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_separator;
      // Because it is a plain View, this lookup can fail only when the id is absent.
      View occurrencePreviewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewSeparator == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_warning_cardview;
      CardView occurrencePreviewWarningCardview = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewWarningCardview == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_warning_header;
      TextView occurrencePreviewWarningHeader = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewWarningHeader == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_warning_occurrence_has_not_been_sent_message;
      TextView occurrencePreviewWarningOccurrenceHasNotBeenSentMessage = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewWarningOccurrenceHasNotBeenSentMessage == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if bind was given a different root
      // type.
      return new FragmentPreviewBinding((ConstraintLayout) rootView, occurrencePreviewApproveBtn,
          occurrencePreviewLinearlayout, occurrencePreviewRejectBtn, occurrencePreviewScrollview,
          occurrencePreviewSendBtn, occurrencePreviewSeparator, occurrencePreviewWarningCardview,
          occurrencePreviewWarningHeader, occurrencePreviewWarningOccurrenceHasNotBeenSentMessage);
    }
    // id holds the first missing view, and getResourceName turns it into a package:id/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
