/*
 * Binds the card_aggressor layout: a MaterialCardView with a shaped image, a name, and two
 * title/value pairs of text views for protection type and violence type. Callers get an instance
 * from inflate or bind. bind looks up the six children in a fixed order and passes them to the
 * private constructor only if all are found. Fields are final and set once, so the references stay
 * tied to the one view tree that was bound.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class CardAggressorBinding implements ViewBinding {
  /**
   * The card itself; getRoot returns it typed as MaterialCardView rather than plain View.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView protectionType;

  @NonNull
  public final TextView protectionTypeTitle;

  @NonNull
  public final TextView violenceType;

  @NonNull
  public final TextView violenceTypeTitle;

  private CardAggressorBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView image, @NonNull TextView name,
      @NonNull TextView protectionType, @NonNull TextView protectionTypeTitle,
      @NonNull TextView violenceType, @NonNull TextView violenceTypeTitle) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.protectionType = protectionType;
    this.protectionTypeTitle = protectionTypeTitle;
    this.violenceType = violenceType;
    this.violenceTypeTitle = violenceTypeTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardAggressorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: no parent and nothing attached, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardAggressorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_aggressor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardAggressorBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, and when more than one child is missing only the first in this
      // order is named, e.g. missing name and violence_type reports name.
      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.protection_type;
      TextView protectionType = ViewBindings.findChildViewById(rootView, id);
      if (protectionType == null) {
        break missingId;
      }

      id = R.id.protection_type_title;
      TextView protectionTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (protectionTypeTitle == null) {
        break missingId;
      }

      id = R.id.violence_type;
      TextView violenceType = ViewBindings.findChildViewById(rootView, id);
      if (violenceType == null) {
        break missingId;
      }

      id = R.id.violence_type_title;
      TextView violenceTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (violenceTypeTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the tree passed to bind is not a
      // MaterialCardView.
      return new CardAggressorBinding((MaterialCardView) rootView, image, name, protectionType,
          protectionTypeTitle, violenceType, violenceTypeTitle);
    }
    // Turns the numeric ID into its resource name so the message names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
