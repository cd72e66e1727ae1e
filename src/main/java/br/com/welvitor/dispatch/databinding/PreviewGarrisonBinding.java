/*
 * Holds the CardView root of the preview_garrison card together with a LinearLayout container and
 * a title text view. inflate creates the tree and passes it to bind, which looks up both children
 * by id, throws a NullPointerException naming the first one missing, and otherwise stores them
 * with the root cast to CardView.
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

public final class PreviewGarrisonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Kept as a LinearLayout so callers can add child views to it. The assignment in bind fails with
   * ClassCastException if the view with this id is another class.
   */
  @NonNull
  public final LinearLayout garrisonSupporterLinearlayout;

  /**
   * Same id as the title in PreviewCompositionBinding; lookups stay within this binding's root, so
   * the two do not interfere.
   */
  @NonNull
  public final TextView occurrencePreviewGarrisonTitle;

  private PreviewGarrisonBinding(@NonNull CardView rootView,
      @NonNull LinearLayout garrisonSupporterLinearlayout,
      @NonNull TextView occurrencePreviewGarrisonTitle) {
    this.rootView = rootView;
    this.garrisonSupporterLinearlayout = garrisonSupporterLinearlayout;
    this.occurrencePreviewGarrisonTitle = occurrencePreviewGarrisonTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewGarrisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewGarrisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned for bind; attaching, when requested,
    // happens next through parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.preview_garrison, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewGarrisonBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.garrison_supporter_linearlayout;
      LinearLayout garrisonSupporterLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (garrisonSupporterLinearlayout == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_garrison_title;
      TextView occurrencePreviewGarrisonTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewGarrisonTitle == null) {
        break missingId;
      }

      // Both lookups have succeeded by this point; the cast still requires the root to be a
      // CardView.
      return new PreviewGarrisonBinding((CardView) rootView, garrisonSupporterLinearlayout,
          occurrencePreviewGarrisonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
