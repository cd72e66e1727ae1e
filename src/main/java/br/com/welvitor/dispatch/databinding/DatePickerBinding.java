/*
 * Gives typed access to a date entry layout that holds a DatePicker, a text field with its
 * TextInputLayout, and an image button. Both inflate overloads build the tree from
 * R.layout.date_picker and pass its root to bind. bind checks each child in turn and throws naming
 * the first one that is missing, so a returned object has every field set.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  /**
   * Unlike the dashboard layouts' root fields, this ConstraintLayout is found by a child lookup.
   * It is a separate nested view and not the object returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout datePickerContainer;

  @NonNull
  public final TextInputEditText datePickerInput;

  @NonNull
  public final TextInputLayout datePickerInputlayout;

  @NonNull
  public final ImageButton toTextInputToggle;

  private DatePickerBinding(@NonNull ConstraintLayout rootView, @NonNull DatePicker datePicker,
      @NonNull ConstraintLayout datePickerContainer,
      @NonNull TextInputEditText datePickerInput,
      @NonNull TextInputLayout datePickerInputlayout, @NonNull ImageButton toTextInputToggle) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.datePickerContainer = datePickerContainer;
    this.datePickerInput = datePickerInput;
    this.datePickerInputlayout = datePickerInputlayout;
    this.toTextInputToggle = toTextInputToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when a parent is given, so bind receives the layout root rather than
    // the parent. The parent is then added to below only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.date_picker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      // findChildViewById searches under the root, so this id must belong to a descendant. If the
      // root itself carried it, the lookup would not find it and bind would throw.
      id = R.id.date_picker_container;
      ConstraintLayout datePickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (datePickerContainer == null) {
        break missingId;
      }

      id = R.id.date_picker_input;
      TextInputEditText datePickerInput = ViewBindings.findChildViewById(rootView, id);
      if (datePickerInput == null) {
        break missingId;
      }

      id = R.id.date_picker_inputlayout;
      TextInputLayout datePickerInputlayout = ViewBindings.findChildViewById(rootView, id);
      if (datePickerInputlayout == null) {
        break missingId;
      }

      id = R.id.to_text_input_toggle;
      ImageButton toTextInputToggle = ViewBindings.findChildViewById(rootView, id);
      if (toTextInputToggle == null) {
        break missingId;
      }

      return new DatePickerBinding((ConstraintLayout) rootView, datePicker, datePickerContainer,
          datePickerInput, datePickerInputlayout, toTextInputToggle);
    }
    // Reached only through a break, with id set to the first lookup that returned null. The
    // message then names that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
