/*
 * Binds R.layout.activity_panic and exposes its five named children: four TextViews and a cancel
 * view kept as a plain View. inflate builds the tree, then bind resolves panic_btn_text,
 * panic_cancel, panic_counter, panic_header_text and panic_text_message in that order. The first
 * absent id stops the lookups and is named in a NullPointerException.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ActivityPanicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView panicBtnText;

  /**
   * Plain View type, so the layout may use any widget class under panic_cancel. Listeners and
   * other behaviour are left to the caller.
   */
  @NonNull
  public final View panicCancel;

  @NonNull
  public final TextView panicCounter;

  @NonNull
  public final TextView panicHeaderText;

  @NonNull
  public final TextView panicTextMessage;

  private ActivityPanicBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView panicBtnText, @NonNull View panicCancel, @NonNull TextView panicCounter,
      @NonNull TextView panicHeaderText, @NonNull TextView panicTextMessage) {
    this.rootView = rootView;
    this.panicBtnText = panicBtnText;
    this.panicCancel = panicCancel;
    this.panicCounter = panicCounter;
    this.panicHeaderText = panicHeaderText;
    this.panicTextMessage = panicTextMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPanicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPanicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as this layout's own root, not parent, so the
    // ConstraintLayout cast in bind holds. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_panic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPanicBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with its id, so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.panic_btn_text;
      TextView panicBtnText = ViewBindings.findChildViewById(rootView, id);
      if (panicBtnText == null) {
        break missingId;
      }

      id = R.id.panic_cancel;
      View panicCancel = ViewBindings.findChildViewById(rootView, id);
      if (panicCancel == null) {
        break missingId;
      }

      id = R.id.panic_counter;
      TextView panicCounter = ViewBindings.findChildViewById(rootView, id);
      if (panicCounter == null) {
        break missingId;
      }

      id = R.id.panic_header_text;
      TextView panicHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (panicHeaderText == null) {
        break missingId;
      }

      id = R.id.panic_text_message;
      TextView panicTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (panicTextMessage == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout. The text views are passed in constructor
      // order, and since they share a type, a swap would still compile.
      return new ActivityPanicBinding((ConstraintLayout) rootView, panicBtnText, panicCancel,
          panicCounter, panicHeaderText, panicTextMessage);
    }
    // Example: if panic_counter is missing, the two earlier lookups succeed and the break leaves
    // id at R.id.panic_counter. The message then ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
