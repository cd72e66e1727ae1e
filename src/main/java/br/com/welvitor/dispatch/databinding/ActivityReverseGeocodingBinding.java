/*
 * Gives typed, non-null access to the back, map, my-location, reverse-geocode and toggle-type
 * views of the activity_reverse_geocoding layout. Callers either use one of the inflate overloads,
 * which end in bind, or pass an already inflated root straight to bind. bind looks up each
 * required child by ID, stops at the first one absent and throws an exception naming it. Otherwise
 * it passes all five views and the root to the private constructor, so every instance holds a
 * complete set.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityReverseGeocodingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton backBtn;

  /**
   * This is the fragment container view with the map ID, not a map object.
   */
  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final FloatingActionButton myLocationFab;

  @NonNull
  public final FloatingActionButton reverseGeocodeFab;

  @NonNull
  public final FloatingActionButton toggleType;

  private ActivityReverseGeocodingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton backBtn, @NonNull FragmentContainerView map,
      @NonNull FloatingActionButton myLocationFab,
      @NonNull FloatingActionButton reverseGeocodeFab,
      @NonNull FloatingActionButton toggleType) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.map = map;
    this.myLocationFab = myLocationFab;
    this.reverseGeocodeFab = reverseGeocodeFab;
    this.toggleType = toggleType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReverseGeocodingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is attached nowhere, so the
    // caller must add getRoot() to the view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReverseGeocodingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent while still returning the inflated root, which bind needs; attaching is then
    // done by hand below. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_reverse_geocoding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReverseGeocodingBinding bind(@NonNull View rootView) {
    // id holds the first required view found missing, for the error message.
    int id;
    // Each failed lookup breaks out of the labeled block to the single error path below, so
    // reaching the return means all five views were found. Checks run in field order: with
    // back_btn present and map absent, id holds R.id.map when the block exits.
    missingId: {
      id = R.id.back_btn;
      FloatingActionButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.my_location_fab;
      FloatingActionButton myLocationFab = ViewBindings.findChildViewById(rootView, id);
      if (myLocationFab == null) {
        break missingId;
      }

      id = R.id.reverse_geocode_fab;
      FloatingActionButton reverseGeocodeFab = ViewBindings.findChildViewById(rootView, id);
      if (reverseGeocodeFab == null) {
        break missingId;
      }

      id = R.id.toggle_type;
      FloatingActionButton toggleType = ViewBindings.findChildViewById(rootView, id);
      if (toggleType == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type would
      // throw ClassCastException here.
      return new ActivityReverseGeocodingBinding((ConstraintLayout) rootView, backBtn, map,
          myLocationFab, reverseGeocodeFab, toggleType);
    }
    // The numeric ID is turned into its resource name, of the form package:id/map, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
