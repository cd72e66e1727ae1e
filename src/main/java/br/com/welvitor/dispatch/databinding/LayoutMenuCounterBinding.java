/*
 * Binds the menu counter layout, whose single text view is looked up by bind and exposed with the
 * ConstraintLayout root.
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

public final class LayoutMenuCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView menuCounterText;

  private LayoutMenuCounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView menuCounterText) {
    this.rootView = rootView;
    this.menuCounterText = menuCounterText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuCounterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by addView below, so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_menu_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuCounterBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the break here can only mean menu_counter_text is missing.
    missingId: {
      id = R.id.menu_counter_text;
      TextView menuCounterText = ViewBindings.findChildViewById(rootView, id);
      if (menuCounterText == null) {
        break missingId;
      }

      return new LayoutMenuCounterBinding((ConstraintLayout) rootView, menuCounterText);
    }
    // id still holds R.id.menu_counter_text, and getResourceName turns it into a name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
