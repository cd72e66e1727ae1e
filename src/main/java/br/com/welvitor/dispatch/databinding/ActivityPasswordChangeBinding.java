/*
 * Binds R.layout.activity_password_change, holding three TextInputEditText inputs (old, new and
 * new-confirm) and the three TextInputLayout wrappers, each kept in its own field. inflate builds
 * the tree and bind resolves the three inputs first and then the three layouts. It builds the
 * instance only when all six are found; otherwise it throws naming the first missing id.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityPasswordChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText passwordChangeInputNew;

  @NonNull
  public final TextInputEditText passwordChangeInputNewConfirm;

  @NonNull
  public final TextInputEditText passwordChangeInputOld;

  /**
   * In the Material components library, error and hint display belong to the TextInputLayout,
   * while the entered text is read from the matching TextInputEditText field.
   */
  @NonNull
  public final TextInputLayout passwordChangeLayoutNew;

  @NonNull
  public final TextInputLayout passwordChangeLayoutNewConfirm;

  @NonNull
  public final TextInputLayout passwordChangeLayoutOld;

  private ActivityPasswordChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText passwordChangeInputNew,
      @NonNull TextInputEditText passwordChangeInputNewConfirm,
      @NonNull TextInputEditText passwordChangeInputOld,
      @NonNull TextInputLayout passwordChangeLayoutNew,
      @NonNull TextInputLayout passwordChangeLayoutNewConfirm,
      @NonNull TextInputLayout passwordChangeLayoutOld) {
    this.rootView = rootView;
    this.passwordChangeInputNew = passwordChangeInputNew;
    this.passwordChangeInputNewConfirm = passwordChangeInputNewConfirm;
    this.passwordChangeInputOld = passwordChangeInputOld;
    this.passwordChangeLayoutNew = passwordChangeLayoutNew;
    this.passwordChangeLayoutNewConfirm = passwordChangeLayoutNewConfirm;
    this.passwordChangeLayoutOld = passwordChangeLayoutOld;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root, not parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_password_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordChangeBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with its id, so the error can name the missing view.
    int id;
    missingId: {
      // Inputs are looked up before their layouts, so if an input and its wrapper are both absent,
      // the error names the input.
      id = R.id.password_change_input_new;
      TextInputEditText passwordChangeInputNew = ViewBindings.findChildViewById(rootView, id);
      if (passwordChangeInputNew == null) {
        break missingId;
      }

      id = R.id.password_change_input_new_confirm;
      TextInputEditText passwordChangeInputNewConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordChangeInputNewConfirm == null) {
        break missingId;
      }

      id = R.id.password_change_input_old;
      TextInputEditText passwordChangeInputOld = ViewBindings.findChildViewById(rootView, id);
      if (passwordChangeInputOld == null) {
        break missingId;
      }

      id = R.id.password_change_layout_new;
      TextInputLayout passwordChangeLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (passwordChangeLayoutNew == null) {
        break missingId;
      }

      id = R.id.password_change_layout_new_confirm;
      TextInputLayout passwordChangeLayoutNewConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordChangeLayoutNewConfirm == null) {
        break missingId;
      }

      id = R.id.password_change_layout_old;
      TextInputLayout passwordChangeLayoutOld = ViewBindings.findChildViewById(rootView, id);
      if (passwordChangeLayoutOld == null) {
        break missingId;
      }

      // Arguments are positional and three of them share each type. For example, swapping
      // passwordChangeInputNew and passwordChangeInputOld would still compile, so keep the
      // constructor's parameter order.
      return new ActivityPasswordChangeBinding((ConstraintLayout) rootView, passwordChangeInputNew,
          passwordChangeInputNewConfirm, passwordChangeInputOld, passwordChangeLayoutNew,
          passwordChangeLayoutNewConfirm, passwordChangeLayoutOld);
    }
    // id is the last one tried. For example, with only password_change_layout_old absent, the five
    // earlier lookups pass and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
