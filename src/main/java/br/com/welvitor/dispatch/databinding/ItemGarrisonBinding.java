/*
 * Wraps an inflated item_garrison card so callers reach its views through final public fields
 * instead of repeated findViewById calls. Instances come from bind, which both inflate overloads
 * call after inflating the layout. bind null-checks every required child before the private
 * constructor runs, so a built binding holds no null fields. The root must be a MaterialCardView,
 * and it is stored twice, as rootView and as garrisonCard. A layout missing any listed id makes
 * bind throw rather than return a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemGarrisonBinding implements ViewBinding {
  /**
   * Kept private behind getRoot; bind fills it with the same object it puts in garrisonCard, so
   * both refer to one view.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout dashboardGarrisonCardConstraintlayout;

  @NonNull
  public final TextView dashboardGarrisonCardDispatchDtstartCount;

  @NonNull
  public final View dashboardGarrisonCardHeader;

  @NonNull
  public final View dashboardGarrisonCardSeparator;

  @NonNull
  public final ImageView dispatchHasMobile;

  @NonNull
  public final TextView dispatchSource;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is the card that
   * getRoot returns, not a child of it.
   */
  @NonNull
  public final MaterialCardView garrisonCard;

  @NonNull
  public final MaterialButton garrisonCardAddressDirectionsBtn;

  @NonNull
  public final TextView garrisonCardContingent;

  @NonNull
  public final ConstraintLayout garrisonCardDispatchInfo;

  @NonNull
  public final TextView garrisonCardDispatchInfoAddress;

  @NonNull
  public final TextView garrisonCardDispatchNature;

  @NonNull
  public final TextView garrisonCardDispatchNumbercheckbook;

  @NonNull
  public final ImageView garrisonCardDispatchOccurrenceIcon;

  @NonNull
  public final TextView garrisonCardDispatchOccurrenceNumber;

  @NonNull
  public final TextView garrisonCardDstartHeader;

  @NonNull
  public final TextView garrisonCardDtstart;

  @NonNull
  public final TextView garrisonCardIntendedfunction;

  @NonNull
  public final TextView garrisonCardPlace;

  @NonNull
  public final TextView garrisonCardSector;

  @NonNull
  public final TextView garrisonCardTeam;

  @NonNull
  public final TextView garrisonCardVehicle;

  @NonNull
  public final TextView garrisonCardVehicleClazz;

  @NonNull
  public final ImageView mobileProblem;

  @NonNull
  public final View titleBackground;

  /**
   * Private, so bind is the one way to build a binding, and it passes a non-null view for each
   * argument because every lookup is null-checked first.
   */
  private ItemGarrisonBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout dashboardGarrisonCardConstraintlayout,
      @NonNull TextView dashboardGarrisonCardDispatchDtstartCount,
      @NonNull View dashboardGarrisonCardHeader, @NonNull View dashboardGarrisonCardSeparator,
      @NonNull ImageView dispatchHasMobile, @NonNull TextView dispatchSource,
      @NonNull MaterialCardView garrisonCard,
      @NonNull MaterialButton garrisonCardAddressDirectionsBtn,
      @NonNull TextView garrisonCardContingent, @NonNull ConstraintLayout garrisonCardDispatchInfo,
      @NonNull TextView garrisonCardDispatchInfoAddress,
      @NonNull TextView garrisonCardDispatchNature,
      @NonNull TextView garrisonCardDispatchNumbercheckbook,
      @NonNull ImageView garrisonCardDispatchOccurrenceIcon,
      @NonNull TextView garrisonCardDispatchOccurrenceNumber,
      @NonNull TextView garrisonCardDstartHeader, @NonNull TextView garrisonCardDtstart,
      @NonNull TextView garrisonCardIntendedfunction, @NonNull TextView garrisonCardPlace,
      @NonNull TextView garrisonCardSector, @NonNull TextView garrisonCardTeam,
      @NonNull TextView garrisonCardVehicle, @NonNull TextView garrisonCardVehicleClazz,
      @NonNull ImageView mobileProblem, @NonNull View titleBackground) {
    this.rootView = rootView;
    this.dashboardGarrisonCardConstraintlayout = dashboardGarrisonCardConstraintlayout;
    this.dashboardGarrisonCardDispatchDtstartCount = dashboardGarrisonCardDispatchDtstartCount;
    this.dashboardGarrisonCardHeader = dashboardGarrisonCardHeader;
    this.dashboardGarrisonCardSeparator = dashboardGarrisonCardSeparator;
    this.dispatchHasMobile = dispatchHasMobile;
    this.dispatchSource = dispatchSource;
    this.garrisonCard = garrisonCard;
    this.garrisonCardAddressDirectionsBtn = garrisonCardAddressDirectionsBtn;
    this.garrisonCardContingent = garrisonCardContingent;
    this.garrisonCardDispatchInfo = garrisonCardDispatchInfo;
    this.garrisonCardDispatchInfoAddress = garrisonCardDispatchInfoAddress;
    this.garrisonCardDispatchNature = garrisonCardDispatchNature;
    this.garrisonCardDispatchNumbercheckbook = garrisonCardDispatchNumbercheckbook;
    this.garrisonCardDispatchOccurrenceIcon = garrisonCardDispatchOccurrenceIcon;
    this.garrisonCardDispatchOccurrenceNumber = garrisonCardDispatchOccurrenceNumber;
    this.garrisonCardDstartHeader = garrisonCardDstartHeader;
    this.garrisonCardDtstart = garrisonCardDtstart;
    this.garrisonCardIntendedfunction = garrisonCardIntendedfunction;
    this.garrisonCardPlace = garrisonCardPlace;
    this.garrisonCardSector = garrisonCardSector;
    this.garrisonCardTeam = garrisonCardTeam;
    this.garrisonCardVehicle = garrisonCardVehicle;
    this.garrisonCardVehicleClazz = garrisonCardVehicleClazz;
    this.mobileProblem = mobileProblem;
    this.titleBackground = titleBackground;
  }

  /**
   * Narrows the ViewBinding return type to MaterialCardView, so callers get card methods without
   * casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view detached; with no parent the inflater builds no
   * LayoutParams, so the layout_ attributes on the root element are dropped.
   */
  @NonNull
  public static ItemGarrisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the root's layout_ attributes become LayoutParams of that parent's
   * type even if attachToParent is false.
   */
  @NonNull
  public static ItemGarrisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated card itself; with true it would
    // return parent, which bind could not cast, so attaching is done separately below.
    View root = inflater.inflate(R.layout.item_garrison, parent, false);
    // A true flag calls addView on parent, so parent must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only if rootView is a MaterialCardView holding a descendant for every required id;
   * the binding is then built from those views.
   */
  @NonNull
  public static ItemGarrisonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The return at the end of this block is the normal exit; leaving it by break is the only way
    // to reach the throw after it, and id then still names the lookup that failed.
    missingId: {
      id = R.id.dashboard_garrison_card_constraintlayout;
      ConstraintLayout dashboardGarrisonCardConstraintlayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardGarrisonCardConstraintlayout == null) {
        break missingId;
      }

      id = R.id.dashboard_garrison_card_dispatch_dtstart_count;
      TextView dashboardGarrisonCardDispatchDtstartCount = ViewBindings.findChildViewById(rootView, id);
      if (dashboardGarrisonCardDispatchDtstartCount == null) {
        break missingId;
      }

      id = R.id.dashboard_garrison_card_header;
      View dashboardGarrisonCardHeader = ViewBindings.findChildViewById(rootView, id);
      if (dashboardGarrisonCardHeader == null) {
        break missingId;
      }

      id = R.id.dashboard_garrison_card_separator;
      View dashboardGarrisonCardSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dashboardGarrisonCardSeparator == null) {
        break missingId;
      }

      id = R.id.dispatch_has_mobile;
      ImageView dispatchHasMobile = ViewBindings.findChildViewById(rootView, id);
      if (dispatchHasMobile == null) {
        break missingId;
      }

      id = R.id.dispatch_source;
      TextView dispatchSource = ViewBindings.findChildViewById(rootView, id);
      if (dispatchSource == null) {
        break missingId;
      }

      // The root is cast rather than searched, so it gets no null check and does not update id; a
      // root of another type fails here with ClassCastException, not the missing-view message.
      MaterialCardView garrisonCard = (MaterialCardView) rootView;

      // findChildViewById is generic, so the view found under this id is cast to MaterialButton at
      // assignment; a view of another class under that id throws ClassCastException.
      id = R.id.garrison_card_address_directions_btn;
      MaterialButton garrisonCardAddressDirectionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardAddressDirectionsBtn == null) {
        break missingId;
      }

      id = R.id.garrison_card_contingent;
      TextView garrisonCardContingent = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardContingent == null) {
        break missingId;
      }

      id = R.id.garrison_card_dispatch_info;
      ConstraintLayout garrisonCardDispatchInfo = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardDispatchInfo == null) {
        break missingId;
      }

      id = R.id.garrison_card_dispatch_info_address;
      TextView garrisonCardDispatchInfoAddress = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardDispatchInfoAddress == null) {
        break missingId;
      }

      id = R.id.garrison_card_dispatch_nature;
      TextView garrisonCardDispatchNature = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardDispatchNature == null) {
        break missingId;
      }

      id = R.id.garrison_card_dispatch_numbercheckbook;
      TextView garrisonCardDispatchNumbercheckbook = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardDispatchNumbercheckbook == null) {
        break missingId;
      }

      id = R.id.garrison_card_dispatch_occurrence_icon;
      ImageView garrisonCardDispatchOccurrenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardDispatchOccurrenceIcon == null) {
        break missingId;
      }

      id = R.id.garrison_card_dispatch_occurrence_number;
      TextView garrisonCardDispatchOccurrenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardDispatchOccurrenceNumber == null) {
        break missingId;
      }

      id = R.id.garrison_card_dstart_header;
      TextView garrisonCardDstartHeader = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardDstartHeader == null) {
        break missingId;
      }

      id = R.id.garrison_card_dtstart;
      TextView garrisonCardDtstart = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardDtstart == null) {
        break missingId;
      }

      id = R.id.garrison_card_intendedfunction;
      TextView garrisonCardIntendedfunction = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardIntendedfunction == null) {
        break missingId;
      }

      id = R.id.garrison_card_place;
      TextView garrisonCardPlace = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardPlace == null) {
        break missingId;
      }

      id = R.id.garrison_card_sector;
      TextView garrisonCardSector = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardSector == null) {
        break missingId;
      }

      id = R.id.garrison_card_team;
      TextView garrisonCardTeam = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardTeam == null) {
        break missingId;
      }

      id = R.id.garrison_card_vehicle;
      TextView garrisonCardVehicle = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardVehicle == null) {
        break missingId;
      }

      id = R.id.garrison_card_vehicle_clazz;
      TextView garrisonCardVehicleClazz = ViewBindings.findChildViewById(rootView, id);
      if (garrisonCardVehicleClazz == null) {
        break missingId;
      }

      id = R.id.mobile_problem;
      ImageView mobileProblem = ViewBindings.findChildViewById(rootView, id);
      if (mobileProblem == null) {
        break missingId;
      }

      id = R.id.title_background;
      View titleBackground = ViewBindings.findChildViewById(rootView, id);
      if (titleBackground == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so rootView and garrisonCard end up as the
      // same object.
      return new ItemGarrisonBinding((MaterialCardView) rootView,
          dashboardGarrisonCardConstraintlayout, dashboardGarrisonCardDispatchDtstartCount,
          dashboardGarrisonCardHeader, dashboardGarrisonCardSeparator, dispatchHasMobile,
          dispatchSource, garrisonCard, garrisonCardAddressDirectionsBtn, garrisonCardContingent,
          garrisonCardDispatchInfo, garrisonCardDispatchInfoAddress, garrisonCardDispatchNature,
          garrisonCardDispatchNumbercheckbook, garrisonCardDispatchOccurrenceIcon,
          garrisonCardDispatchOccurrenceNumber, garrisonCardDstartHeader, garrisonCardDtstart,
          garrisonCardIntendedfunction, garrisonCardPlace, garrisonCardSector, garrisonCardTeam,
          garrisonCardVehicle, garrisonCardVehicleClazz, mobileProblem, titleBackground);
    }
    // getResourceName turns the int id into package:type/entry form; for example, if the
    // dispatch_source lookup failed, this gives br.com.welvitor.dispatch:id/dispatch_source, which
    // is easier to match to the XML than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException because a required view came back null; callers see the
    // problem at bind time instead of at a later dereference of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
