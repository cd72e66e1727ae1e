/*
 * Wraps the selection_input_layout resource: a ConstraintLayout root with a message TextView, a
 * TextInputEditText and a TextInputLayout. Either inflate overload creates the tree and calls
 * bind, which finds the three children in order and builds the instance only when all of them
 * exist. Otherwise bind throws a NullPointerException naming the first absent id.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SelectionInputLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextInputEditText selectionInput;

  @NonNull
  public final TextInputLayout selectionInputForm;

  /**
   * Private; bind is its only caller, and only after all three lookups returned non-null.
   */
  private SelectionInputLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageText, @NonNull TextInputEditText selectionInput,
      @NonNull TextInputLayout selectionInputForm) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.selectionInput = selectionInput;
    this.selectionInputForm = selectionInputForm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectionInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.selection_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectionInputLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Checked after message_text, so if both were absent the error would name message_text.
      id = R.id.selection_input;
      TextInputEditText selectionInput = ViewBindings.findChildViewById(rootView, id);
      if (selectionInput == null) {
        break missingId;
      }

      id = R.id.selection_input_form;
      TextInputLayout selectionInputForm = ViewBindings.findChildViewById(rootView, id);
      if (selectionInputForm == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another class throws
      // ClassCastException after all three children were found.
      return new SelectionInputLayoutBinding((ConstraintLayout) rootView, messageText, selectionInput,
          selectionInputForm);
    }
    // id holds the value of the failed lookup because it is declared outside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
