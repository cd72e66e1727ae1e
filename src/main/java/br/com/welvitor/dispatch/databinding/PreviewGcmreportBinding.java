/*
 * Holds references to the views of the preview_gcmreport card: a text view, a LinearLayout
 * container, a title, and a signature area wrapped in its own ImageviewCardFullWidthBinding.
 * inflate builds the tree and defers to bind. bind looks up each child in order, binds the
 * signature child once it is found, and throws a NullPointerException naming the first missing id.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class PreviewGcmreportBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView occurrencePreviewGcmreport;

  /**
   * Kept as a LinearLayout, so callers can add child views; a view of another class with this id
   * fails bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout occurrencePreviewGcmreportComplementLinearlayout;

  /**
   * A nested binding built from the child with the signature id, so that child's inner views are
   * reached through this object rather than through fields here.
   */
  @NonNull
  public final ImageviewCardFullWidthBinding occurrencePreviewGcmreportSignature;

  @NonNull
  public final TextView occurrencePreviewIndividualIndividualversionTitle;

  private PreviewGcmreportBinding(@NonNull CardView rootView,
      @NonNull TextView occurrencePreviewGcmreport,
      @NonNull LinearLayout occurrencePreviewGcmreportComplementLinearlayout,
      @NonNull ImageviewCardFullWidthBinding occurrencePreviewGcmreportSignature,
      @NonNull TextView occurrencePreviewIndividualIndividualversionTitle) {
    this.rootView = rootView;
    this.occurrencePreviewGcmreport = occurrencePreviewGcmreport;
    this.occurrencePreviewGcmreportComplementLinearlayout = occurrencePreviewGcmreportComplementLinearlayout;
    this.occurrencePreviewGcmreportSignature = occurrencePreviewGcmreportSignature;
    this.occurrencePreviewIndividualIndividualversionTitle = occurrencePreviewIndividualIndividualversionTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewGcmreportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the parent must be non-null because of parent.addView; the inflater
   * never attaches on its own, so it returns the layout root.
   */
  @NonNull
  public static PreviewGcmreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_gcmreport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewGcmreportBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.occurrence_preview_gcmreport;
      TextView occurrencePreviewGcmreport = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewGcmreport == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_gcmreport_complement_linearlayout;
      LinearLayout occurrencePreviewGcmreportComplementLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewGcmreportComplementLinearlayout == null) {
        break missingId;
      }

      // Looked up as a plain View because only its presence matters here; the nested binding takes
      // over its contents on the next line.
      id = R.id.occurrence_preview_gcmreport_signature;
      View occurrencePreviewGcmreportSignature = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewGcmreportSignature == null) {
        break missingId;
      }
      // Runs only after the signature view is confirmed present; any exception from the nested
      // bind propagates directly and does not use this method's id reporting.
      ImageviewCardFullWidthBinding binding_occurrencePreviewGcmreportSignature = ImageviewCardFullWidthBinding.bind(occurrencePreviewGcmreportSignature);

      // Looked up last, so if both this view and an earlier one are missing, the message names the
      // earlier id.
      id = R.id.occurrence_preview_individual_individualversion_title;
      TextView occurrencePreviewIndividualIndividualversionTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewIndividualIndividualversionTitle == null) {
        break missingId;
      }

      // Every child has been found by this point; the root still has to be a CardView for the cast
      // to succeed.
      return new PreviewGcmreportBinding((CardView) rootView, occurrencePreviewGcmreport,
          occurrencePreviewGcmreportComplementLinearlayout,
          binding_occurrencePreviewGcmreportSignature,
          occurrencePreviewIndividualIndividualversionTitle);
    }
    // id holds the lookup that returned null because it is set before each search; getResourceName
    // makes it readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
