/*
 * Holds the address, citizen and sos fragment containers of the activity_sos layout under a
 * ConstraintLayout root. Both inflate overloads inflate that layout and defer to bind. bind looks
 * up the three containers by ID and returns a binding only when all are present; otherwise it
 * throws an exception naming the first missing one.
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

public final class ActivitySosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding holds the containers only; which fragments they show is decided outside this
   * class.
   */
  @NonNull
  public final FragmentContainerView sosAddressFragment;

  @NonNull
  public final FragmentContainerView sosCitizenFragment;

  @NonNull
  public final FragmentContainerView sosFragment;

  private ActivitySosBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView sosAddressFragment,
      @NonNull FragmentContainerView sosCitizenFragment,
      @NonNull FragmentContainerView sosFragment) {
    this.rootView = rootView;
    this.sosAddressFragment = sosAddressFragment;
    this.sosCitizenFragment = sosCitizenFragment;
    this.sosFragment = sosFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent for layout params and does not attach the root; attaching happens
    // below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.activity_sos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySosBinding bind(@NonNull View rootView) {
    // id holds the first required view found missing, for the error message.
    int id;
    // The order is address, then citizen, then sos, so when several containers are missing the
    // error reports the earliest one in that order.
    missingId: {
      id = R.id.sos_address_fragment;
      FragmentContainerView sosAddressFragment = ViewBindings.findChildViewById(rootView, id);
      if (sosAddressFragment == null) {
        break missingId;
      }

      id = R.id.sos_citizen_fragment;
      FragmentContainerView sosCitizenFragment = ViewBindings.findChildViewById(rootView, id);
      if (sosCitizenFragment == null) {
        break missingId;
      }

      id = R.id.sos_fragment;
      FragmentContainerView sosFragment = ViewBindings.findChildViewById(rootView, id);
      if (sosFragment == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivitySosBinding((ConstraintLayout) rootView, sosAddressFragment,
          sosCitizenFragment, sosFragment);
    }
    // The exception message carries the resource name of the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
