/*
 * Builds a typed holder for the fragment_sign_in layout: the root plus seven required child views,
 * namely the login button, the error text, two text inputs with their enclosing input layouts, and
 * an offline button. Both inflate overloads end in bind, which is also usable on a tree inflated
 * elsewhere. The constructor is private, so every instance comes from bind, which checks each
 * field for null first. As a result, a caller may read every public field without null checks.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton loginBtn;

  @NonNull
  public final TextView loginErrorText;

  @NonNull
  public final TextInputEditText loginInputLogin;

  @NonNull
  public final TextInputEditText loginInputPassword;

  @NonNull
  public final TextInputLayout loginInputlayoutLogin;

  @NonNull
  public final TextInputLayout loginInputlayoutPassword;

  @NonNull
  public final MaterialButton offline;

  /**
   * Argument order must follow the assignments below. Several parameters share a type (two
   * TextInputEditText, two TextInputLayout, two MaterialButton), so the compiler would not catch a
   * swap.
   */
  private FragmentSignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton loginBtn, @NonNull TextView loginErrorText,
      @NonNull TextInputEditText loginInputLogin, @NonNull TextInputEditText loginInputPassword,
      @NonNull TextInputLayout loginInputlayoutLogin,
      @NonNull TextInputLayout loginInputlayoutPassword, @NonNull MaterialButton offline) {
    this.rootView = rootView;
    this.loginBtn = loginBtn;
    this.loginErrorText = loginErrorText;
    this.loginInputLogin = loginInputLogin;
    this.loginInputPassword = loginInputPassword;
    this.loginInputlayoutLogin = loginInputlayoutLogin;
    this.loginInputlayoutPassword = loginInputlayoutPassword;
    this.offline = offline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument inflate with no parent and no attachment. The root's own
    // layout_ attributes therefore lack a container to produce params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view manually keeps the return value the
    // root view, which bind needs. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.login_btn;
      MaterialButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_error_text;
      TextView loginErrorText = ViewBindings.findChildViewById(rootView, id);
      if (loginErrorText == null) {
        break missingId;
      }

      // The edit text and its enclosing input layout are separate required ids. The edit text is
      // looked up directly by its own id, not reached through login_inputlayout_login.
      id = R.id.login_input_login;
      TextInputEditText loginInputLogin = ViewBindings.findChildViewById(rootView, id);
      if (loginInputLogin == null) {
        break missingId;
      }

      id = R.id.login_input_password;
      TextInputEditText loginInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginInputPassword == null) {
        break missingId;
      }

      id = R.id.login_inputlayout_login;
      TextInputLayout loginInputlayoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (loginInputlayoutLogin == null) {
        break missingId;
      }

      id = R.id.login_inputlayout_password;
      TextInputLayout loginInputlayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginInputlayoutPassword == null) {
        break missingId;
      }

      // The offline id is also looked up by the self-update binding. Each bind searches only the
      // tree under its own rootView, so sharing the id across layouts does not clash.
      id = R.id.offline;
      MaterialButton offline = ViewBindings.findChildViewById(rootView, id);
      if (offline == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The root cast throws
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new FragmentSignInBinding((ConstraintLayout) rootView, loginBtn, loginErrorText,
          loginInputLogin, loginInputPassword, loginInputlayoutLogin, loginInputlayoutPassword,
          offline);
    }
    // The local String reuses the block label's name, which Java allows because labels and
    // variables live in separate namespaces. For example, if login_error_text is missing, the
    // message ends in id/login_error_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
