/*
 * Keeps direct references to the views of the preview_apprehension card so callers can fill them
 * without searching the tree again. Both inflate overloads build the view tree and pass its root
 * to bind. bind finds each child by id in a fixed order, wraps the picture child in its own
 * ImageviewCardSmallSquareBinding, and hands everything to the private constructor. The first
 * child that cannot be found stops the search and is reported as a NullPointerException that names
 * its resource. Once built, the object holds only final references into that one view tree and
 * keeps no other state.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

/**
 * Every field is final and is set once by the private constructor, so instances come only from
 * inflate or bind. Every reference points into the view tree that was bound and stays there for
 * the object's life.
 */
public final class PreviewApprehensionBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; its CardView type comes from
   * the cast in bind, not from any check here.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView occurrencePreviewApprehensionDescription;

  @NonNull
  public final TextView occurrencePreviewApprehensionDescriptionTitle;

  @NonNull
  public final TextView occurrencePreviewApprehensionDestination;

  @NonNull
  public final TextView occurrencePreviewApprehensionDestinationTitle;

  @NonNull
  public final TextView occurrencePreviewApprehensionImei;

  @NonNull
  public final TextView occurrencePreviewApprehensionImeiTitle;

  @NonNull
  public final TextView occurrencePreviewApprehensionIndividual;

  @NonNull
  public final TextView occurrencePreviewApprehensionIndividualTitle;

  /**
   * The child with this id is handed to ImageviewCardSmallSquareBinding.bind, so its inner views
   * are reached through that nested binding and not through fields of this class.
   */
  @NonNull
  public final ImageviewCardSmallSquareBinding occurrencePreviewApprehensionPicture;

  @NonNull
  public final TextView occurrencePreviewApprehensionQuantity;

  @NonNull
  public final TextView occurrencePreviewApprehensionQuantityTitle;

  @NonNull
  public final TextView occurrencePreviewApprehensionReceiver;

  @NonNull
  public final TextView occurrencePreviewApprehensionReceiverTitle;

  @NonNull
  public final TextView occurrencePreviewApprehensionSubtype;

  /**
   * Declared as ConstraintLayout rather than TextView, so bind's assignment requires the view with
   * this id to be a ConstraintLayout or the call fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout occurrencePreviewApprehensionSubtypeImeiWrapper;

  @NonNull
  public final TextView occurrencePreviewApprehensionSubtypeTitle;

  @NonNull
  public final TextView occurrencePreviewApprehensionTitle;

  @NonNull
  public final TextView occurrencePreviewApprehensionType;

  @NonNull
  public final TextView occurrencePreviewApprehensionTypeTitle;

  @NonNull
  public final TextView occurrencePreviewApprehensionUnit;

  @NonNull
  public final TextView occurrencePreviewApprehensionUnitTitle;

  /**
   * Private, so the only caller is bind, which has already null-checked every argument; the
   * constructor itself only stores the references and validates nothing.
   */
  private PreviewApprehensionBinding(@NonNull CardView rootView,
      @NonNull TextView occurrencePreviewApprehensionDescription,
      @NonNull TextView occurrencePreviewApprehensionDescriptionTitle,
      @NonNull TextView occurrencePreviewApprehensionDestination,
      @NonNull TextView occurrencePreviewApprehensionDestinationTitle,
      @NonNull TextView occurrencePreviewApprehensionImei,
      @NonNull TextView occurrencePreviewApprehensionImeiTitle,
      @NonNull TextView occurrencePreviewApprehensionIndividual,
      @NonNull TextView occurrencePreviewApprehensionIndividualTitle,
      @NonNull ImageviewCardSmallSquareBinding occurrencePreviewApprehensionPicture,
      @NonNull TextView occurrencePreviewApprehensionQuantity,
      @NonNull TextView occurrencePreviewApprehensionQuantityTitle,
      @NonNull TextView occurrencePreviewApprehensionReceiver,
      @NonNull TextView occurrencePreviewApprehensionReceiverTitle,
      @NonNull TextView occurrencePreviewApprehensionSubtype,
      @NonNull ConstraintLayout occurrencePreviewApprehensionSubtypeImeiWrapper,
      @NonNull TextView occurrencePreviewApprehensionSubtypeTitle,
      @NonNull TextView occurrencePreviewApprehensionTitle,
      @NonNull TextView occurrencePreviewApprehensionType,
      @NonNull TextView occurrencePreviewApprehensionTypeTitle,
      @NonNull TextView occurrencePreviewApprehensionUnit,
      @NonNull TextView occurrencePreviewApprehensionUnitTitle) {
    this.rootView = rootView;
    this.occurrencePreviewApprehensionDescription = occurrencePreviewApprehensionDescription;
    this.occurrencePreviewApprehensionDescriptionTitle = occurrencePreviewApprehensionDescriptionTitle;
    this.occurrencePreviewApprehensionDestination = occurrencePreviewApprehensionDestination;
    this.occurrencePreviewApprehensionDestinationTitle = occurrencePreviewApprehensionDestinationTitle;
    this.occurrencePreviewApprehensionImei = occurrencePreviewApprehensionImei;
    this.occurrencePreviewApprehensionImeiTitle = occurrencePreviewApprehensionImeiTitle;
    this.occurrencePreviewApprehensionIndividual = occurrencePreviewApprehensionIndividual;
    this.occurrencePreviewApprehensionIndividualTitle = occurrencePreviewApprehensionIndividualTitle;
    this.occurrencePreviewApprehensionPicture = occurrencePreviewApprehensionPicture;
    this.occurrencePreviewApprehensionQuantity = occurrencePreviewApprehensionQuantity;
    this.occurrencePreviewApprehensionQuantityTitle = occurrencePreviewApprehensionQuantityTitle;
    this.occurrencePreviewApprehensionReceiver = occurrencePreviewApprehensionReceiver;
    this.occurrencePreviewApprehensionReceiverTitle = occurrencePreviewApprehensionReceiverTitle;
    this.occurrencePreviewApprehensionSubtype = occurrencePreviewApprehensionSubtype;
    this.occurrencePreviewApprehensionSubtypeImeiWrapper = occurrencePreviewApprehensionSubtypeImeiWrapper;
    this.occurrencePreviewApprehensionSubtypeTitle = occurrencePreviewApprehensionSubtypeTitle;
    this.occurrencePreviewApprehensionTitle = occurrencePreviewApprehensionTitle;
    this.occurrencePreviewApprehensionType = occurrencePreviewApprehensionType;
    this.occurrencePreviewApprehensionTypeTitle = occurrencePreviewApprehensionTypeTitle;
    this.occurrencePreviewApprehensionUnit = occurrencePreviewApprehensionUnit;
    this.occurrencePreviewApprehensionUnitTitle = occurrencePreviewApprehensionUnitTitle;
  }

  /**
   * Overrides the ViewBinding method with the narrower CardView return type, so callers can use
   * card methods on the root without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is inflated detached and without a parent's LayoutParams;
   * the caller must attach it, and any layout_ attributes on the root tag may have no effect until
   * it is attached.
   */
  @NonNull
  public static PreviewApprehensionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView after inflation; with false, parent is used only to shape the root's layout
   * params.
   */
  @NonNull
  public static PreviewApprehensionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent, which is the view bind needs; the parent still lets the inflater create matching
    // LayoutParams.
    View root = inflater.inflate(R.layout.preview_apprehension, parent, false);
    if (attachToParent) {
      // Adding the view after inflation keeps the inflater's return value equal to the layout root
      // while still giving the same attached result.
      parent.addView(root);
    }
    // Child lookup and validation all happen in bind, so both inflate paths and direct bind calls
    // share one set of rules.
    return bind(root);
  }

  /**
   * Accepts any tree already inflated from preview_apprehension, for example one reused by the
   * caller. Each lookup result is assigned to its declared field type, so a view that has the
   * right id but the wrong class throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static PreviewApprehensionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    // This block never ends by falling through: it either returns a binding or leaves by break,
    // and in that case id holds the id of the lookup that failed.
    missingId: {
      // The lookup order decides which id gets reported. When several views are absent, only the
      // first one in this sequence is named.
      id = R.id.occurrence_preview_apprehension_description;
      TextView occurrencePreviewApprehensionDescription = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionDescription == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_description_title;
      TextView occurrencePreviewApprehensionDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_destination;
      TextView occurrencePreviewApprehensionDestination = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionDestination == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_destination_title;
      TextView occurrencePreviewApprehensionDestinationTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionDestinationTitle == null) {
        break missingId;
      }

      // Example: if only the IMEI view is absent, the four lookups above succeed, id is set here,
      // the null check breaks out, and the exception message ends with this id's resource name.
      id = R.id.occurrence_preview_apprehension_imei;
      TextView occurrencePreviewApprehensionImei = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionImei == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_imei_title;
      TextView occurrencePreviewApprehensionImeiTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionImeiTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_individual;
      TextView occurrencePreviewApprehensionIndividual = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionIndividual == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_individual_title;
      TextView occurrencePreviewApprehensionIndividualTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionIndividualTitle == null) {
        break missingId;
      }

      // Looked up as a plain View because only its presence is checked here; its inner structure
      // is left to the nested binding created next.
      id = R.id.occurrence_preview_apprehension_picture;
      View occurrencePreviewApprehensionPicture = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionPicture == null) {
        break missingId;
      }
      // The nested bind runs only after the outer view is confirmed present. Anything it throws
      // propagates directly and does not pass through this method's missing-id path.
      ImageviewCardSmallSquareBinding binding_occurrencePreviewApprehensionPicture = ImageviewCardSmallSquareBinding.bind(occurrencePreviewApprehensionPicture);

      id = R.id.occurrence_preview_apprehension_quantity;
      TextView occurrencePreviewApprehensionQuantity = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionQuantity == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_quantity_title;
      TextView occurrencePreviewApprehensionQuantityTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionQuantityTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_receiver;
      TextView occurrencePreviewApprehensionReceiver = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionReceiver == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_receiver_title;
      TextView occurrencePreviewApprehensionReceiverTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionReceiverTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_subtype;
      TextView occurrencePreviewApprehensionSubtype = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionSubtype == null) {
        break missingId;
      }

      // Here the found view is assigned to ConstraintLayout, so a view of another class with this
      // id would fail at this step.
      id = R.id.occurrence_preview_apprehension_subtype_imei_wrapper;
      ConstraintLayout occurrencePreviewApprehensionSubtypeImeiWrapper = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionSubtypeImeiWrapper == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_subtype_title;
      TextView occurrencePreviewApprehensionSubtypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionSubtypeTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_title;
      TextView occurrencePreviewApprehensionTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_type;
      TextView occurrencePreviewApprehensionType = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionType == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_type_title;
      TextView occurrencePreviewApprehensionTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionTypeTitle == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_unit;
      TextView occurrencePreviewApprehensionUnit = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionUnit == null) {
        break missingId;
      }

      id = R.id.occurrence_preview_apprehension_unit_title;
      TextView occurrencePreviewApprehensionUnitTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrencePreviewApprehensionUnitTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout root is a CardView,
      // so any other root type fails here with ClassCastException even though all children were
      // found.
      return new PreviewApprehensionBinding((CardView) rootView,
          occurrencePreviewApprehensionDescription, occurrencePreviewApprehensionDescriptionTitle,
          occurrencePreviewApprehensionDestination, occurrencePreviewApprehensionDestinationTitle,
          occurrencePreviewApprehensionImei, occurrencePreviewApprehensionImeiTitle,
          occurrencePreviewApprehensionIndividual, occurrencePreviewApprehensionIndividualTitle,
          binding_occurrencePreviewApprehensionPicture, occurrencePreviewApprehensionQuantity,
          occurrencePreviewApprehensionQuantityTitle, occurrencePreviewApprehensionReceiver,
          occurrencePreviewApprehensionReceiverTitle, occurrencePreviewApprehensionSubtype,
          occurrencePreviewApprehensionSubtypeImeiWrapper, occurrencePreviewApprehensionSubtypeTitle,
          occurrencePreviewApprehensionTitle, occurrencePreviewApprehensionType,
          occurrencePreviewApprehensionTypeTitle, occurrencePreviewApprehensionUnit,
          occurrencePreviewApprehensionUnitTitle);
    }
    // id still holds the failed lookup because every step assigns id before it searches;
    // getResourceName turns that number into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing catches this, so the caller of bind or inflate receives it whenever the layout lacks
    // a view this class declares non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
