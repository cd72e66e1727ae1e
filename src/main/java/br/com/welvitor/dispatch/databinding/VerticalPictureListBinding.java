/*
 * Wraps the vertical picture list layout, whose root is a CardView, and exposes its header
 * TextView and its LinearLayout as fields. Inflating goes through bind, which looks up both
 * children by id before building the object. It throws a NullPointerException that names the first
 * id it cannot find. getRoot hands back the card for placing in a parent or using as content.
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

public final class VerticalPictureListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView pictureListHeader;

  @NonNull
  public final LinearLayout pictureListLinearlayout;

  private VerticalPictureListBinding(@NonNull CardView rootView,
      @NonNull TextView pictureListHeader, @NonNull LinearLayout pictureListLinearlayout) {
    this.rootView = rootView;
    this.pictureListHeader = pictureListHeader;
    this.pictureListLinearlayout = pictureListLinearlayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalPictureListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalPictureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root that parent's layout parameters without
    // attaching it. Attaching is done by hand below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.vertical_picture_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalPictureListBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported.
    int id;
    // A successful pass returns from inside this labeled block. Any failed lookup leaves it early
    // and falls through to the exception.
    missingId: {
      id = R.id.picture_list_header;
      TextView pictureListHeader = ViewBindings.findChildViewById(rootView, id);
      if (pictureListHeader == null) {
        break missingId;
      }

      id = R.id.picture_list_linearlayout;
      LinearLayout pictureListLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (pictureListLinearlayout == null) {
        break missingId;
      }

      // The root passed to bind must be a CardView, or this cast throws ClassCastException.
      return new VerticalPictureListBinding((CardView) rootView, pictureListHeader,
          pictureListLinearlayout);
    }
    // getResourceName gives the full name, in package:type/entry form, of whichever id was looked
    // up last. For example, a missing linear layout reports picture_list_linearlayout rather than
    // the header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
