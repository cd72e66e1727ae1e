/*
 * Binds the activity_maps layout: a FragmentContainerView with the id map, five
 * FloatingActionButtons, two MaterialButtons and a MaterialButtonToggleGroup under a root
 * ConstraintLayout. The inflate overloads create the view tree and hand it to bind. bind looks up
 * ten ids one by one and stops at the first one absent. It then throws with that id's resource
 * name. Otherwise it passes every view to the private constructor, so all eleven fields are
 * non-null on any binding that exists.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final FloatingActionButton mapBackBtn;

  @NonNull
  public final MaterialButton mapModeMarker;

  @NonNull
  public final MaterialButton mapModePolyline;

  @NonNull
  public final FloatingActionButton mapMyLocationFab;

  @NonNull
  public final FloatingActionButton mapPolylineConnect;

  @NonNull
  public final FloatingActionButton mapPolylineUndo;

  @NonNull
  public final FloatingActionButton mapTakeSnapshot;

  @NonNull
  public final MaterialButtonToggleGroup mapToggleMode;

  @NonNull
  public final FloatingActionButton mapToggleType;

  /**
   * The parameters are positional, and five share the type FloatingActionButton. Swapping two of
   * them in bind's call would still compile but store the wrong button in a field, so the argument
   * order there must match this list.
   */
  private ActivityMapsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView map, @NonNull FloatingActionButton mapBackBtn,
      @NonNull MaterialButton mapModeMarker, @NonNull MaterialButton mapModePolyline,
      @NonNull FloatingActionButton mapMyLocationFab,
      @NonNull FloatingActionButton mapPolylineConnect,
      @NonNull FloatingActionButton mapPolylineUndo,
      @NonNull FloatingActionButton mapTakeSnapshot,
      @NonNull MaterialButtonToggleGroup mapToggleMode,
      @NonNull FloatingActionButton mapToggleType) {
    this.rootView = rootView;
    this.map = map;
    this.mapBackBtn = mapBackBtn;
    this.mapModeMarker = mapModeMarker;
    this.mapModePolyline = mapModePolyline;
    this.mapMyLocationFab = mapMyLocationFab;
    this.mapPolylineConnect = mapPolylineConnect;
    this.mapPolylineUndo = mapPolylineUndo;
    this.mapTakeSnapshot = mapTakeSnapshot;
    this.mapToggleMode = mapToggleMode;
    this.mapToggleType = mapToggleType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false: the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent can supply the root's layout params even when not attaching. Attaching is done by
    // hand below, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several views are absent. For example,
      // with both map_polyline_undo and map_toggle_type missing, the block breaks at
      // map_polyline_undo, and only that id appears in the message.
      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_back_btn;
      FloatingActionButton mapBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapBackBtn == null) {
        break missingId;
      }

      id = R.id.map_mode_marker;
      MaterialButton mapModeMarker = ViewBindings.findChildViewById(rootView, id);
      if (mapModeMarker == null) {
        break missingId;
      }

      id = R.id.map_mode_polyline;
      MaterialButton mapModePolyline = ViewBindings.findChildViewById(rootView, id);
      if (mapModePolyline == null) {
        break missingId;
      }

      id = R.id.map_my_location_fab;
      FloatingActionButton mapMyLocationFab = ViewBindings.findChildViewById(rootView, id);
      if (mapMyLocationFab == null) {
        break missingId;
      }

      id = R.id.map_polyline_connect;
      FloatingActionButton mapPolylineConnect = ViewBindings.findChildViewById(rootView, id);
      if (mapPolylineConnect == null) {
        break missingId;
      }

      id = R.id.map_polyline_undo;
      FloatingActionButton mapPolylineUndo = ViewBindings.findChildViewById(rootView, id);
      if (mapPolylineUndo == null) {
        break missingId;
      }

      id = R.id.map_take_snapshot;
      FloatingActionButton mapTakeSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (mapTakeSnapshot == null) {
        break missingId;
      }

      id = R.id.map_toggle_mode;
      // The toggle group is found separately from the root, just like mapModeMarker and
      // mapModePolyline above, not by searching inside the group.
      MaterialButtonToggleGroup mapToggleMode = ViewBindings.findChildViewById(rootView, id);
      if (mapToggleMode == null) {
        break missingId;
      }

      id = R.id.map_toggle_type;
      FloatingActionButton mapToggleType = ViewBindings.findChildViewById(rootView, id);
      if (mapToggleType == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMapsBinding((ConstraintLayout) rootView, map, mapBackBtn, mapModeMarker,
          mapModePolyline, mapMyLocationFab, mapPolylineConnect, mapPolylineUndo, mapTakeSnapshot,
          mapToggleMode, mapToggleType);
    }
    // getResourceName turns the numeric id into its full resource name for the message. An id the
    // resources do not know raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
