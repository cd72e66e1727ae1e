/*
 * Gives typed access to the views of the dispatch dashboard layout, so callers do not need their
 * own id lookups. Both inflate overloads build the view tree from R.layout.dashboard_dispatch and
 * pass its root to bind. bind can also be called directly on a tree that is already inflated. It
 * looks up each required child by id and passes the results to the private constructor. Objects
 * come only from bind, so every field is set and non-null, and none changes afterwards. If a child
 * is missing, bind throws instead of returning a partial object.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;

/**
 * Implements ViewBinding, so code that only knows that interface can still reach the root view
 * through getRoot.
 */
public final class DashboardDispatchBinding implements ViewBinding {
  /**
   * Root of the bound tree, reached through getRoot. It is the same object as
   * dashboardDispatchLayout, because bind passes rootView cast to ConstraintLayout for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier positions other views and shows no content, but it is still a
   * required child: if the layout drops it, bind fails.
   */
  @NonNull
  public final Barrier addressBarrier;

  @NonNull
  public final MaterialButton dashboardDispatchEncounterBtn;

  @NonNull
  public final MaterialButton dashboardDispatchFinalizeBtn;

  @NonNull
  public final MaterialButton dashboardDispatchGoingMileageBtn;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View dashboardDispatchHeader;

  /**
   * Found by no id lookup. bind sets this to the root view itself, so it and getRoot() return one
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout dashboardDispatchLayout;

  @NonNull
  public final MaterialButton dashboardDispatchOccurrenceBtn;

  @NonNull
  public final MaterialButton dashboardDispatchSosBtn;

  @NonNull
  public final TextView dispatchAddress;

  @NonNull
  public final TextView dispatchAddressHeader;

  @NonNull
  public final View dispatchAddressSeparator;

  @NonNull
  public final TextView dispatchCheckbook;

  @NonNull
  public final TextView dispatchCheckbookHeader;

  @NonNull
  public final TextView dispatchCount;

  @NonNull
  public final View dispatchCountBg;

  @NonNull
  public final TextView dispatchCountHeader;

  @NonNull
  public final TextView dispatchDetails;

  /**
   * This and dispatchGoBtnView are plain Views rather than buttons, but setOnClickListener is
   * defined on View, so click handling works on them as it does on the MaterialButtons.
   */
  @NonNull
  public final View dispatchDetailsBtn;

  @NonNull
  public final TextView dispatchDetailsHeader;

  @NonNull
  public final ImageView dispatchDetailsIcon;

  @NonNull
  public final View dispatchDetailsSeparator;

  @NonNull
  public final View dispatchGoBtnView;

  @NonNull
  public final ImageView dispatchGoIcon;

  @NonNull
  public final TextView dispatchNature;

  @NonNull
  public final TextView dispatchReferencePoint;

  @NonNull
  public final TextView dispatchReferencePointHeader;

  @NonNull
  public final TextView dispatchStart;

  @NonNull
  public final TextView dispatchStartHeader;

  /**
   * Private, so instances come only from bind, which checks every argument for null first.
   * Parameters match the fields one to one. To add a view, change the field list, this parameter
   * list, the assignments and the call in bind together.
   */
  private DashboardDispatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier addressBarrier, @NonNull MaterialButton dashboardDispatchEncounterBtn,
      @NonNull MaterialButton dashboardDispatchFinalizeBtn,
      @NonNull MaterialButton dashboardDispatchGoingMileageBtn,
      @NonNull View dashboardDispatchHeader, @NonNull ConstraintLayout dashboardDispatchLayout,
      @NonNull MaterialButton dashboardDispatchOccurrenceBtn,
      @NonNull MaterialButton dashboardDispatchSosBtn, @NonNull TextView dispatchAddress,
      @NonNull TextView dispatchAddressHeader, @NonNull View dispatchAddressSeparator,
      @NonNull TextView dispatchCheckbook, @NonNull TextView dispatchCheckbookHeader,
      @NonNull TextView dispatchCount, @NonNull View dispatchCountBg,
      @NonNull TextView dispatchCountHeader, @NonNull TextView dispatchDetails,
      @NonNull View dispatchDetailsBtn, @NonNull TextView dispatchDetailsHeader,
      @NonNull ImageView dispatchDetailsIcon, @NonNull View dispatchDetailsSeparator,
      @NonNull View dispatchGoBtnView, @NonNull ImageView dispatchGoIcon,
      @NonNull TextView dispatchNature, @NonNull TextView dispatchReferencePoint,
      @NonNull TextView dispatchReferencePointHeader, @NonNull TextView dispatchStart,
      @NonNull TextView dispatchStartHeader) {
    this.rootView = rootView;
    this.addressBarrier = addressBarrier;
    this.dashboardDispatchEncounterBtn = dashboardDispatchEncounterBtn;
    this.dashboardDispatchFinalizeBtn = dashboardDispatchFinalizeBtn;
    this.dashboardDispatchGoingMileageBtn = dashboardDispatchGoingMileageBtn;
    this.dashboardDispatchHeader = dashboardDispatchHeader;
    this.dashboardDispatchLayout = dashboardDispatchLayout;
    this.dashboardDispatchOccurrenceBtn = dashboardDispatchOccurrenceBtn;
    this.dashboardDispatchSosBtn = dashboardDispatchSosBtn;
    this.dispatchAddress = dispatchAddress;
    this.dispatchAddressHeader = dispatchAddressHeader;
    this.dispatchAddressSeparator = dispatchAddressSeparator;
    this.dispatchCheckbook = dispatchCheckbook;
    this.dispatchCheckbookHeader = dispatchCheckbookHeader;
    this.dispatchCount = dispatchCount;
    this.dispatchCountBg = dispatchCountBg;
    this.dispatchCountHeader = dispatchCountHeader;
    this.dispatchDetails = dispatchDetails;
    this.dispatchDetailsBtn = dispatchDetailsBtn;
    this.dispatchDetailsHeader = dispatchDetailsHeader;
    this.dispatchDetailsIcon = dispatchDetailsIcon;
    this.dispatchDetailsSeparator = dispatchDetailsSeparator;
    this.dispatchGoBtnView = dispatchGoBtnView;
    this.dispatchGoIcon = dispatchGoIcon;
    this.dispatchNature = dispatchNature;
    this.dispatchReferencePoint = dispatchReferencePoint;
    this.dispatchReferencePointHeader = dispatchReferencePointHeader;
    this.dispatchStart = dispatchStart;
    this.dispatchStartHeader = dispatchStartHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach. The root gets no layout params from a parent, and the caller
   * must place it somewhere.
   */
  @NonNull
  public static DashboardDispatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardDispatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The real parent is passed with attach false. When parent is non-null, the inflater can take
    // layout params from it, while the attach itself is done below under the caller's flag. With
    // attach true, inflate would return the parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.dashboard_dispatch, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException, so
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required child in a fixed order and builds the binding only when all are present.
   * The root must be a ConstraintLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static DashboardDispatchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.address_barrier;
      // findChildViewById searches among rootView's children. Its generic return type is inferred
      // from the declared local, so a view of another class under this id fails with
      // ClassCastException here instead of yielding null.
      Barrier addressBarrier = ViewBindings.findChildViewById(rootView, id);
      if (addressBarrier == null) {
        // break skips every later lookup and the return, and id still holds the id just tried. For
        // example, if address_barrier is present but dashboard_dispatch_encounter_btn is missing,
        // the exception names only the encounter button, even when further views are missing too.
        break missingId;
      }

      id = R.id.dashboard_dispatch_encounter_btn;
      MaterialButton dashboardDispatchEncounterBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDispatchEncounterBtn == null) {
        break missingId;
      }

      id = R.id.dashboard_dispatch_finalize_btn;
      MaterialButton dashboardDispatchFinalizeBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDispatchFinalizeBtn == null) {
        break missingId;
      }

      id = R.id.dashboard_dispatch_going_mileage_btn;
      MaterialButton dashboardDispatchGoingMileageBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDispatchGoingMileageBtn == null) {
        break missingId;
      }

      id = R.id.dashboard_dispatch_header;
      View dashboardDispatchHeader = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDispatchHeader == null) {
        break missingId;
      }

      // No lookup here, because the field stands for the root itself. A root of another class
      // throws ClassCastException at this line, but only after the five lookups above have
      // succeeded.
      ConstraintLayout dashboardDispatchLayout = (ConstraintLayout) rootView;

      id = R.id.dashboard_dispatch_occurrence_btn;
      MaterialButton dashboardDispatchOccurrenceBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDispatchOccurrenceBtn == null) {
        break missingId;
      }

      id = R.id.dashboard_dispatch_sos_btn;
      MaterialButton dashboardDispatchSosBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDispatchSosBtn == null) {
        break missingId;
      }

      id = R.id.dispatch_address;
      TextView dispatchAddress = ViewBindings.findChildViewById(rootView, id);
      if (dispatchAddress == null) {
        break missingId;
      }

      id = R.id.dispatch_address_header;
      TextView dispatchAddressHeader = ViewBindings.findChildViewById(rootView, id);
      if (dispatchAddressHeader == null) {
        break missingId;
      }

      id = R.id.dispatch_address_separator;
      View dispatchAddressSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dispatchAddressSeparator == null) {
        break missingId;
      }

      id = R.id.dispatch_checkbook;
      TextView dispatchCheckbook = ViewBindings.findChildViewById(rootView, id);
      if (dispatchCheckbook == null) {
        break missingId;
      }

      id = R.id.dispatch_checkbook_header;
      TextView dispatchCheckbookHeader = ViewBindings.findChildViewById(rootView, id);
      if (dispatchCheckbookHeader == null) {
        break missingId;
      }

      id = R.id.dispatch_count;
      TextView dispatchCount = ViewBindings.findChildViewById(rootView, id);
      if (dispatchCount == null) {
        break missingId;
      }

      id = R.id.dispatch_count_bg;
      View dispatchCountBg = ViewBindings.findChildViewById(rootView, id);
      if (dispatchCountBg == null) {
        break missingId;
      }

      id = R.id.dispatch_count_header;
      TextView dispatchCountHeader = ViewBindings.findChildViewById(rootView, id);
      if (dispatchCountHeader == null) {
        break missingId;
      }

      id = R.id.dispatch_details;
      TextView dispatchDetails = ViewBindings.findChildViewById(rootView, id);
      if (dispatchDetails == null) {
        break missingId;
      }

      id = R.id.dispatch_details_btn;
      View dispatchDetailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (dispatchDetailsBtn == null) {
        break missingId;
      }

      id = R.id.dispatch_details_header;
      TextView dispatchDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (dispatchDetailsHeader == null) {
        break missingId;
      }

      id = R.id.dispatch_details_icon;
      ImageView dispatchDetailsIcon = ViewBindings.findChildViewById(rootView, id);
      if (dispatchDetailsIcon == null) {
        break missingId;
      }

      id = R.id.dispatch_details_separator;
      View dispatchDetailsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dispatchDetailsSeparator == null) {
        break missingId;
      }

      id = R.id.dispatch_go_btn_view;
      View dispatchGoBtnView = ViewBindings.findChildViewById(rootView, id);
      if (dispatchGoBtnView == null) {
        break missingId;
      }

      id = R.id.dispatch_go_icon;
      ImageView dispatchGoIcon = ViewBindings.findChildViewById(rootView, id);
      if (dispatchGoIcon == null) {
        break missingId;
      }

      id = R.id.dispatch_nature;
      TextView dispatchNature = ViewBindings.findChildViewById(rootView, id);
      if (dispatchNature == null) {
        break missingId;
      }

      id = R.id.dispatch_reference_point;
      TextView dispatchReferencePoint = ViewBindings.findChildViewById(rootView, id);
      if (dispatchReferencePoint == null) {
        break missingId;
      }

      id = R.id.dispatch_reference_point_header;
      TextView dispatchReferencePointHeader = ViewBindings.findChildViewById(rootView, id);
      if (dispatchReferencePointHeader == null) {
        break missingId;
      }

      id = R.id.dispatch_start;
      TextView dispatchStart = ViewBindings.findChildViewById(rootView, id);
      if (dispatchStart == null) {
        break missingId;
      }

      id = R.id.dispatch_start_header;
      TextView dispatchStartHeader = ViewBindings.findChildViewById(rootView, id);
      if (dispatchStartHeader == null) {
        break missingId;
      }

      // Every required view was found. The root is cast again for the rootView parameter, which
      // gives the same object as dashboardDispatchLayout.
      return new DashboardDispatchBinding((ConstraintLayout) rootView, addressBarrier,
          dashboardDispatchEncounterBtn, dashboardDispatchFinalizeBtn,
          dashboardDispatchGoingMileageBtn, dashboardDispatchHeader, dashboardDispatchLayout,
          dashboardDispatchOccurrenceBtn, dashboardDispatchSosBtn, dispatchAddress,
          dispatchAddressHeader, dispatchAddressSeparator, dispatchCheckbook,
          dispatchCheckbookHeader, dispatchCount, dispatchCountBg, dispatchCountHeader,
          dispatchDetails, dispatchDetailsBtn, dispatchDetailsHeader, dispatchDetailsIcon,
          dispatchDetailsSeparator, dispatchGoBtnView, dispatchGoIcon, dispatchNature,
          dispatchReferencePoint, dispatchReferencePointHeader, dispatchStart, dispatchStartHeader);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null.
    // getResourceName gives the full "package:type/entry" form, e.g.
    // "br.com.welvitor.dispatch:id/dispatch_start".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so it passes through inflate to the caller without being
    // declared. Code that wants to handle a missing view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
