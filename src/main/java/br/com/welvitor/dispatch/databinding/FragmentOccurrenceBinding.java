/*
 * Gives typed access to the views of the fragment_occurrence layout: a ConstraintLayout root
 * holding eight MaterialButton views, one TextView and five ItemCounter views. Callers can inflate
 * the layout through one of the two inflate methods, or pass an already inflated tree to bind.
 * Both paths end in bind, which resolves every id and only then calls the private constructor. The
 * resulting object holds nothing beyond final view references.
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
import br.com.welvitor.dispatch.ui.view.ItemCounter;

import com.google.android.material.button.MaterialButton;

public final class FragmentOccurrenceBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns. bind sets it from the view it receives,
   * after casting that view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of five ItemCounter fields, each resolved from its own id in bind. None of them is
   * optional, so a layout lacking any of them fails binding instead of leaving a null field.
   */
  @NonNull
  public final ItemCounter apprehensionCounter;

  /**
   * One of eight MaterialButton fields. They are public and final, so callers read them directly
   * but cannot replace them after construction.
   */
  @NonNull
  public final MaterialButton createOccurrenceApprehensionBtn;

  @NonNull
  public final MaterialButton createOccurrenceCroquiBtn;

  @NonNull
  public final MaterialButton createOccurrenceGcmreportBtn;

  @NonNull
  public final MaterialButton createOccurrenceIndividualsBtn;

  @NonNull
  public final MaterialButton createOccurrenceOccurrencedataBtn;

  @NonNull
  public final MaterialButton createOccurrenceOtherdocumentsBtn;

  @NonNull
  public final MaterialButton createOccurrencePreviewBtn;

  @NonNull
  public final MaterialButton createOccurrenceVehiclesBtn;

  @NonNull
  public final TextView createOccurrenceWarningText;

  @NonNull
  public final ItemCounter croquiCounter;

  @NonNull
  public final ItemCounter individualCounter;

  @NonNull
  public final ItemCounter otherdocumentsCounter;

  @NonNull
  public final ItemCounter vehicleCounter;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. It only stores references and does no lookup itself.
   */
  private FragmentOccurrenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemCounter apprehensionCounter,
      @NonNull MaterialButton createOccurrenceApprehensionBtn,
      @NonNull MaterialButton createOccurrenceCroquiBtn,
      @NonNull MaterialButton createOccurrenceGcmreportBtn,
      @NonNull MaterialButton createOccurrenceIndividualsBtn,
      @NonNull MaterialButton createOccurrenceOccurrencedataBtn,
      @NonNull MaterialButton createOccurrenceOtherdocumentsBtn,
      @NonNull MaterialButton createOccurrencePreviewBtn,
      @NonNull MaterialButton createOccurrenceVehiclesBtn,
      @NonNull TextView createOccurrenceWarningText, @NonNull ItemCounter croquiCounter,
      @NonNull ItemCounter individualCounter, @NonNull ItemCounter otherdocumentsCounter,
      @NonNull ItemCounter vehicleCounter) {
    this.rootView = rootView;
    this.apprehensionCounter = apprehensionCounter;
    this.createOccurrenceApprehensionBtn = createOccurrenceApprehensionBtn;
    this.createOccurrenceCroquiBtn = createOccurrenceCroquiBtn;
    this.createOccurrenceGcmreportBtn = createOccurrenceGcmreportBtn;
    this.createOccurrenceIndividualsBtn = createOccurrenceIndividualsBtn;
    this.createOccurrenceOccurrencedataBtn = createOccurrenceOccurrencedataBtn;
    this.createOccurrenceOtherdocumentsBtn = createOccurrenceOtherdocumentsBtn;
    this.createOccurrencePreviewBtn = createOccurrencePreviewBtn;
    this.createOccurrenceVehiclesBtn = createOccurrenceVehiclesBtn;
    this.createOccurrenceWarningText = createOccurrenceWarningText;
    this.croquiCounter = croquiCounter;
    this.individualCounter = individualCounter;
    this.otherdocumentsCounter = otherdocumentsCounter;
    this.vehicleCounter = vehicleCounter;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static FragmentOccurrenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentOccurrenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false, so the returned View is the layout root itself, which
    // is what bind needs. A non-null parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.fragment_occurrence, parent, false);
    // Attachment is done by hand before bind runs, so if bind throws, the root stays added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree inflated from this layout. The lookups run in field order, so when
   * several ids are absent, only the earliest in that order is reported.
   */
  @NonNull
  public static FragmentOccurrenceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.apprehension_counter;
      ItemCounter apprehensionCounter = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionCounter == null) {
        break missingId;
      }

      id = R.id.create_occurrence_apprehension_btn;
      MaterialButton createOccurrenceApprehensionBtn = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceApprehensionBtn == null) {
        break missingId;
      }

      id = R.id.create_occurrence_croqui_btn;
      MaterialButton createOccurrenceCroquiBtn = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceCroquiBtn == null) {
        break missingId;
      }

      id = R.id.create_occurrence_gcmreport_btn;
      MaterialButton createOccurrenceGcmreportBtn = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceGcmreportBtn == null) {
        break missingId;
      }

      id = R.id.create_occurrence_individuals_btn;
      MaterialButton createOccurrenceIndividualsBtn = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceIndividualsBtn == null) {
        break missingId;
      }

      id = R.id.create_occurrence_occurrencedata_btn;
      MaterialButton createOccurrenceOccurrencedataBtn = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceOccurrencedataBtn == null) {
        break missingId;
      }

      id = R.id.create_occurrence_otherdocuments_btn;
      MaterialButton createOccurrenceOtherdocumentsBtn = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceOtherdocumentsBtn == null) {
        break missingId;
      }

      id = R.id.create_occurrence_preview_btn;
      MaterialButton createOccurrencePreviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrencePreviewBtn == null) {
        break missingId;
      }

      id = R.id.create_occurrence_vehicles_btn;
      MaterialButton createOccurrenceVehiclesBtn = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceVehiclesBtn == null) {
        break missingId;
      }

      id = R.id.create_occurrence_warning_text;
      TextView createOccurrenceWarningText = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceWarningText == null) {
        break missingId;
      }

      id = R.id.croqui_counter;
      ItemCounter croquiCounter = ViewBindings.findChildViewById(rootView, id);
      if (croquiCounter == null) {
        break missingId;
      }

      id = R.id.individual_counter;
      ItemCounter individualCounter = ViewBindings.findChildViewById(rootView, id);
      if (individualCounter == null) {
        break missingId;
      }

      id = R.id.otherdocuments_counter;
      ItemCounter otherdocumentsCounter = ViewBindings.findChildViewById(rootView, id);
      if (otherdocumentsCounter == null) {
        break missingId;
      }

      id = R.id.vehicle_counter;
      ItemCounter vehicleCounter = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCounter == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast then requires the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentOccurrenceBinding((ConstraintLayout) rootView, apprehensionCounter,
          createOccurrenceApprehensionBtn, createOccurrenceCroquiBtn, createOccurrenceGcmreportBtn,
          createOccurrenceIndividualsBtn, createOccurrenceOccurrencedataBtn,
          createOccurrenceOtherdocumentsBtn, createOccurrencePreviewBtn, createOccurrenceVehiclesBtn,
          createOccurrenceWarningText, croquiCounter, individualCounter, otherdocumentsCounter,
          vehicleCounter);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException rather than a null field. For example, a
    // layout without create_occurrence_preview_btn produces the message text followed by that id's
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
