/*
 * Binds the signature-drawing layout, whose root must be a ConstraintLayout, to its clear and save
 * image buttons and a RelativeLayout. View creation goes through the inflate methods into bind, or
 * straight to bind for a tree that already exists. bind either fills all three fields or throws,
 * so a returned binding never holds a missing view.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ActivityDrawSignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton drawSignatureBtnClear;

  @NonNull
  public final ImageButton drawSignatureBtnSave;

  @NonNull
  public final RelativeLayout relativeLayout;

  private ActivityDrawSignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton drawSignatureBtnClear, @NonNull ImageButton drawSignatureBtnSave,
      @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.drawSignatureBtnClear = drawSignatureBtnClear;
    this.drawSignatureBtnSave = drawSignatureBtnSave;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so a non-null parent only supplies layout parameters. Attaching
    // happens in the next step, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_draw_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawSignatureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The buttons are resolved before the container. If the save button is absent, id still holds
    // draw_signature_btn_save when the block is left, and relative_layout is not searched.
    missingId: {
      id = R.id.draw_signature_btn_clear;
      ImageButton drawSignatureBtnClear = ViewBindings.findChildViewById(rootView, id);
      if (drawSignatureBtnClear == null) {
        break missingId;
      }

      id = R.id.draw_signature_btn_save;
      ImageButton drawSignatureBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (drawSignatureBtnSave == null) {
        break missingId;
      }

      id = R.id.relative_layout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root of the wrong type therefore
      // surfaces as a ClassCastException rather than as the missing-view message.
      return new ActivityDrawSignatureBinding((ConstraintLayout) rootView, drawSignatureBtnClear,
          drawSignatureBtnSave, relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
