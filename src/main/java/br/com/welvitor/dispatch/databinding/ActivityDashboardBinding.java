/*
 * Binds the dashboard layout, rooted at a DrawerLayout, to typed fields for its panic control,
 * warning header, GPS-off and nearby-schedule panels, navigation view and swipe-to-refresh
 * container. Both inflate methods create the view tree and pass it to bind, which can also be used
 * on a tree inflated elsewhere. bind resolves each listed view by id and either returns a fully
 * populated binding or throws. The fields are final, so a binding stays tied to the one view tree
 * it was built from.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.navigation.NavigationView;

public final class ActivityDashboardBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView dashboardPanicIcon;

  @NonNull
  public final ConstraintLayout dashboardPanicLayout;

  @NonNull
  public final ContentLoadingProgressBar dashboardPanicProgress;

  @NonNull
  public final TextView dashboardPanicText;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dashboardPanicView;

  /**
   * Holds the same object as the root, not a child found by id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout gpsOffLayout;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ConstraintLayout scheduleGarrisonNearbyLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView warningHeader;

  @NonNull
  public final ImageView warningHeaderIcon;

  /**
   * Private, so bind is the only way to build an instance, and every field is set to a view that
   * was actually found.
   */
  private ActivityDashboardBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView dashboardPanicIcon, @NonNull ConstraintLayout dashboardPanicLayout,
      @NonNull ContentLoadingProgressBar dashboardPanicProgress, @NonNull TextView dashboardPanicText,
      @NonNull View dashboardPanicView, @NonNull DrawerLayout drawerLayout,
      @NonNull ConstraintLayout gpsOffLayout, @NonNull NavigationView navigationView,
      @NonNull ConstraintLayout scheduleGarrisonNearbyLayout,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView warningHeader,
      @NonNull ImageView warningHeaderIcon) {
    this.rootView = rootView;
    this.dashboardPanicIcon = dashboardPanicIcon;
    this.dashboardPanicLayout = dashboardPanicLayout;
    this.dashboardPanicProgress = dashboardPanicProgress;
    this.dashboardPanicText = dashboardPanicText;
    this.dashboardPanicView = dashboardPanicView;
    this.drawerLayout = drawerLayout;
    this.gpsOffLayout = gpsOffLayout;
    this.navigationView = navigationView;
    this.scheduleGarrisonNearbyLayout = scheduleGarrisonNearbyLayout;
    this.swipeRefresh = swipeRefresh;
    this.warningHeader = warningHeader;
    this.warningHeaderIcon = warningHeaderIcon;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * returned detached.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent lend its layout parameters.
    // The root is then added by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order and the first null ends the block, leaving id set to that
    // view's identifier. For example, if the panic icon and panic layout are found but the
    // progress bar is not, the message carries the resource name of dashboard_panic_progress, and
    // the remaining views are never searched.
    missingId: {
      id = R.id.dashboard_panic_icon;
      // findChildViewById searches the views beneath rootView and yields null when none carries
      // the id.
      ImageView dashboardPanicIcon = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPanicIcon == null) {
        break missingId;
      }

      id = R.id.dashboard_panic_layout;
      ConstraintLayout dashboardPanicLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPanicLayout == null) {
        break missingId;
      }

      id = R.id.dashboard_panic_progress;
      ContentLoadingProgressBar dashboardPanicProgress = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPanicProgress == null) {
        break missingId;
      }

      id = R.id.dashboard_panic_text;
      TextView dashboardPanicText = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPanicText == null) {
        break missingId;
      }

      id = R.id.dashboard_panic_view;
      View dashboardPanicView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPanicView == null) {
        break missingId;
      }

      // The root itself is the drawer, so it is cast rather than searched for. A root of another
      // type fails here with a ClassCastException before the remaining lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.gps_off_layout;
      ConstraintLayout gpsOffLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsOffLayout == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.schedule_garrison_nearby_layout;
      ConstraintLayout scheduleGarrisonNearbyLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGarrisonNearbyLayout == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.warning_header;
      TextView warningHeader = ViewBindings.findChildViewById(rootView, id);
      if (warningHeader == null) {
        break missingId;
      }

      id = R.id.warning_header_icon;
      ImageView warningHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningHeaderIcon == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and drawerLayout reference one
      // object.
      return new ActivityDashboardBinding((DrawerLayout) rootView, dashboardPanicIcon,
          dashboardPanicLayout, dashboardPanicProgress, dashboardPanicText, dashboardPanicView,
          drawerLayout, gpsOffLayout, navigationView, scheduleGarrisonNearbyLayout, swipeRefresh,
          warningHeader, warningHeaderIcon);
    }
    // getResourceName turns the integer id into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
