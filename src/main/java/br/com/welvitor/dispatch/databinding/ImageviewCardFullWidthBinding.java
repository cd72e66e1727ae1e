/*
 * Wraps a card layout whose CardView root holds one required ImageView, which bind finds by id
 * after either inflate method loads the layout.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ImageviewCardFullWidthBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageviewCardFullWidthImageview;

  private ImageviewCardFullWidthBinding(@NonNull CardView rootView,
      @NonNull ImageView imageviewCardFullWidthImageview) {
    this.rootView = rootView;
    this.imageviewCardFullWidthImageview = imageviewCardFullWidthImageview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageviewCardFullWidthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageviewCardFullWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As elsewhere, the inflater is never asked to attach, so the step below decides attachment
    // and bind always gets the card itself.
    View root = inflater.inflate(R.layout.imageview_card_full_width, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageviewCardFullWidthBinding bind(@NonNull View rootView) {
    // With a single required view there is no labelled block. The null check throws right away,
    // using the same message format as the other bindings, with the resource name of this one id.
    int id = R.id.imageview_card_full_width_imageview;
    ImageView imageviewCardFullWidthImageview = ViewBindings.findChildViewById(rootView, id);
    if (imageviewCardFullWidthImageview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView must be a CardView; any other root class passes the lookup and then fails here with
    // ClassCastException.
    return new ImageviewCardFullWidthBinding((CardView) rootView, imageviewCardFullWidthImageview);
  }
}
