/*
 * Holds references to the five text views of the preview_composition card. inflate builds the tree
 * and passes its root to bind. bind finds each view by id in order, stops with a
 * NullPointerException naming the first one missing, and otherwise casts the root to CardView and
 * stores everything in final fields.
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

public final class PreviewCompositionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView occurrencePreviewGarrisonContingents;

  @NonNull
  public final TextView occurrencePreviewGarrisonContingentsTitle;

  @NonNull
  public final TextView occurrencePreviewGarrisonName;

  @NonNull
  public final TextView occurrencePreviewGarrisonNameTitle;

  /**
   * Uses the id occurrence_preview_garrison_title, which PreviewGarrisonBinding also looks up;
   * each binding searches only below its own root, so the shared id does not clash.
   */
  @NonNull
  public final TextView occurrencePreviewGarrisonTitle;

  private PreviewCompositionBinding(@NonNull CardView rootView,
      @NonNull TextView occurrencePreviewGarrisonContingents,
      @NonNull TextView occurrencePreviewGarrisonContingentsTitle,
      @NonNull TextView occurrencePreviewGarrisonName,
      @NonNull TextView occurrencePreviewGarrisonNameTitle,
      @NonNull TextView occurrencePreviewGarrisonTitle) {
    this.rootView = rootView;
    this.occurrencePreviewGarrisonContingents = occurrencePreviewGarrisonContingents;
    this.occurrencePreviewGarrisonContingentsTitle = occurrencePreviewGarrisonContingentsTitle;
    this.occurrencePreviewGarrisonName = occurrencePreviewGarrisonName;
    this.occurrencePreviewGarrisonNameTitle = occurrencePreviewGarrisonNameTitle;
    this.occurrencePreviewGarrisonTitle = occurrencePreviewGarrisonTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewCompositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since the root is added with parent.addView
   * once inflation returns.
   */
  @NonNull
  public static PreviewCompositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root, which bind needs; the
    // parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.preview_composition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewCompositionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the reported one is the
      // earliest here. For example, if name and title are both missing, the error names the name
      // view.
      id = R.id.occurrence_preview_garrison_contingents;
      TextView occurrencePreviewGarrisonContingents = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewGarrisonContingents == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_garrison_contingents_title;
      TextView occurrencePreviewGarrisonContingentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewGarrisonContingentsTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_garrison_name;
      TextView occurrencePreviewGarrisonName = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewGarrisonName == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_garrison_name_title;
      TextView occurrencePreviewGarrisonNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewGarrisonNameTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_garrison_title;
      TextView occurrencePreviewGarrisonTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewGarrisonTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a layout root that is not a CardView fails
      // the cast here with ClassCastException.
      return new PreviewCompositionBinding((CardView) rootView, occurrencePreviewGarrisonContingents,
          occurrencePreviewGarrisonContingentsTitle, occurrencePreviewGarrisonName,
          occurrencePreviewGarrisonNameTitle, occurrencePreviewGarrisonTitle);
    }
    // id still holds the failed lookup because it is assigned before each search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
