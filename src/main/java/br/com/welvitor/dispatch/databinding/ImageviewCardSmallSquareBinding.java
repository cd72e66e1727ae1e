/*
 * Wraps the small square card layout in a typed holder that exposes its CardView root and the one
 * image view inside it. Both inflate methods end in bind, and bind can also be handed an already
 * inflated view. If the image view is absent, bind throws a NullPointerException that names the
 * missing id.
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

public final class ImageviewCardSmallSquareBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageviewCardSmallSquareImageview;

  private ImageviewCardSmallSquareBinding(@NonNull CardView rootView,
      @NonNull ImageView imageviewCardSmallSquareImageview) {
    this.rootView = rootView;
    this.imageviewCardSmallSquareImageview = imageviewCardSmallSquareImageview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageviewCardSmallSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageviewCardSmallSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached here, and parent only supplies layout parameters. Passing true
    // instead would make inflate return the parent rather than the new view.
    View root = inflater.inflate(R.layout.imageview_card_small_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageviewCardSmallSquareBinding bind(@NonNull View rootView) {
    int id;
    // The block is left either by the return or by a break after id is set, so the lines after it
    // run only when a view is missing.
    missingId: {
      ImageView imageviewCardSmallSquareImageview = ViewBindings.findChildViewById(rootView, R.id.imageview_card_small_square_imageview);
      if (imageviewCardSmallSquareImageview == null) {
        id = R.id.imageview_card_small_square_imageview;
        break missingId;
      }
      return new ImageviewCardSmallSquareBinding((CardView) rootView,
          imageviewCardSmallSquareImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
