/*
 * Binds the optional_value layout, a ConstraintLayout with a MaterialButton, an edit field and its
 * TextInputLayout wrapper, to final fields. inflate creates the tree and passes it to bind. bind
 * looks up the three children in order and throws on the first one it cannot find.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class OptionalValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton changeBtn;

  @NonNull
  public final TextInputEditText inputText;

  @NonNull
  public final TextInputLayout inputTextLayout;

  private OptionalValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton changeBtn, @NonNull TextInputEditText inputText,
      @NonNull TextInputLayout inputTextLayout) {
    this.rootView = rootView;
    this.changeBtn = changeBtn;
    this.inputText = inputText;
    this.inputTextLayout = inputTextLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionalValueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionalValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is done by addView below
    // when requested, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.optional_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionalValueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup so the exception names the right view; if change_btn and
      // input_text exist but input_text_layout does not, id is input_text_layout at the break.
      id = R.id.change_btn;
      MaterialButton changeBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeBtn == null) {
        break missingId;
      }

      id = R.id.input_text;
      TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.input_text_layout;
      TextInputLayout inputTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputTextLayout == null) {
        break missingId;
      }

      // Throws ClassCastException when the root handed to bind is not a ConstraintLayout.
      return new OptionalValueBinding((ConstraintLayout) rootView, changeBtn, inputText,
          inputTextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
