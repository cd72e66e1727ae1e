/*
 * Wraps the reject_occurrence_dialog layout, exposing its ConstraintLayout root and the single
 * text input with id reject_occurrence_input_observation. Either inflate overload builds the tree
 * and delegates to bind, which checks that one child and throws a NullPointerException naming the
 * id if it is absent.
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

public final class RejectOccurrenceDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText rejectOccurrenceInputObservation;

  /**
   * Called only from bind after the lookup succeeded, so both fields are non-null.
   */
  private RejectOccurrenceDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText rejectOccurrenceInputObservation) {
    this.rootView = rootView;
    this.rejectOccurrenceInputObservation = rejectOccurrenceInputObservation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RejectOccurrenceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RejectOccurrenceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the returned view stays the dialog root.
    // parent must be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.reject_occurrence_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RejectOccurrenceDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.reject_occurrence_input_observation;
      TextInputEditText rejectOccurrenceInputObservation = ViewBindings.findChildViewById(rootView, id);
      if (rejectOccurrenceInputObservation == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the input was found, so a root of another
      // class throws ClassCastException here.
      return new RejectOccurrenceDialogBinding((ConstraintLayout) rootView,
          rejectOccurrenceInputObservation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
