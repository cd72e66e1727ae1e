/*
 * Binds the fragment_add_dispatch_attachments layout, a ConstraintLayout holding a floating action
 * button, a LinearLayout and a TextView. Both inflate methods hand the inflated view to bind,
 * which fetches all three by id. It fails with a named exception on the first one absent. The
 * fields then give callers typed access to the button, the linear container and the text view
 * without further lookups.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentAddDispatchAttachmentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addAttach;

  @NonNull
  public final LinearLayout attachLayout;

  @NonNull
  public final TextView emptyAttaches;

  private FragmentAddDispatchAttachmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addAttach, @NonNull LinearLayout attachLayout,
      @NonNull TextView emptyAttaches) {
    this.rootView = rootView;
    this.addAttach = addAttach;
    this.attachLayout = attachLayout;
    this.emptyAttaches = emptyAttaches;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddDispatchAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while inflating unattached lets its layout parameters apply; attachToParent
   * true then calls addView and needs a non-null parent.
   */
  @NonNull
  public static FragmentAddDispatchAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_dispatch_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddDispatchAttachmentsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Lookups run in the order add_attach, attach_layout, empty_attaches, and id is set before
    // each one. A layout missing only empty_attaches reports that id, while one missing all three
    // reports add_attach.
    missingId: {
      id = R.id.add_attach;
      FloatingActionButton addAttach = ViewBindings.findChildViewById(rootView, id);
      if (addAttach == null) {
        break missingId;
      }

      id = R.id.attach_layout;
      LinearLayout attachLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachLayout == null) {
        break missingId;
      }

      id = R.id.empty_attaches;
      TextView emptyAttaches = ViewBindings.findChildViewById(rootView, id);
      if (emptyAttaches == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens last, so any missing child is reported before a
      // wrong root type could raise ClassCastException.
      return new FragmentAddDispatchAttachmentsBinding((ConstraintLayout) rootView, addAttach,
          attachLayout, emptyAttaches);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
