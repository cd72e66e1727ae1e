/*
 * Holds references to the two text views of the preview_croqui card. inflate creates the tree and
 * defers to bind, which finds both by id, throws a NullPointerException naming the first one
 * missing, and otherwise stores them with the root cast to CardView.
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

public final class PreviewCroquiBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView occurrencePreviewCroquiObservation;

  @NonNull
  public final TextView occurrencePreviewCroquiTitle;

  private PreviewCroquiBinding(@NonNull CardView rootView,
      @NonNull TextView occurrencePreviewCroquiObservation,
      @NonNull TextView occurrencePreviewCroquiTitle) {
    this.rootView = rootView;
    this.occurrencePreviewCroquiObservation = occurrencePreviewCroquiObservation;
    this.occurrencePreviewCroquiTitle = occurrencePreviewCroquiTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewCroquiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent because of the later parent.addView; the
   * inflater itself never attaches, so it returns the layout root.
   */
  @NonNull
  public static PreviewCroquiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_croqui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewCroquiBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The observation view is searched first, so if both views are absent the message names the
      // observation id.
      id = R.id.occurrence_preview_croqui_observation;
      TextView occurrencePreviewCroquiObservation = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewCroquiObservation == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_croqui_title;
      TextView occurrencePreviewCroquiTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewCroquiTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; any other root throws ClassCastException
      // even after both children were found.
      return new PreviewCroquiBinding((CardView) rootView, occurrencePreviewCroquiObservation,
          occurrencePreviewCroquiTitle);
    }
    // id is assigned before each lookup, so it names exactly the view that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
