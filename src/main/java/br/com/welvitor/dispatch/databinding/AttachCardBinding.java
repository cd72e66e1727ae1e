/*
 * Holds typed references to the views of the attach_card layout: a CardView root with a delete
 * button, a description text field inside its TextInputLayout, and an image. Both inflate methods
 * build the view tree from R.layout.attach_card and hand it to bind. bind is the only caller of
 * the private constructor, so every instance has all four children found. A caller either inflates
 * a fresh tree or binds one already inflated, and either way a missing child ID ends in a
 * NullPointerException rather than a binding with null fields.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AttachCardBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is private so callers reach it only through
   * that method.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton attachCardDeleteBtn;

  @NonNull
  public final TextInputEditText attachCardDescriptionInput;

  @NonNull
  public final TextInputLayout attachCardDescriptionLayout;

  @NonNull
  public final ImageView attachCardImageview;

  private AttachCardBinding(@NonNull CardView rootView, @NonNull ImageButton attachCardDeleteBtn,
      @NonNull TextInputEditText attachCardDescriptionInput,
      @NonNull TextInputLayout attachCardDescriptionLayout,
      @NonNull ImageView attachCardImageview) {
    this.rootView = rootView;
    this.attachCardDeleteBtn = attachCardDeleteBtn;
    this.attachCardDescriptionInput = attachCardDescriptionInput;
    this.attachCardDescriptionLayout = attachCardDescriptionLayout;
    this.attachCardImageview = attachCardImageview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument here is always false, even when attachToParent is true. The parent is
    // passed only so the inflater can make layout params for the root, and the add happens below
    // by hand. If attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.attach_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachCardBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.attach_card_delete_btn;
      ImageButton attachCardDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (attachCardDeleteBtn == null) {
        break missingId;
      }

      id = R.id.attach_card_description_input;
      TextInputEditText attachCardDescriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (attachCardDescriptionInput == null) {
        break missingId;
      }

      id = R.id.attach_card_description_layout;
      TextInputLayout attachCardDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachCardDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.attach_card_imageview;
      ImageView attachCardImageview = ViewBindings.findChildViewById(rootView, id);
      if (attachCardImageview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; a root of any other type throws
      // ClassCastException here.
      return new AttachCardBinding((CardView) rootView, attachCardDeleteBtn,
          attachCardDescriptionInput, attachCardDescriptionLayout, attachCardImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the resource, e.g. "Missing required view with ID:
    // br.com.welvitor.dispatch:id/attach_card_imageview".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
