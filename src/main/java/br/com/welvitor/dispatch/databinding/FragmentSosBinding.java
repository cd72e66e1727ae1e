/*
 * Binds the fragment_sos layout, the largest of these holders, with seventeen required child views
 * plus the root. Besides ordinary widgets, it expects two ConstraintLayout helpers (a Barrier and
 * a Flow), a nested ConstraintLayout, a MaxHeightScrollView and a FragmentContainerView. Three
 * entries are typed only as plain View. inflate creates the tree and calls bind. bind checks each
 * id in declaration order and throws at the first absent one. The returned holder keeps the root
 * for getRoot and exposes every child through final fields that bind has already checked for null.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.view.scroll.MaxHeightScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentSosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton backBtn;

  @NonNull
  public final TextView lastLocation;

  /**
   * Typed as plain View, so only the View API is available through this field without a cast.
   */
  @NonNull
  public final View lastLocationBackground;

  @NonNull
  public final TextView lastLocationHeader;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final FloatingActionButton myLocation;

  /**
   * The Barrier and the Flow below are ConstraintLayout helpers, but bind still treats them as
   * required views. A layout that drops either one makes bind throw.
   */
  @NonNull
  public final Barrier scrollBarrier;

  @NonNull
  public final View seeMore;

  @NonNull
  public final ImageView seeMoreIcon;

  @NonNull
  public final TextView seeMoreText;

  @NonNull
  public final Flow sosInfo;

  @NonNull
  public final View sosInfoDivider;

  /**
   * A second ConstraintLayout inside the tree, distinct from rootView. getRoot returns the outer
   * one, never this.
   */
  @NonNull
  public final ConstraintLayout sosInfoLayout;

  @NonNull
  public final MaxHeightScrollView sosInfoScroll;

  @NonNull
  public final ImageView sosInfoToggle;

  @NonNull
  public final FragmentContainerView sosMap;

  @NonNull
  public final FloatingActionButton toggleMapType;

  /**
   * Argument order must follow the assignments below. Several types repeat here (three
   * FloatingActionButton, three TextView, three plain View, two ImageView), so a swap would go
   * unnoticed by the compiler.
   */
  private FragmentSosBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton backBtn, @NonNull TextView lastLocation,
      @NonNull View lastLocationBackground, @NonNull TextView lastLocationHeader,
      @NonNull CircularProgressIndicator loadingIndicator,
      @NonNull FloatingActionButton myLocation, @NonNull Barrier scrollBarrier,
      @NonNull View seeMore, @NonNull ImageView seeMoreIcon, @NonNull TextView seeMoreText,
      @NonNull Flow sosInfo, @NonNull View sosInfoDivider,
      @NonNull ConstraintLayout sosInfoLayout, @NonNull MaxHeightScrollView sosInfoScroll,
      @NonNull ImageView sosInfoToggle, @NonNull FragmentContainerView sosMap,
      @NonNull FloatingActionButton toggleMapType) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.lastLocation = lastLocation;
    this.lastLocationBackground = lastLocationBackground;
    this.lastLocationHeader = lastLocationHeader;
    this.loadingIndicator = loadingIndicator;
    this.myLocation = myLocation;
    this.scrollBarrier = scrollBarrier;
    this.seeMore = seeMore;
    this.seeMoreIcon = seeMoreIcon;
    this.seeMoreText = seeMoreText;
    this.sosInfo = sosInfo;
    this.sosInfoDivider = sosInfoDivider;
    this.sosInfoLayout = sosInfoLayout;
    this.sosInfoScroll = sosInfoScroll;
    this.sosInfoToggle = sosInfoToggle;
    this.sosMap = sosMap;
    this.toggleMapType = toggleMapType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSosBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attachment. The inflated root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root. When
    // attachToParent is true, addView attaches it to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_sos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Seventeen lookups run here, from back_btn to toggle_map_type. Each null check breaks out
    // with id already set, so the exception always names the first missing view in this sequence.
    missingId: {
      id = R.id.back_btn;
      FloatingActionButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.last_location;
      TextView lastLocation = ViewBindings.findChildViewById(rootView, id);
      if (lastLocation == null) {
        break missingId;
      }

      id = R.id.last_location_background;
      View lastLocationBackground = ViewBindings.findChildViewById(rootView, id);
      if (lastLocationBackground == null) {
        break missingId;
      }

      id = R.id.last_location_header;
      TextView lastLocationHeader = ViewBindings.findChildViewById(rootView, id);
      if (lastLocationHeader == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.my_location;
      FloatingActionButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.scroll_barrier;
      Barrier scrollBarrier = ViewBindings.findChildViewById(rootView, id);
      if (scrollBarrier == null) {
        break missingId;
      }

      id = R.id.see_more;
      View seeMore = ViewBindings.findChildViewById(rootView, id);
      if (seeMore == null) {
        break missingId;
      }

      id = R.id.see_more_icon;
      ImageView seeMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreIcon == null) {
        break missingId;
      }

      id = R.id.see_more_text;
      TextView seeMoreText = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreText == null) {
        break missingId;
      }

      id = R.id.sos_info;
      Flow sosInfo = ViewBindings.findChildViewById(rootView, id);
      if (sosInfo == null) {
        break missingId;
      }

      id = R.id.sos_info_divider;
      View sosInfoDivider = ViewBindings.findChildViewById(rootView, id);
      if (sosInfoDivider == null) {
        break missingId;
      }

      id = R.id.sos_info_layout;
      // This lookup searches the whole tree under rootView, so views nested inside sos_info_layout
      // are also found directly by their own ids.
      ConstraintLayout sosInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (sosInfoLayout == null) {
        break missingId;
      }

      id = R.id.sos_info_scroll;
      MaxHeightScrollView sosInfoScroll = ViewBindings.findChildViewById(rootView, id);
      if (sosInfoScroll == null) {
        break missingId;
      }

      id = R.id.sos_info_toggle;
      ImageView sosInfoToggle = ViewBindings.findChildViewById(rootView, id);
      if (sosInfoToggle == null) {
        break missingId;
      }

      id = R.id.sos_map;
      FragmentContainerView sosMap = ViewBindings.findChildViewById(rootView, id);
      if (sosMap == null) {
        break missingId;
      }

      id = R.id.toggle_map_type;
      FloatingActionButton toggleMapType = ViewBindings.findChildViewById(rootView, id);
      if (toggleMapType == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null. A top-level element other than
      // ConstraintLayout fails this cast with ClassCastException.
      return new FragmentSosBinding((ConstraintLayout) rootView, backBtn, lastLocation,
          lastLocationBackground, lastLocationHeader, loadingIndicator, myLocation, scrollBarrier,
          seeMore, seeMoreIcon, seeMoreText, sosInfo, sosInfoDivider, sosInfoLayout, sosInfoScroll,
          sosInfoToggle, sosMap, toggleMapType);
    }
    // For example, if see_more is missing, the scan stops before see_more_icon. The message then
    // ends in id/see_more, even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
