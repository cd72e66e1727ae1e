/*
 * Binds the fragment_bottom_sheet_going_mileage layout: a ConstraintLayout root holding a title
 * TextView, a MaterialButton, a TextInputEditText and a TextInputLayout. inflate builds the tree
 * and hands it to bind. bind finds the four children by id and either constructs the binding with
 * all of them or throws, so a constructed instance has no null fields.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentBottomSheetGoingMileageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final MaterialButton goingMileageBtn;

  @NonNull
  public final TextInputEditText goingMileageInput;

  @NonNull
  public final TextInputLayout goingMileageLayout;

  private FragmentBottomSheetGoingMileageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomSheetTitle, @NonNull MaterialButton goingMileageBtn,
      @NonNull TextInputEditText goingMileageInput, @NonNull TextInputLayout goingMileageLayout) {
    this.rootView = rootView;
    this.bottomSheetTitle = bottomSheetTitle;
    this.goingMileageBtn = goingMileageBtn;
    this.goingMileageInput = goingMileageInput;
    this.goingMileageLayout = goingMileageLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetGoingMileageBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent, so the caller must add getRoot() to a container to
    // show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetGoingMileageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflating instead of being passed to the inflater, which
    // would return the parent rather than the root that bind needs.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_going_mileage, parent, false);
    if (attachToParent) {
      // Needs a non-null parent here, because nothing checks for null before addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetGoingMileageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and stop at the first miss; id keeps the failing id for the
    // error below.
    missingId: {
      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.going_mileage_btn;
      MaterialButton goingMileageBtn = ViewBindings.findChildViewById(rootView, id);
      if (goingMileageBtn == null) {
        break missingId;
      }

      id = R.id.going_mileage_input;
      TextInputEditText goingMileageInput = ViewBindings.findChildViewById(rootView, id);
      if (goingMileageInput == null) {
        break missingId;
      }

      id = R.id.going_mileage_layout;
      TextInputLayout goingMileageLayout = ViewBindings.findChildViewById(rootView, id);
      if (goingMileageLayout == null) {
        break missingId;
      }

      // Casts the given view to ConstraintLayout, so bind only accepts the root of this layout or
      // an equivalent tree.
      return new FragmentBottomSheetGoingMileageBinding((ConstraintLayout) rootView, bottomSheetTitle,
          goingMileageBtn, goingMileageInput, goingMileageLayout);
    }
    // If, for example, going_mileage_input is absent, the message ends with that entry's full
    // resource name and none of the later ids is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
