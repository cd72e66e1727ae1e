/*
 * Holds the views of a card layout for another document: a heading, plus a type and a value, each
 * paired with its title label. inflate creates the tree from the layout resource and can add it to
 * a parent, then passes it to bind. bind checks the five ids in field order and either returns a
 * filled instance or throws, naming the first id it could not find.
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

public final class PreviewOtherdocumentsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView occurrencePreviewOtherdocumentsTitle;

  @NonNull
  public final TextView occurrencePreviewOtherdocumentsType;

  @NonNull
  public final TextView occurrencePreviewOtherdocumentsTypeTitle;

  @NonNull
  public final TextView occurrencePreviewOtherdocumentsValue;

  @NonNull
  public final TextView occurrencePreviewOtherdocumentsValueTitle;

  private PreviewOtherdocumentsBinding(@NonNull CardView rootView,
      @NonNull TextView occurrencePreviewOtherdocumentsTitle,
      @NonNull TextView occurrencePreviewOtherdocumentsType,
      @NonNull TextView occurrencePreviewOtherdocumentsTypeTitle,
      @NonNull TextView occurrencePreviewOtherdocumentsValue,
      @NonNull TextView occurrencePreviewOtherdocumentsValueTitle) {
    this.rootView = rootView;
    this.occurrencePreviewOtherdocumentsTitle = occurrencePreviewOtherdocumentsTitle;
    this.occurrencePreviewOtherdocumentsType = occurrencePreviewOtherdocumentsType;
    this.occurrencePreviewOtherdocumentsTypeTitle = occurrencePreviewOtherdocumentsTypeTitle;
    this.occurrencePreviewOtherdocumentsValue = occurrencePreviewOtherdocumentsValue;
    this.occurrencePreviewOtherdocumentsValueTitle = occurrencePreviewOtherdocumentsValueTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewOtherdocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the caller places getRoot into a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewOtherdocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_otherdocuments, parent, false);
    if (attachToParent) {
      // Manual attach after inflating; with attachToParent true and a null parent this call
      // throws, so that combination cannot be used.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewOtherdocumentsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Lookups run in a fixed order, so if several views are absent only the earliest is reported,
    // for example the title before the type.
    missingId: {
      id = R.id.occurrence_preview_otherdocuments_title;
      TextView occurrencePreviewOtherdocumentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewOtherdocumentsTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_otherdocuments_type;
      TextView occurrencePreviewOtherdocumentsType = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewOtherdocumentsType == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_otherdocuments_type_title;
      TextView occurrencePreviewOtherdocumentsTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewOtherdocumentsTypeTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_otherdocuments_value;
      TextView occurrencePreviewOtherdocumentsValue = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewOtherdocumentsValue == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_otherdocuments_value_title;
      TextView occurrencePreviewOtherdocumentsValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewOtherdocumentsValueTitle == null) {
        break missingId;
      }

      return new PreviewOtherdocumentsBinding((CardView) rootView,
          occurrencePreviewOtherdocumentsTitle, occurrencePreviewOtherdocumentsType,
          occurrencePreviewOtherdocumentsTypeTitle, occurrencePreviewOtherdocumentsValue,
          occurrencePreviewOtherdocumentsValueTitle);
    }
    // Reached only by a break out of the block above; id then holds the failed lookup, and
    // getResourceName converts it to the resource's name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
