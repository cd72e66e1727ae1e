/*
 * Binds R.layout.activity_register_activity, whose children are a TextView, a
 * FragmentContainerView, a separator view and a toolbar view. inflate builds the tree and bind
 * looks up garrison_name, register_activity_fragment_container, separator and toolbar_layout in
 * that order. It builds the instance only if all four are found.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ActivityRegisterActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView garrisonName;

  @NonNull
  public final FragmentContainerView registerActivityFragmentContainer;

  /**
   * separator and toolbarLayout are plain Views, so their elements may be any widget class. Only
   * the TextView and FragmentContainerView lookups can fail on type.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View toolbarLayout;

  private ActivityRegisterActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView garrisonName, @NonNull FragmentContainerView registerActivityFragmentContainer,
      @NonNull View separator, @NonNull View toolbarLayout) {
    this.rootView = rootView;
    this.garrisonName = garrisonName;
    this.registerActivityFragmentContainer = registerActivityFragmentContainer;
    this.separator = separator;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns this layout's own root for bind's ConstraintLayout cast.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterActivityBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with its id, so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.garrison_name;
      TextView garrisonName = ViewBindings.findChildViewById(rootView, id);
      if (garrisonName == null) {
        break missingId;
      }

      id = R.id.register_activity_fragment_container;
      FragmentContainerView registerActivityFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerActivityFragmentContainer == null) {
        break missingId;
      }

      // findChildViewById checks rootView's children in child order and returns the first match
      // within each child's subtree. If two views share this id, only the first one found is
      // bound.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      return new ActivityRegisterActivityBinding((ConstraintLayout) rootView, garrisonName,
          registerActivityFragmentContainer, separator, toolbarLayout);
    }
    // Reached only after a break. For example, with separator absent, garrison_name and the
    // fragment container are found first and the message names separator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
