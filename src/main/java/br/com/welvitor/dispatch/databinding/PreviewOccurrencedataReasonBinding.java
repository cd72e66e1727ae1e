/*
 * Wraps an inflated card layout that shows an occurrence's group and reason, each with a title
 * label, and exposes those four text views as fields. The static inflate methods build the view
 * tree from the layout resource and hand it to bind. bind finds each view by id and stops at the
 * first absent one to report it; otherwise it returns an instance whose fields and root stay fixed
 * for its lifetime.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class PreviewOccurrencedataReasonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView occurrencePreviewOccurrencedataReasonGroup;

  @NonNull
  public final TextView occurrencePreviewOccurrencedataReasonGroupTitle;

  @NonNull
  public final TextView occurrencePreviewOccurrencedataReasonReason;

  @NonNull
  public final TextView occurrencePreviewOccurrencedataReasonReasonTitle;

  private PreviewOccurrencedataReasonBinding(@NonNull CardView rootView,
      @NonNull TextView occurrencePreviewOccurrencedataReasonGroup,
      @NonNull TextView occurrencePreviewOccurrencedataReasonGroupTitle,
      @NonNull TextView occurrencePreviewOccurrencedataReasonReason,
      @NonNull TextView occurrencePreviewOccurrencedataReasonReasonTitle) {
    this.rootView = rootView;
    this.occurrencePreviewOccurrencedataReasonGroup = occurrencePreviewOccurrencedataReasonGroup;
    this.occurrencePreviewOccurrencedataReasonGroupTitle = occurrencePreviewOccurrencedataReasonGroupTitle;
    this.occurrencePreviewOccurrencedataReasonReason = occurrencePreviewOccurrencedataReasonReason;
    this.occurrencePreviewOccurrencedataReasonReasonTitle = occurrencePreviewOccurrencedataReasonReasonTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewOccurrencedataReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewOccurrencedataReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout parameters that suit it.
    // Attachment is left to the next step so the inflater returns the new root rather than the
    // parent.
    View root = inflater.inflate(R.layout.preview_occurrencedata_reason, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewOccurrencedataReasonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the failing
    // resource, so control reaches the error lines below only on failure, while the successful
    // path returns from inside the block.
    missingId: {
      id = R.id.occurrence_preview_occurrencedata_reason_group;
      TextView occurrencePreviewOccurrencedataReasonGroup = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewOccurrencedataReasonGroup == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_occurrencedata_reason_group_title;
      TextView occurrencePreviewOccurrencedataReasonGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewOccurrencedataReasonGroupTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_occurrencedata_reason_reason;
      TextView occurrencePreviewOccurrencedataReasonReason = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewOccurrencedataReasonReason == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_occurrencedata_reason_reason_title;
      TextView occurrencePreviewOccurrencedataReasonReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewOccurrencedataReasonReasonTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; any other root type fails here with a
      // ClassCastException after all lookups have passed.
      return new PreviewOccurrencedataReasonBinding((CardView) rootView,
          occurrencePreviewOccurrencedataReasonGroup, occurrencePreviewOccurrencedataReasonGroupTitle,
          occurrencePreviewOccurrencedataReasonReason, occurrencePreviewOccurrencedataReasonReasonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so a mismatch between this class and the layout
    // surfaces at bind time instead of as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
