/*
 * Wraps the document preview card in a typed holder: a CardView root, a header text view, and a
 * nested full-width image card that is wrapped in its own binding. inflate builds the layout and
 * hands the root to bind. bind checks the required children in a fixed order and returns a binding
 * holding all of them, or throws a NullPointerException naming the first id it could not find.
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

public final class IndividualDocumentFormPreviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView individualCardVersion;

  @NonNull
  public final ImageviewCardFullWidthBinding individualDocumentLayoutPreview;

  @NonNull
  public final TextView individualHeaderDocument;

  private IndividualDocumentFormPreviewBinding(@NonNull CardView rootView,
      @NonNull CardView individualCardVersion,
      @NonNull ImageviewCardFullWidthBinding individualDocumentLayoutPreview,
      @NonNull TextView individualHeaderDocument) {
    this.rootView = rootView;
    this.individualCardVersion = individualCardVersion;
    this.individualDocumentLayoutPreview = individualDocumentLayoutPreview;
    this.individualHeaderDocument = individualHeaderDocument;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IndividualDocumentFormPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndividualDocumentFormPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.individual_document_form_preview, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndividualDocumentFormPreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    missingId: {
      CardView individualCardVersion = (CardView) rootView;

      // id is set before each lookup, so a break leaves it naming the view just searched. For
      // example, a missing header leaves id at R.id.individual_header_document.
      id = R.id.individual_document_layout_preview;
      View individualDocumentLayoutPreview = ViewBindings.findChildViewById(rootView, R.id.individual_document_layout_preview);
      if (individualDocumentLayoutPreview == null) {
        break missingId;
      }
      // This runs only once the child has been found, and before the header lookup.
      ImageviewCardFullWidthBinding binding_individualDocumentLayoutPreview = ImageviewCardFullWidthBinding.bind(individualDocumentLayoutPreview);

      id = R.id.individual_header_document;
      TextView individualHeaderDocument = ViewBindings.findChildViewById(rootView, R.id.individual_header_document);
      if (individualHeaderDocument == null) {
        break missingId;
      }

      return new IndividualDocumentFormPreviewBinding((CardView) rootView, individualCardVersion,
          binding_individualDocumentLayoutPreview, individualHeaderDocument);
    }
    // getResourceName turns the integer id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
