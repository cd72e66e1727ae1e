/*
 * Binds the views of the fragment_start_schedule_activity layout to typed final fields, following
 * the same inflate-then-bind path as the other bindings in this package. bind looks up fourteen
 * required children by resource ID in a fixed order and builds an instance only when all of them
 * are found. One child, final_km, is an included layout. It is wrapped in its own
 * FinalizeDispatchFinalmileageBinding, created by that class's bind as soon as its root view is
 * found. A missing ID stops the search and makes bind throw a NullPointerException naming that
 * resource.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentStartScheduleActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View divider;

  /**
   * Holds a nested binding for the included layout rather than a view, so its children are reached
   * through this object's own fields.
   */
  @NonNull
  public final FinalizeDispatchFinalmileageBinding finalKm;

  @NonNull
  public final TextInputEditText finalObservation;

  @NonNull
  public final View finalizeDispatchWarningSeparator;

  @NonNull
  public final TextView garrisonTitle;

  @NonNull
  public final TextInputLayout layoutFinalObservation;

  @NonNull
  public final TextView nature;

  @NonNull
  public final TextView natureTitle;

  @NonNull
  public final TextView place;

  @NonNull
  public final TextView placeTitle;

  @NonNull
  public final ConstraintLayout warningCard;

  @NonNull
  public final TextView warningHeader;

  @NonNull
  public final TextView warningMessage;

  @NonNull
  public final TextView warningTitle;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private FragmentStartScheduleActivityBinding(@NonNull ScrollView rootView,
      @NonNull View divider, @NonNull FinalizeDispatchFinalmileageBinding finalKm,
      @NonNull TextInputEditText finalObservation,
      @NonNull View finalizeDispatchWarningSeparator, @NonNull TextView garrisonTitle,
      @NonNull TextInputLayout layoutFinalObservation, @NonNull TextView nature,
      @NonNull TextView natureTitle, @NonNull TextView place, @NonNull TextView placeTitle,
      @NonNull ConstraintLayout warningCard, @NonNull TextView warningHeader,
      @NonNull TextView warningMessage, @NonNull TextView warningTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.finalKm = finalKm;
    this.finalObservation = finalObservation;
    this.finalizeDispatchWarningSeparator = finalizeDispatchWarningSeparator;
    this.garrisonTitle = garrisonTitle;
    this.layoutFinalObservation = layoutFinalObservation;
    this.nature = nature;
    this.natureTitle = natureTitle;
    this.place = place;
    this.placeTitle = placeTitle;
    this.warningCard = warningCard;
    this.warningHeader = warningHeader;
    this.warningMessage = warningMessage;
    this.warningTitle = warningTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartScheduleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root gets no layout parameters from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartScheduleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout's own root is returned. The parent is used
    // only for layout parameters until the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_start_schedule_activity, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartScheduleActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the error path after this block, with id still holding the
    // missing resource.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.final_km;
      // Looked up as a plain View because it is only used as the root passed to the nested
      // binding's bind.
      View finalKm = ViewBindings.findChildViewById(rootView, id);
      if (finalKm == null) {
        break missingId;
      }
      // Runs before any of the lookups that follow, so whatever the nested bind does with an
      // incomplete included layout happens before views later in this order are checked.
      FinalizeDispatchFinalmileageBinding binding_finalKm = FinalizeDispatchFinalmileageBinding.bind(finalKm);

      id = R.id.final_observation;
      TextInputEditText finalObservation = ViewBindings.findChildViewById(rootView, id);
      if (finalObservation == null) {
        break missingId;
      }

      id = R.id.finalize_dispatch_warning_separator;
      View finalizeDispatchWarningSeparator = ViewBindings.findChildViewById(rootView, id);
      if (finalizeDispatchWarningSeparator == null) {
        break missingId;
      }

      id = R.id.garrison_title;
      TextView garrisonTitle = ViewBindings.findChildViewById(rootView, id);
      if (garrisonTitle == null) {
        break missingId;
      }

      id = R.id.layout_final_observation;
      TextInputLayout layoutFinalObservation = ViewBindings.findChildViewById(rootView, id);
      if (layoutFinalObservation == null) {
        break missingId;
      }

      id = R.id.nature;
      TextView nature = ViewBindings.findChildViewById(rootView, id);
      if (nature == null) {
        break missingId;
      }

      id = R.id.nature_title;
      TextView natureTitle = ViewBindings.findChildViewById(rootView, id);
      if (natureTitle == null) {
        break missingId;
      }

      id = R.id.place;
      TextView place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      id = R.id.place_title;
      TextView placeTitle = ViewBindings.findChildViewById(rootView, id);
      if (placeTitle == null) {
        break missingId;
      }

      id = R.id.warning_card;
      ConstraintLayout warningCard = ViewBindings.findChildViewById(rootView, id);
      if (warningCard == null) {
        break missingId;
      }

      id = R.id.warning_header;
      TextView warningHeader = ViewBindings.findChildViewById(rootView, id);
      if (warningHeader == null) {
        break missingId;
      }

      id = R.id.warning_message;
      TextView warningMessage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      id = R.id.warning_title;
      TextView warningTitle = ViewBindings.findChildViewById(rootView, id);
      if (warningTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be a ScrollView. The nested binding is passed here in place
      // of the raw final_km view.
      return new FragmentStartScheduleActivityBinding((ScrollView) rootView, divider,
          binding_finalKm, finalObservation, finalizeDispatchWarningSeparator, garrisonTitle,
          layoutFinalObservation, nature, natureTitle, place, placeTitle, warningCard, warningHeader,
          warningMessage, warningTitle);
    }
    // Example: if warning_card is absent, id still holds R.id.warning_card, and the message
    // carries its full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
