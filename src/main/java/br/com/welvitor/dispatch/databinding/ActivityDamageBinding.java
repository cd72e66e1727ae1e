/*
 * Wraps the damage screen layout, whose root must be a ConstraintLayout, and holds a typed
 * reference to its fragment container. Callers either inflate the layout through one of the two
 * inflate methods or hand an existing view tree to bind. Both paths end in bind, which looks up
 * the container and throws at once when it is absent.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class ActivityDamageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView damageFragmentContainer;

  private ActivityDamageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView damageFragmentContainer) {
    this.rootView = rootView;
    this.damageFragmentContainer = damageFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDamageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDamageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters.
    // Attaching is then done by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_damage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDamageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break carries id, the last identifier tried, out of the block so the exception below can
    // name the missing view.
    missingId: {
      id = R.id.damage_fragment_container;
      FragmentContainerView damageFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (damageFragmentContainer == null) {
        break missingId;
      }

      return new ActivityDamageBinding((ConstraintLayout) rootView, damageFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
