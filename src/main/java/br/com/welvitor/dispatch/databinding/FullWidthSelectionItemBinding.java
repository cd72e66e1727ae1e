/*
 * Binds the full-width selection item layout, giving callers a ConstraintLayout root plus an
 * image, a text view and a view with the id selection. inflate loads the layout and calls bind.
 * bind finds the three views by id in a fixed order and throws a NullPointerException naming the
 * first one not found.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class FullWidthSelectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Typed as plain View, so bind accepts any view class under the selection id, and callers get
   * only View methods without a cast.
   */
  @NonNull
  public final View selection;

  @NonNull
  public final TextView text;

  private FullWidthSelectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull View selection, @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.selection = selection;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullWidthSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullWidthSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.full_width_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullWidthSelectionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Generic ids such as image and text may also appear in other layouts; the lookup searches
      // only under this rootView, so a match elsewhere does not count.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.selection;
      View selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FullWidthSelectionItemBinding((ConstraintLayout) rootView, image, selection, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
