/*
 * Binds the finalize_dispatch_warning_cardview layout, whose root is a CardView containing a
 * header, an occurrence message, a separator and a supports message. Both inflate methods end in
 * bind, which casts the root first and then finds the four children by id. It throws on the first
 * child that is absent. The root is exposed twice, as getRoot() and as
 * finalizeDispatchWarningCardview, so either reference reaches the same card.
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

public final class FinalizeDispatchWarningCardviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView finalizeDispatchWarningCardview;

  @NonNull
  public final TextView finalizeDispatchWarningHeader;

  @NonNull
  public final TextView finalizeDispatchWarningOccurrenceItemMessage;

  @NonNull
  public final View finalizeDispatchWarningSeparator;

  @NonNull
  public final TextView finalizeDispatchWarningSupportsWillBeFinalized;

  private FinalizeDispatchWarningCardviewBinding(@NonNull CardView rootView,
      @NonNull CardView finalizeDispatchWarningCardview,
      @NonNull TextView finalizeDispatchWarningHeader,
      @NonNull TextView finalizeDispatchWarningOccurrenceItemMessage,
      @NonNull View finalizeDispatchWarningSeparator,
      @NonNull TextView finalizeDispatchWarningSupportsWillBeFinalized) {
    this.rootView = rootView;
    this.finalizeDispatchWarningCardview = finalizeDispatchWarningCardview;
    this.finalizeDispatchWarningHeader = finalizeDispatchWarningHeader;
    this.finalizeDispatchWarningOccurrenceItemMessage = finalizeDispatchWarningOccurrenceItemMessage;
    this.finalizeDispatchWarningSeparator = finalizeDispatchWarningSeparator;
    this.finalizeDispatchWarningSupportsWillBeFinalized = finalizeDispatchWarningSupportsWillBeFinalized;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FinalizeDispatchWarningCardviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always runs unattached, with parent giving layout parameters; addView then attaches
   * the view when asked, which requires a non-null parent.
   */
  @NonNull
  public static FinalizeDispatchWarningCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.finalize_dispatch_warning_cardview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinalizeDispatchWarningCardviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // The cast to CardView comes before any id is assigned, so a root of another type ends in
    // ClassCastException rather than the missing-view message. Java still accepts the later use of
    // id because every break follows an assignment.
    missingId: {
      CardView finalizeDispatchWarningCardview = (CardView) rootView;

      id = R.id.finalize_dispatch_warning_header;
      TextView finalizeDispatchWarningHeader = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchWarningHeader == null) {
        break missingId;
      }

      // Lookups follow the order header, occurrence message, separator, supports message, and id
      // is reset before each one. If the header and the separator are both missing, only the
      // header id is reported.
      id = R.id.finalize_dispatch_warning_occurrence_item_message;
      TextView finalizeDispatchWarningOccurrenceItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchWarningOccurrenceItemMessage == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_warning_separator;
      // Declared as View, this lookup accepts any view class carrying the separator id.
      View finalizeDispatchWarningSeparator = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchWarningSeparator == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_warning_supports_will_be_finalized;
      TextView finalizeDispatchWarningSupportsWillBeFinalized = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchWarningSupportsWillBeFinalized == null) {
        break missingId;
      }

      return new FinalizeDispatchWarningCardviewBinding((CardView) rootView,
          finalizeDispatchWarningCardview, finalizeDispatchWarningHeader,
          finalizeDispatchWarningOccurrenceItemMessage, finalizeDispatchWarningSeparator,
          finalizeDispatchWarningSupportsWillBeFinalized);
    }
    // Reached only through a break, so id is the absent view's id; getResourceName turns it into
    // its full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
