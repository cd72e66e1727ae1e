/*
 * Static factory for the argument-free navigation action to the sign-in fragment, which wraps its
 * action id in ActionOnlyNavDirections; no instances can be made.
 */
package br.com.welvitor.dispatch.ui.activity.signin;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.com.welvitor.dispatch.R;

public class SelfUpdateFragmentDirections {
  private SelfUpdateFragmentDirections() {
  }

  @NonNull
  public static NavDirections toSignInFragment() {
    return new ActionOnlyNavDirections(R.id.toSignInFragment);
  }
}
