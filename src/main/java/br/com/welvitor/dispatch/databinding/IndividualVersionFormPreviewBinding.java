/*
 * Wraps the version preview card in a typed holder: a CardView root with a header text, an action
 * image button, a Material add button, a sign-option text, a text preview, and a nested full-width
 * image card wrapped in its own binding. inflate builds the layout without attaching it and passes
 * the root to bind. bind casts the root, then looks up each child in a fixed order and stops at
 * the first absent one with a NullPointerException naming its id. Only when every child is present
 * does it build the binding.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;

public final class IndividualVersionFormPreviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView individualCardVersion;

  @NonNull
  public final TextView individualHeaderVersion;

  @NonNull
  public final ImageButton individualVersionAction;

  @NonNull
  public final MaterialButton individualVersionAddBtn;

  @NonNull
  public final TextView individualVersionSignOptionPreview;

  @NonNull
  public final ImageviewCardFullWidthBinding individualVersionSignatureLayoutPreview;

  @NonNull
  public final TextView individualVersionTextPreview;

  private IndividualVersionFormPreviewBinding(@NonNull CardView rootView,
      @NonNull CardView individualCardVersion, @NonNull TextView individualHeaderVersion,
      @NonNull ImageButton individualVersionAction,
      @NonNull MaterialButton individualVersionAddBtn,
      @NonNull TextView individualVersionSignOptionPreview,
      @NonNull ImageviewCardFullWidthBinding individualVersionSignatureLayoutPreview,
      @NonNull TextView individualVersionTextPreview) {
    this.rootView = rootView;
    this.individualCardVersion = individualCardVersion;
    this.individualHeaderVersion = individualHeaderVersion;
    this.individualVersionAction = individualVersionAction;
    this.individualVersionAddBtn = individualVersionAddBtn;
    this.individualVersionSignOptionPreview = individualVersionSignOptionPreview;
    this.individualVersionSignatureLayoutPreview = individualVersionSignatureLayoutPreview;
    this.individualVersionTextPreview = individualVersionTextPreview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IndividualVersionFormPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndividualVersionFormPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so inflate returns the new view itself, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.individual_version_form_preview, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndividualVersionFormPreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    missingId: {
      // The cast runs before any child lookup, so a root that is not a CardView fails with a
      // ClassCastException rather than the missing-id error.
      CardView individualCardVersion = (CardView) rootView;

      // Lookups run in the order header, action, add button, sign option, signature layout, text.
      // So if both the action button and the text preview are missing, the error names
      // individual_version_action.
      id = R.id.individual_header_version;
      TextView individualHeaderVersion = ViewBindings.findChildViewById(rootView, R.id.individual_header_version);
      if (individualHeaderVersion == null) {
        break missingId;
      }

      id = R.id.individual_version_action;
      ImageButton individualVersionAction = ViewBindings.findChildViewById(rootView, R.id.individual_version_action);
      if (individualVersionAction == null) {
        break missingId;
      }

      id = R.id.individual_version_add_btn;
      // The variable's type fixes findChildViewById's result type, so a view with this id that is
      // not a MaterialButton fails with a ClassCastException here.
      MaterialButton individualVersionAddBtn = ViewBindings.findChildViewById(rootView, R.id.individual_version_add_btn);
      if (individualVersionAddBtn == null) {
        break missingId;
      }

      id = R.id.individual_version_sign_option_preview;
      TextView individualVersionSignOptionPreview = ViewBindings.findChildViewById(rootView, R.id.individual_version_sign_option_preview);
      if (individualVersionSignOptionPreview == null) {
        break missingId;
      }

      id = R.id.individual_version_signature_layout_preview;
      // This child is fetched as a plain View and wrapped only after the null check.
      View individualVersionSignatureLayoutPreview = ViewBindings.findChildViewById(rootView, R.id.individual_version_signature_layout_preview);
      if (individualVersionSignatureLayoutPreview == null) {
        break missingId;
      }
      ImageviewCardFullWidthBinding binding_individualVersionSignatureLayoutPreview = ImageviewCardFullWidthBinding.bind(individualVersionSignatureLayoutPreview);

      id = R.id.individual_version_text_preview;
      TextView individualVersionTextPreview = ViewBindings.findChildViewById(rootView, R.id.individual_version_text_preview);
      if (individualVersionTextPreview == null) {
        break missingId;
      }

      // rootView and individualCardVersion receive the same root object.
      return new IndividualVersionFormPreviewBinding((CardView) rootView, individualCardVersion,
          individualHeaderVersion, individualVersionAction, individualVersionAddBtn,
          individualVersionSignOptionPreview, binding_individualVersionSignatureLayoutPreview,
          individualVersionTextPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
