/*
 * Exposes the views of the fragment_location layout, a ConstraintLayout root with seven children,
 * as typed final fields: two text views, a fragment container, a progress indicator and three
 * floating action buttons. inflate builds the layout and hands it to bind. bind resolves the ids
 * in declaration order and either stores all seven through the private constructor or throws a
 * NullPointerException naming the first id it cannot find.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView garrisonName;

  /**
   * Only the container view is bound; any fragment placed inside it is not part of this binding.
   */
  @NonNull
  public final FragmentContainerView gisMap;

  @NonNull
  public final TextView lastLocationTime;

  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final FloatingActionButton mapBackBtn;

  @NonNull
  public final FloatingActionButton mapToggleType;

  @NonNull
  public final FloatingActionButton refresh;

  /**
   * Only bind calls this, once every lookup has returned a non-null view.
   */
  private FragmentLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView garrisonName, @NonNull FragmentContainerView gisMap,
      @NonNull TextView lastLocationTime, @NonNull CircularProgressIndicator loading,
      @NonNull FloatingActionButton mapBackBtn, @NonNull FloatingActionButton mapToggleType,
      @NonNull FloatingActionButton refresh) {
    this.rootView = rootView;
    this.garrisonName = garrisonName;
    this.gisMap = gisMap;
    this.lastLocationTime = lastLocationTime;
    this.loading = loading;
    this.mapBackBtn = mapBackBtn;
    this.mapToggleType = mapToggleType;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must insert the root into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but false keeps the parent's layout params without attaching,
    // which is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_location, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationBinding bind(@NonNull View rootView) {
    int id;
    // On any break, id names the missing view and control skips to the exception below.
    missingId: {
      id = R.id.garrison_name;
      TextView garrisonName = ViewBindings.findChildViewById(rootView, id);
      if (garrisonName == null) {
        break missingId;
      }

      id = R.id.gis_map;
      // Fails with ClassCastException rather than null if gis_map exists but is not a
      // FragmentContainerView.
      FragmentContainerView gisMap = ViewBindings.findChildViewById(rootView, id);
      if (gisMap == null) {
        break missingId;
      }

      id = R.id.last_location_time;
      TextView lastLocationTime = ViewBindings.findChildViewById(rootView, id);
      if (lastLocationTime == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.map_back_btn;
      FloatingActionButton mapBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapBackBtn == null) {
        break missingId;
      }

      id = R.id.map_toggle_type;
      FloatingActionButton mapToggleType = ViewBindings.findChildViewById(rootView, id);
      if (mapToggleType == null) {
        break missingId;
      }

      id = R.id.refresh;
      FloatingActionButton refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. mapBackBtn, mapToggleType and refresh
      // share a type, so their argument order must match the constructor or the fields are
      // silently swapped.
      return new FragmentLocationBinding((ConstraintLayout) rootView, garrisonName, gisMap,
          lastLocationTime, loading, mapBackBtn, mapToggleType, refresh);
    }
    // Resolves the id left by the failed lookup into its resource name; for example, a missing
    // refresh button gives a message ending in id/refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
