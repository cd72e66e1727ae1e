/*
 * Gives typed access to the views of the garrison dashboard layout. Both inflate overloads build
 * the tree from R.layout.dashboard_garrison and pass its root to bind. bind finds each required
 * child by id and hands the set to the private constructor. bind can also be called on a tree that
 * is already inflated. A missing child makes bind throw, so an existing object always has every
 * field set, and the fields never change.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;

/**
 * Implements ViewBinding, so the root can be reached through getRoot by code that only knows the
 * interface.
 */
public final class DashboardGarrisonBinding implements ViewBinding {
  /**
   * Private root behind getRoot. bind passes the same cast root for this and for
   * dashboardGarrisonLayout, so the two refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton dashboardGarrisonEncounterBtn;

  @NonNull
  public final MaterialButton dashboardGarrisonFinalizeBtn;

  /**
   * Typed as a plain View, like the three separators, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View dashboardGarrisonHeader;

  /**
   * The only field not found by a child lookup. bind assigns the root view itself, so it equals
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout dashboardGarrisonLayout;

  @NonNull
  public final MaterialButton dashboardGarrisonPatrollingBtn;

  @NonNull
  public final MaterialButton dashboardGarrisonSelfDispatchBtn;

  @NonNull
  public final TextView garrisonDtStart;

  @NonNull
  public final TextView garrisonIntendedFunction;

  @NonNull
  public final TextView garrisonLeader;

  @NonNull
  public final TextView garrisonLeaderHeader;

  @NonNull
  public final View garrisonLeaderSeparator;

  @NonNull
  public final TextView garrisonPlace;

  @NonNull
  public final TextView garrisonTeam;

  @NonNull
  public final TextView garrisonTeamHeader;

  @NonNull
  public final View garrisonTeamSeparator;

  @NonNull
  public final TextView garrisonVehicle;

  @NonNull
  public final TextView garrisonVehicleHeader;

  @NonNull
  public final View garrisonVehicleSeparator;

  @NonNull
  public final TextView garrisonVehicleType;

  /**
   * Reached only from bind, after each argument has been checked for null. The parameters mirror
   * the fields in order, so a new view needs a field, a parameter, an assignment and an argument
   * in bind.
   */
  private DashboardGarrisonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton dashboardGarrisonEncounterBtn,
      @NonNull MaterialButton dashboardGarrisonFinalizeBtn,
      @NonNull View dashboardGarrisonHeader, @NonNull ConstraintLayout dashboardGarrisonLayout,
      @NonNull MaterialButton dashboardGarrisonPatrollingBtn,
      @NonNull MaterialButton dashboardGarrisonSelfDispatchBtn,
      @NonNull TextView garrisonDtStart, @NonNull TextView garrisonIntendedFunction,
      @NonNull TextView garrisonLeader, @NonNull TextView garrisonLeaderHeader,
      @NonNull View garrisonLeaderSeparator, @NonNull TextView garrisonPlace,
      @NonNull TextView garrisonTeam, @NonNull TextView garrisonTeamHeader,
      @NonNull View garrisonTeamSeparator, @NonNull TextView garrisonVehicle,
      @NonNull TextView garrisonVehicleHeader, @NonNull View garrisonVehicleSeparator,
      @NonNull TextView garrisonVehicleType) {
    this.rootView = rootView;
    this.dashboardGarrisonEncounterBtn = dashboardGarrisonEncounterBtn;
    this.dashboardGarrisonFinalizeBtn = dashboardGarrisonFinalizeBtn;
    this.dashboardGarrisonHeader = dashboardGarrisonHeader;
    this.dashboardGarrisonLayout = dashboardGarrisonLayout;
    this.dashboardGarrisonPatrollingBtn = dashboardGarrisonPatrollingBtn;
    this.dashboardGarrisonSelfDispatchBtn = dashboardGarrisonSelfDispatchBtn;
    this.garrisonDtStart = garrisonDtStart;
    this.garrisonIntendedFunction = garrisonIntendedFunction;
    this.garrisonLeader = garrisonLeader;
    this.garrisonLeaderHeader = garrisonLeaderHeader;
    this.garrisonLeaderSeparator = garrisonLeaderSeparator;
    this.garrisonPlace = garrisonPlace;
    this.garrisonTeam = garrisonTeam;
    this.garrisonTeamHeader = garrisonTeamHeader;
    this.garrisonTeamSeparator = garrisonTeamSeparator;
    this.garrisonVehicle = garrisonVehicle;
    this.garrisonVehicleHeader = garrisonVehicleHeader;
    this.garrisonVehicleSeparator = garrisonVehicleSeparator;
    this.garrisonVehicleType = garrisonVehicleType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that contains every child field.
    return rootView;
  }

  @NonNull
  public static DashboardGarrisonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root has no parent-derived layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardGarrisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, even when a parent is given. The parent can still supply layout
    // params, and bind receives the layout root instead of the parent that an attaching inflate
    // would return.
    View root = inflater.inflate(R.layout.dashboard_garrison, parent, false);
    // Attaching with a null parent throws a NullPointerException at addView, so attachToParent
    // true requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required children in a fixed order and returns a binding only when all are found.
   * The root must be a ConstraintLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static DashboardGarrisonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.dashboard_garrison_encounter_btn;
      // findChildViewById searches rootView's children, and the result is cast to the declared
      // local type. A view of another class under this id therefore throws ClassCastException at
      // this line instead of returning null.
      MaterialButton dashboardGarrisonEncounterBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardGarrisonEncounterBtn == null) {
        // Skips all remaining lookups and the return, leaving id at the id just tried. If, say,
        // garrison_leader and garrison_place were both missing, only garrison_leader would be
        // reported, because it is checked first.
        break missingId;
      }

      id = R.id.dashboard_garrison_finalize_btn;
      MaterialButton dashboardGarrisonFinalizeBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardGarrisonFinalizeBtn == null) {
        break missingId;
      }

      id = R.id.dashboard_garrison_header;
      View dashboardGarrisonHeader = ViewBindings.findChildViewById(rootView, id);
      if (dashboardGarrisonHeader == null) {
        break missingId;
      }

      // The root stands in for this field directly. A root that is not a ConstraintLayout throws
      // here, after the first three lookups have passed.
      ConstraintLayout dashboardGarrisonLayout = (ConstraintLayout) rootView;

      id = R.id.dashboard_garrison_patrolling_btn;
      MaterialButton dashboardGarrisonPatrollingBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardGarrisonPatrollingBtn == null) {
        break missingId;
      }

      id = R.id.dashboard_garrison_self_dispatch_btn;
      MaterialButton dashboardGarrisonSelfDispatchBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardGarrisonSelfDispatchBtn == null) {
        break missingId;
      }

      id = R.id.garrison_dt_start;
      TextView garrisonDtStart = ViewBindings.findChildViewById(rootView, id);
      if (garrisonDtStart == null) {
        break missingId;
      }

      id = R.id.garrison_intended_function;
      TextView garrisonIntendedFunction = ViewBindings.findChildViewById(rootView, id);
      if (garrisonIntendedFunction == null) {
        break missingId;
      }

      id = R.id.garrison_leader;
      TextView garrisonLeader = ViewBindings.findChildViewById(rootView, id);
      if (garrisonLeader == null) {
        break missingId;
      }

      id = R.id.garrison_leader_header;
      TextView garrisonLeaderHeader = ViewBindings.findChildViewById(rootView, id);
      if (garrisonLeaderHeader == null) {
        break missingId;
      }

      id = R.id.garrison_leader_separator;
      View garrisonLeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (garrisonLeaderSeparator == null) {
        break missingId;
      }

      id = R.id.garrison_place;
      TextView garrisonPlace = ViewBindings.findChildViewById(rootView, id);
      if (garrisonPlace == null) {
        break missingId;
      }

      id = R.id.garrison_team;
      TextView garrisonTeam = ViewBindings.findChildViewById(rootView, id);
      if (garrisonTeam == null) {
        break missingId;
      }

      id = R.id.garrison_team_header;
      TextView garrisonTeamHeader = ViewBindings.findChildViewById(rootView, id);
      if (garrisonTeamHeader == null) {
        break missingId;
      }

      id = R.id.garrison_team_separator;
      View garrisonTeamSeparator = ViewBindings.findChildViewById(rootView, id);
      if (garrisonTeamSeparator == null) {
        break missingId;
      }

      id = R.id.garrison_vehicle;
      TextView garrisonVehicle = ViewBindings.findChildViewById(rootView, id);
      if (garrisonVehicle == null) {
        break missingId;
      }

      id = R.id.garrison_vehicle_header;
      TextView garrisonVehicleHeader = ViewBindings.findChildViewById(rootView, id);
      if (garrisonVehicleHeader == null) {
        break missingId;
      }

      id = R.id.garrison_vehicle_separator;
      View garrisonVehicleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (garrisonVehicleSeparator == null) {
        break missingId;
      }

      id = R.id.garrison_vehicle_type;
      TextView garrisonVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (garrisonVehicleType == null) {
        break missingId;
      }

      // All required children are present. The root cast is repeated for the rootView parameter,
      // so it and dashboardGarrisonLayout refer to one object.
      return new DashboardGarrisonBinding((ConstraintLayout) rootView,
          dashboardGarrisonEncounterBtn, dashboardGarrisonFinalizeBtn, dashboardGarrisonHeader,
          dashboardGarrisonLayout, dashboardGarrisonPatrollingBtn, dashboardGarrisonSelfDispatchBtn,
          garrisonDtStart, garrisonIntendedFunction, garrisonLeader, garrisonLeaderHeader,
          garrisonLeaderSeparator, garrisonPlace, garrisonTeam, garrisonTeamHeader,
          garrisonTeamSeparator, garrisonVehicle, garrisonVehicleHeader, garrisonVehicleSeparator,
          garrisonVehicleType);
    }
    // Only reached via break, with id set to the lookup that returned null. The message carries
    // the "package:id/name" form, e.g. "br.com.welvitor.dispatch:id/garrison_team".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so it reaches inflate's caller undeclared. Handling a missing view
    // means catching NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
