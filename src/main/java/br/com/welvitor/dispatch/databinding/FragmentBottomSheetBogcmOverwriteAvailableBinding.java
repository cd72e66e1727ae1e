/*
 * Gives typed access to a bottom sheet layout with an exit image button, keep and overwrite
 * buttons, and three text views (title, message and a warning line), under a ConstraintLayout
 * root. The inflate methods inflate the layout without attaching and hand it to bind. bind finds
 * all six children by id and builds the binding only if every one is present. Otherwise it throws
 * a NullPointerException naming the first id that was not found.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentBottomSheetBogcmOverwriteAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The exit control is an ImageButton, not a MaterialButton like the other two buttons, so a
   * layout change to its class must be matched here or the typed lookup fails.
   */
  @NonNull
  public final ImageButton exitBtn;

  /**
   * Declared as a separate TextView from message, so its text or visibility can be set on its own.
   */
  @NonNull
  public final TextView filesWillBeLost;

  @NonNull
  public final MaterialButton keepBtn;

  @NonNull
  public final TextView message;

  @NonNull
  public final MaterialButton overwriteBtn;

  @NonNull
  public final TextView title;

  private FragmentBottomSheetBogcmOverwriteAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton exitBtn, @NonNull TextView filesWillBeLost,
      @NonNull MaterialButton keepBtn, @NonNull TextView message,
      @NonNull MaterialButton overwriteBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.exitBtn = exitBtn;
    this.filesWillBeLost = filesWillBeLost;
    this.keepBtn = keepBtn;
    this.message = message;
    this.overwriteBtn = overwriteBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetBogcmOverwriteAvailableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetBogcmOverwriteAvailableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so this call returns the inflated root; when attachToParent is
    // true, addView below attaches it, and a null parent then throws.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_bogcm_overwrite_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetBogcmOverwriteAvailableBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported by name.
    int id;
    missingId: {
      // The lookups run in field order; the first missing view stops the sequence, so later views
      // are not checked and the error names only that first one.
      id = R.id.exit_btn;
      ImageButton exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.files_will_be_lost;
      TextView filesWillBeLost = ViewBindings.findChildViewById(rootView, id);
      if (filesWillBeLost == null) {
        break missingId;
      }

      id = R.id.keep_btn;
      MaterialButton keepBtn = ViewBindings.findChildViewById(rootView, id);
      if (keepBtn == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.overwrite_btn;
      MaterialButton overwriteBtn = ViewBindings.findChildViewById(rootView, id);
      if (overwriteBtn == null) {
        break missingId;
      }

      id = R.id.title;
      // The same title id is used by the code-entry sheet; the search is limited to this
      // rootView's descendants.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentBottomSheetBogcmOverwriteAvailableBinding((ConstraintLayout) rootView,
          exitBtn, filesWillBeLost, keepBtn, message, overwriteBtn, title);
    }
    // For example, a layout missing only the keep button fails at the third lookup with id equal
    // to R.id.keep_btn, and that resource's full name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
