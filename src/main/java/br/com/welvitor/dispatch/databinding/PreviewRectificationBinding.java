/*
 * Binds a small card layout holding a rectification text and its title label. It follows the same
 * path as the other bindings: inflate creates the tree, and bind looks up both ids and returns an
 * instance, or throws a NullPointerException naming whichever id is missing first.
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

public final class PreviewRectificationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView occurrencePreviewRectification;

  @NonNull
  public final TextView occurrencePreviewRectificationTitle;

  private PreviewRectificationBinding(@NonNull CardView rootView,
      @NonNull TextView occurrencePreviewRectification,
      @NonNull TextView occurrencePreviewRectificationTitle) {
    this.rootView = rootView;
    this.occurrencePreviewRectification = occurrencePreviewRectification;
    this.occurrencePreviewRectificationTitle = occurrencePreviewRectificationTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewRectificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewRectificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachment off gives the root layout parameters that fit
    // the parent while still returning the new root itself.
    View root = inflater.inflate(R.layout.preview_rectification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewRectificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // With only two lookups, a missing rectification view is reported before its title is even
    // checked.
    missingId: {
      id = R.id.occurrence_preview_rectification;
      TextView occurrencePreviewRectification = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewRectification == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_rectification_title;
      TextView occurrencePreviewRectificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewRectificationTitle == null) {
        break missingId;
      }

      // A root that is not a CardView fails at this cast, after both lookups have succeeded.
      return new PreviewRectificationBinding((CardView) rootView, occurrencePreviewRectification,
          occurrencePreviewRectificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, so the failure shows which id the
    // code and the layout disagree on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
