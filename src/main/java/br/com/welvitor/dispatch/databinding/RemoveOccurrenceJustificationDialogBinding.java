/*
 * Wraps the remove_occurrence_justification_dialog layout, exposing its ConstraintLayout root, a
 * text input and a text view. Either inflate overload creates the tree and calls bind. bind looks
 * up the input first and then the message view, and builds the instance only when both exist.
 * Otherwise it throws a NullPointerException carrying the resource name of the first id not found.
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

public final class RemoveOccurrenceJustificationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText occurrenceListInputJustification;

  @NonNull
  public final TextView occurrenceListJustificationMessage;

  /**
   * Private and called only by bind, so an instance always carries both views.
   */
  private RemoveOccurrenceJustificationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText occurrenceListInputJustification,
      @NonNull TextView occurrenceListJustificationMessage) {
    this.rootView = rootView;
    this.occurrenceListInputJustification = occurrenceListInputJustification;
    this.occurrenceListJustificationMessage = occurrenceListJustificationMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveOccurrenceJustificationDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to be resolved against until the
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveOccurrenceJustificationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the dialog root as the return value. The manual addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.remove_occurrence_justification_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveOccurrenceJustificationDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.occurrence_list_input_justification;
      TextInputEditText occurrenceListInputJustification = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceListInputJustification == null) {
        break missingId;
      }

      // Checked second, so if both views were absent the error would name
      // occurrence_list_input_justification.
      id = R.id.occurrence_list_justification_message;
      TextView occurrenceListJustificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceListJustificationMessage == null) {
        break missingId;
      }

      return new RemoveOccurrenceJustificationDialogBinding((ConstraintLayout) rootView,
          occurrenceListInputJustification, occurrenceListJustificationMessage);
    }
    // id still holds the value set just before the failed lookup, because it is declared outside
    // the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
