/*
 * Wraps the emptylist_layout layout, whose root is a single TextView, in a binding that exposes
 * that view. Both inflate methods end in bind, which needs no child lookup because the text view
 * is the root itself.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.welvitor.dispatch.R;

public final class EmptylistLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView emptyListText;

  private EmptylistLayoutBinding(@NonNull TextView rootView, @NonNull TextView emptyListText) {
    this.rootView = rootView;
    this.emptyListText = emptyListText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptylistLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptylistLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.emptylist_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptylistLayoutBinding bind(@NonNull View rootView) {
    // A cast lets null through, so without this check a null root would be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and emptyListText are one and the same object; a root of any other view type fails
    // here with ClassCastException.
    TextView emptyListText = (TextView) rootView;

    return new EmptylistLayoutBinding((TextView) rootView, emptyListText);
  }
}
