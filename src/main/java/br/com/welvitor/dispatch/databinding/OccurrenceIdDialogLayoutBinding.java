/*
 * Binds the occurrence-ID dialog layout, a ConstraintLayout holding a TextInputLayout and a
 * TextInputEditText. inflate always goes through bind, which looks both views up by ID. If either
 * is absent it throws a NullPointerException naming that ID.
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

public final class OccurrenceIdDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout occurrenceNumberDialogInputLayout;

  @NonNull
  public final TextInputEditText occurrenceNummberDialogInput;

  /**
   * Private, so only bind creates instances, after both lookups have succeeded.
   */
  private OccurrenceIdDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout occurrenceNumberDialogInputLayout,
      @NonNull TextInputEditText occurrenceNummberDialogInput) {
    this.rootView = rootView;
    this.occurrenceNumberDialogInputLayout = occurrenceNumberDialogInputLayout;
    this.occurrenceNummberDialogInput = occurrenceNummberDialogInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OccurrenceIdDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OccurrenceIdDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.occurrence_id_dialog_layout, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OccurrenceIdDialogLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error after a break names the missing one.
    int id;
    missingId: {
      id = R.id.occurrence_number_dialog_input_layout;
      TextInputLayout occurrenceNumberDialogInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceNumberDialogInputLayout == null) {
        break missingId;
      }

      // The view is found through the ID named occurrence_nummber_dialog_input, spelled that way
      // in the layout.
      id = R.id.occurrence_nummber_dialog_input;
      TextInputEditText occurrenceNummberDialogInput = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceNummberDialogInput == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new OccurrenceIdDialogLayoutBinding((ConstraintLayout) rootView,
          occurrenceNumberDialogInputLayout, occurrenceNummberDialogInput);
    }
    // The resource name of the first ID not found goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
