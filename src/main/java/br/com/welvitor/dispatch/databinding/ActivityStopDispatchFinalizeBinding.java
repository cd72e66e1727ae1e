/*
 * Binds the activity_stop_dispatch_finalize layout, whose root is a NestedScrollView, to typed
 * fields. These are a header, an observation text field with its input layout, a refuelling and
 * maintenance card with its title and list, and a nested binding for the final-mileage section.
 * bind looks up the views in field order and throws an exception naming the first absent ID. The
 * final-mileage view is found as a plain View and wrapped by
 * FinalizeDispatchFinalmileageBinding.bind before the later lookups. The inflate overloads only
 * inflate the layout and defer to bind, so every path ends in the same checks.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityStopDispatchFinalizeBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView rather than a ConstraintLayout, so the whole screen sits in one
   * scrolling container.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds another binding rather than a view, so views of the final-mileage section are reached
   * through this field's own members.
   */
  @NonNull
  public final FinalizeDispatchFinalmileageBinding finalizeDispatchFinalmileage;

  @NonNull
  public final TextView finalizeDispatchHeader;

  /**
   * The edit text and its surrounding TextInputLayout are kept as separate fields: text is read
   * from this one, while hint and error state belong to the layout field.
   */
  @NonNull
  public final TextInputEditText finalizeDispatchInputFinalobservation;

  @NonNull
  public final TextInputLayout finalizeDispatchInputlayoutFinalobservation;

  /**
   * The binding only finds this list; no adapter or layout manager is set here, so the caller must
   * supply them before items show.
   */
  @NonNull
  public final RecyclerView finalizeDispatchListRefuellingMaintenance;

  @NonNull
  public final CardView finalizeDispatchRefuellingMaintenanceCard;

  @NonNull
  public final TextView finalizeDispatchRefuellingMaintenanceTitle;

  private ActivityStopDispatchFinalizeBinding(@NonNull NestedScrollView rootView,
      @NonNull FinalizeDispatchFinalmileageBinding finalizeDispatchFinalmileage,
      @NonNull TextView finalizeDispatchHeader,
      @NonNull TextInputEditText finalizeDispatchInputFinalobservation,
      @NonNull TextInputLayout finalizeDispatchInputlayoutFinalobservation,
      @NonNull RecyclerView finalizeDispatchListRefuellingMaintenance,
      @NonNull CardView finalizeDispatchRefuellingMaintenanceCard,
      @NonNull TextView finalizeDispatchRefuellingMaintenanceTitle) {
    this.rootView = rootView;
    this.finalizeDispatchFinalmileage = finalizeDispatchFinalmileage;
    this.finalizeDispatchHeader = finalizeDispatchHeader;
    this.finalizeDispatchInputFinalobservation = finalizeDispatchInputFinalobservation;
    this.finalizeDispatchInputlayoutFinalobservation = finalizeDispatchInputlayoutFinalobservation;
    this.finalizeDispatchListRefuellingMaintenance = finalizeDispatchListRefuellingMaintenance;
    this.finalizeDispatchRefuellingMaintenanceCard = finalizeDispatchRefuellingMaintenanceCard;
    this.finalizeDispatchRefuellingMaintenanceTitle = finalizeDispatchRefuellingMaintenanceTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStopDispatchFinalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStopDispatchFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; the root is attached below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_stop_dispatch_finalize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStopDispatchFinalizeBinding bind(@NonNull View rootView) {
    // id holds the first required view found missing, for the error message.
    int id;
    // A failed lookup breaks out of the labeled block to the error path below, so reaching the
    // return means all seven views were found.
    missingId: {
      id = R.id.finalize_dispatch_finalmileage;
      // The section is looked up as a plain View because its typed form is the nested binding. The
      // null check still happens here, so a missing section reports
      // finalize_dispatch_finalmileage.
      View finalizeDispatchFinalmileage = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchFinalmileage == null) {
        break missingId;
      }
      // Wrapping happens right after the null check, so the constructor receives the nested
      // binding instead of the raw view.
      FinalizeDispatchFinalmileageBinding binding_finalizeDispatchFinalmileage = FinalizeDispatchFinalmileageBinding.bind(finalizeDispatchFinalmileage);

      id = R.id.finalize_dispatch_header;
      TextView finalizeDispatchHeader = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchHeader == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_input_finalobservation;
      TextInputEditText finalizeDispatchInputFinalobservation = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchInputFinalobservation == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_inputlayout_finalobservation;
      TextInputLayout finalizeDispatchInputlayoutFinalobservation = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchInputlayoutFinalobservation == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_list_refuelling_maintenance;
      RecyclerView finalizeDispatchListRefuellingMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchListRefuellingMaintenance == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_refuelling_maintenance_card;
      CardView finalizeDispatchRefuellingMaintenanceCard = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchRefuellingMaintenanceCard == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_refuelling_maintenance_title;
      TextView finalizeDispatchRefuellingMaintenanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchRefuellingMaintenanceTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; a ConstraintLayout root, as in
      // the sibling bindings, would throw here.
      return new ActivityStopDispatchFinalizeBinding((NestedScrollView) rootView,
          binding_finalizeDispatchFinalmileage, finalizeDispatchHeader,
          finalizeDispatchInputFinalobservation, finalizeDispatchInputlayoutFinalobservation,
          finalizeDispatchListRefuellingMaintenance, finalizeDispatchRefuellingMaintenanceCard,
          finalizeDispatchRefuellingMaintenanceTitle);
    }
    // The failing ID is turned into its resource name so the message identifies which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
