/*
 * Binds the create_garrison_composition_layout card: a composition text field and an initial
 * mileage text field, each with its TextInputLayout, plus a delete button, a title, a message text
 * and a LinearLayout container (compositionPositions). inflate and bind both reach the private
 * constructor only after all eight children are found, so every public field of a returned binding
 * is non-null. The binding holds references only; reading input or filling the container is up to
 * its callers.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CreateGarrisonCompositionLayoutBinding implements ViewBinding {
  /**
   * The CardView at the top of the layout, exposed only through getRoot.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The edit field and its TextInputLayout are separate fields, so the typed text and layout-level
   * state such as error or hint are handled on different objects.
   */
  @NonNull
  public final TextInputEditText composition;

  @NonNull
  public final ImageButton compositionDeleteBtn;

  @NonNull
  public final TextInputLayout compositionLayout;

  /**
   * Found by ID like the other children; nothing in this class adds views to it.
   */
  @NonNull
  public final LinearLayout compositionPositions;

  @NonNull
  public final TextView compositionTitle;

  @NonNull
  public final TextInputEditText initialMileage;

  @NonNull
  public final TextInputLayout initialMileageLayout;

  @NonNull
  public final TextView messageText;

  private CreateGarrisonCompositionLayoutBinding(@NonNull CardView rootView,
      @NonNull TextInputEditText composition, @NonNull ImageButton compositionDeleteBtn,
      @NonNull TextInputLayout compositionLayout, @NonNull LinearLayout compositionPositions,
      @NonNull TextView compositionTitle, @NonNull TextInputEditText initialMileage,
      @NonNull TextInputLayout initialMileageLayout, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.composition = composition;
    this.compositionDeleteBtn = compositionDeleteBtn;
    this.compositionLayout = compositionLayout;
    this.compositionPositions = compositionPositions;
    this.compositionTitle = compositionTitle;
    this.initialMileage = initialMileage;
    this.initialMileageLayout = initialMileageLayout;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateGarrisonCompositionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent is given, so nothing is attached and the root is built without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateGarrisonCompositionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument here is always false. When attachToParent is true the root is added to
    // parent below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.create_garrison_composition_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateGarrisonCompositionLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Eight lookups run in this order, and the first one that returns null breaks out with id
      // still set to it, e.g. a layout lacking initial_mileage and message_text reports
      // initial_mileage.
      id = R.id.composition;
      TextInputEditText composition = ViewBindings.findChildViewById(rootView, id);
      if (composition == null) {
        break missingId;
      }

      id = R.id.composition_delete_btn;
      ImageButton compositionDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (compositionDeleteBtn == null) {
        break missingId;
      }

      id = R.id.composition_layout;
      TextInputLayout compositionLayout = ViewBindings.findChildViewById(rootView, id);
      if (compositionLayout == null) {
        break missingId;
      }

      id = R.id.composition_positions;
      LinearLayout compositionPositions = ViewBindings.findChildViewById(rootView, id);
      if (compositionPositions == null) {
        break missingId;
      }

      id = R.id.composition_title;
      TextView compositionTitle = ViewBindings.findChildViewById(rootView, id);
      if (compositionTitle == null) {
        break missingId;
      }

      id = R.id.initial_mileage;
      TextInputEditText initialMileage = ViewBindings.findChildViewById(rootView, id);
      if (initialMileage == null) {
        break missingId;
      }

      id = R.id.initial_mileage_layout;
      TextInputLayout initialMileageLayout = ViewBindings.findChildViewById(rootView, id);
      if (initialMileageLayout == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Only reached when all eight are non-null; the cast requires the bound root to be a
      // CardView.
      return new CreateGarrisonCompositionLayoutBinding((CardView) rootView, composition,
          compositionDeleteBtn, compositionLayout, compositionPositions, compositionTitle,
          initialMileage, initialMileageLayout, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name, e.g.
    // "br.com.welvitor.dispatch:id/initial_mileage_layout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
