/*
 * Binds the fragment_damage layout, whose root is a ConstraintLayout, to typed fields. The inflate
 * methods build the view tree from the layout resource and pass its root to bind. bind looks up
 * eight required children in a fixed order and stops at the first missing one. Only when all of
 * them are present does it construct the binding, so every public field is non-null afterwards.
 * Callers use getRoot for the tree and the fields for its parts.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentDamageBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to ConstraintLayout, so a layout with any other root
   * type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText damageObservation;

  @NonNull
  public final TextInputLayout damageObservationLayout;

  /**
   * A ScrollView found by lookup among the root's descendants, not the root itself as in a
   * ScrollView-rooted layout.
   */
  @NonNull
  public final ScrollView damageReportScroll;

  @NonNull
  public final TabLayout damageVehicleTabs;

  @NonNull
  public final MaterialButton inspectionBtn;

  @NonNull
  public final LinearLayout observationImages;

  @NonNull
  public final TextView observationImagesTitle;

  @NonNull
  public final MaterialButton pictureBtn;

  /**
   * Private, so the only way to get an instance is bind, after all eight lookups have returned
   * non-null views.
   */
  private FragmentDamageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText damageObservation,
      @NonNull TextInputLayout damageObservationLayout, @NonNull ScrollView damageReportScroll,
      @NonNull TabLayout damageVehicleTabs, @NonNull MaterialButton inspectionBtn,
      @NonNull LinearLayout observationImages, @NonNull TextView observationImagesTitle,
      @NonNull MaterialButton pictureBtn) {
    this.rootView = rootView;
    this.damageObservation = damageObservation;
    this.damageObservationLayout = damageObservationLayout;
    this.damageReportScroll = damageReportScroll;
    this.damageVehicleTabs = damageVehicleTabs;
    this.inspectionBtn = inspectionBtn;
    this.observationImages = observationImages;
    this.observationImagesTitle = observationImagesTitle;
    this.pictureBtn = pictureBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDamageBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached, and with no container the root's layout params are not resolved against
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDamageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout's root rather than the parent, which is
    // what bind needs; parent is still used for layout params.
    View root = inflater.inflate(R.layout.fragment_damage, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDamageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Any break leaves id set to the view that was not found; the return inside the block is
    // reached only when no break happened.
    missingId: {
      id = R.id.damage_observation;
      // A view that has this id but is not a TextInputEditText throws ClassCastException here
      // rather than being reported as missing.
      TextInputEditText damageObservation = ViewBindings.findChildViewById(rootView, id);
      if (damageObservation == null) {
        break missingId;
      }

      id = R.id.damage_observation_layout;
      TextInputLayout damageObservationLayout = ViewBindings.findChildViewById(rootView, id);
      if (damageObservationLayout == null) {
        break missingId;
      }

      id = R.id.damage_report_scroll;
      ScrollView damageReportScroll = ViewBindings.findChildViewById(rootView, id);
      if (damageReportScroll == null) {
        break missingId;
      }

      id = R.id.damage_vehicle_tabs;
      TabLayout damageVehicleTabs = ViewBindings.findChildViewById(rootView, id);
      if (damageVehicleTabs == null) {
        break missingId;
      }

      id = R.id.inspection_btn;
      MaterialButton inspectionBtn = ViewBindings.findChildViewById(rootView, id);
      if (inspectionBtn == null) {
        break missingId;
      }

      id = R.id.observation_images;
      LinearLayout observationImages = ViewBindings.findChildViewById(rootView, id);
      if (observationImages == null) {
        break missingId;
      }

      id = R.id.observation_images_title;
      TextView observationImagesTitle = ViewBindings.findChildViewById(rootView, id);
      if (observationImagesTitle == null) {
        break missingId;
      }

      // picture_btn is checked last. If it alone is missing, all seven earlier lookups succeed and
      // the exception below names picture_btn.
      id = R.id.picture_btn;
      MaterialButton pictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (pictureBtn == null) {
        break missingId;
      }

      // The cast happens only after every child was found, so a wrong root type is detected after
      // the lookups.
      return new FragmentDamageBinding((ConstraintLayout) rootView, damageObservation,
          damageObservationLayout, damageReportScroll, damageVehicleTabs, inspectionBtn,
          observationImages, observationImagesTitle, pictureBtn);
    }
    // Only the first missing id in lookup order is reported. getResourceName yields a
    // package:id/entry name, and an id absent from the resources would throw
    // Resources.NotFoundException from this call instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
