/*
 * Binds the finalize_dispatch_finalmileage layout, whose root is a TextInputLayout wrapping one
 * TextInputEditText. Both inflate methods end in bind, which finds the edit text by id and reuses
 * the root for the layout field. The binding therefore exposes the text box and its wrapper as two
 * fields.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FinalizeDispatchFinalmileageBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText finalizeDispatchInputFinalmileage;

  @NonNull
  public final TextInputLayout finalizeDispatchInputlayoutFinalmileage;

  private FinalizeDispatchFinalmileageBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText finalizeDispatchInputFinalmileage,
      @NonNull TextInputLayout finalizeDispatchInputlayoutFinalmileage) {
    this.rootView = rootView;
    this.finalizeDispatchInputFinalmileage = finalizeDispatchInputFinalmileage;
    this.finalizeDispatchInputlayoutFinalmileage = finalizeDispatchInputlayoutFinalmileage;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinalizeDispatchFinalmileageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed only for layout parameters; attaching happens separately through addView and
   * needs a non-null parent.
   */
  @NonNull
  public static FinalizeDispatchFinalmileageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.finalize_dispatch_finalmileage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinalizeDispatchFinalmileageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Only one child is looked up here, so a break can only report the finalmileage input id.
    missingId: {
      id = R.id.finalize_dispatch_input_finalmileage;
      TextInputEditText finalizeDispatchInputFinalmileage = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchInputFinalmileage == null) {
        break missingId;
      }

      // The layout field is the root itself, so getRoot() and
      // finalizeDispatchInputlayoutFinalmileage return the same object; a root that is not a
      // TextInputLayout throws ClassCastException here, after the child lookup has already
      // succeeded.
      TextInputLayout finalizeDispatchInputlayoutFinalmileage = (TextInputLayout) rootView;

      return new FinalizeDispatchFinalmileageBinding((TextInputLayout) rootView,
          finalizeDispatchInputFinalmileage, finalizeDispatchInputlayoutFinalmileage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
