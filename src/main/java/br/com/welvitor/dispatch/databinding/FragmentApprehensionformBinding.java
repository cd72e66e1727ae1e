/*
 * Binds the apprehension form layout, whose root is a ScrollView, to typed final fields, so
 * callers can reach its text fields, input layouts, picture view and buttons without looking them
 * up again. Both inflate methods end in bind, and a caller holding an already inflated root can
 * call bind directly. bind looks up every child by id in a fixed order and builds the object only
 * when all of them are found. The first missing view stops the binding with a NullPointerException
 * that names its resource. The fields are final, so one binding always refers to the view tree it
 * was built from.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentApprehensionformBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed ScrollView because bind casts the root
   * it receives to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The container is held by its own id, separately from the input views, so it can be shown,
   * hidden or changed as a whole.
   */
  @NonNull
  public final ConstraintLayout apprehensionConstraintlayoutSubtypeImeiWrapper;

  /**
   * Each TextInputEditText below has a TextInputLayout field further down with a matching name.
   * bind finds the two by different ids, so the layout must give the edit text and its wrapping
   * layout an id each, or binding fails.
   */
  @NonNull
  public final TextInputEditText apprehensionInputDescription;

  @NonNull
  public final TextInputEditText apprehensionInputDestination;

  @NonNull
  public final TextInputEditText apprehensionInputImei;

  @NonNull
  public final TextInputEditText apprehensionInputIndividual;

  @NonNull
  public final TextInputEditText apprehensionInputQuantity;

  @NonNull
  public final TextInputEditText apprehensionInputReceiver;

  @NonNull
  public final TextInputEditText apprehensionInputSubtype;

  @NonNull
  public final TextInputEditText apprehensionInputType;

  @NonNull
  public final TextInputEditText apprehensionInputUnit;

  /**
   * The input layouts come back as separate fields from their edit texts, so work done on the
   * layout (not on the text) goes through these references.
   */
  @NonNull
  public final TextInputLayout apprehensionInputlayoutDescription;

  @NonNull
  public final TextInputLayout apprehensionInputlayoutDestination;

  @NonNull
  public final TextInputLayout apprehensionInputlayoutImei;

  @NonNull
  public final TextInputLayout apprehensionInputlayoutIndividual;

  @NonNull
  public final TextInputLayout apprehensionInputlayoutQuantity;

  @NonNull
  public final TextInputLayout apprehensionInputlayoutReceiver;

  @NonNull
  public final TextInputLayout apprehensionInputlayoutSubtype;

  @NonNull
  public final TextInputLayout apprehensionInputlayoutType;

  @NonNull
  public final TextInputLayout apprehensionInputlayoutUnit;

  /**
   * The picture view, its card and its two buttons are each found by their own id, so removing any
   * one from the layout makes bind throw for the whole form.
   */
  @NonNull
  public final ImageView apprehensionPicture;

  @NonNull
  public final MaterialButton apprehensionPictureBtn;

  @NonNull
  public final CardView apprehensionPictureCardview;

  @NonNull
  public final MaterialButton apprehensionRemovePictureBtn;

  /**
   * Private, so bind is the only way in and every field is non-null by the time this runs. Many
   * parameters share a type, so the argument order in bind must match this list exactly; a swapped
   * pair would still compile and bind the wrong view.
   */
  private FragmentApprehensionformBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout apprehensionConstraintlayoutSubtypeImeiWrapper,
      @NonNull TextInputEditText apprehensionInputDescription,
      @NonNull TextInputEditText apprehensionInputDestination,
      @NonNull TextInputEditText apprehensionInputImei,
      @NonNull TextInputEditText apprehensionInputIndividual,
      @NonNull TextInputEditText apprehensionInputQuantity,
      @NonNull TextInputEditText apprehensionInputReceiver,
      @NonNull TextInputEditText apprehensionInputSubtype,
      @NonNull TextInputEditText apprehensionInputType,
      @NonNull TextInputEditText apprehensionInputUnit,
      @NonNull TextInputLayout apprehensionInputlayoutDescription,
      @NonNull TextInputLayout apprehensionInputlayoutDestination,
      @NonNull TextInputLayout apprehensionInputlayoutImei,
      @NonNull TextInputLayout apprehensionInputlayoutIndividual,
      @NonNull TextInputLayout apprehensionInputlayoutQuantity,
      @NonNull TextInputLayout apprehensionInputlayoutReceiver,
      @NonNull TextInputLayout apprehensionInputlayoutSubtype,
      @NonNull TextInputLayout apprehensionInputlayoutType,
      @NonNull TextInputLayout apprehensionInputlayoutUnit, @NonNull ImageView apprehensionPicture,
      @NonNull MaterialButton apprehensionPictureBtn,
      @NonNull CardView apprehensionPictureCardview,
      @NonNull MaterialButton apprehensionRemovePictureBtn) {
    this.rootView = rootView;
    this.apprehensionConstraintlayoutSubtypeImeiWrapper = apprehensionConstraintlayoutSubtypeImeiWrapper;
    this.apprehensionInputDescription = apprehensionInputDescription;
    this.apprehensionInputDestination = apprehensionInputDestination;
    this.apprehensionInputImei = apprehensionInputImei;
    this.apprehensionInputIndividual = apprehensionInputIndividual;
    this.apprehensionInputQuantity = apprehensionInputQuantity;
    this.apprehensionInputReceiver = apprehensionInputReceiver;
    this.apprehensionInputSubtype = apprehensionInputSubtype;
    this.apprehensionInputType = apprehensionInputType;
    this.apprehensionInputUnit = apprehensionInputUnit;
    this.apprehensionInputlayoutDescription = apprehensionInputlayoutDescription;
    this.apprehensionInputlayoutDestination = apprehensionInputlayoutDestination;
    this.apprehensionInputlayoutImei = apprehensionInputlayoutImei;
    this.apprehensionInputlayoutIndividual = apprehensionInputlayoutIndividual;
    this.apprehensionInputlayoutQuantity = apprehensionInputlayoutQuantity;
    this.apprehensionInputlayoutReceiver = apprehensionInputlayoutReceiver;
    this.apprehensionInputlayoutSubtype = apprehensionInputlayoutSubtype;
    this.apprehensionInputlayoutType = apprehensionInputlayoutType;
    this.apprehensionInputlayoutUnit = apprehensionInputlayoutUnit;
    this.apprehensionPicture = apprehensionPicture;
    this.apprehensionPictureBtn = apprehensionPictureBtn;
    this.apprehensionPictureCardview = apprehensionPictureCardview;
    this.apprehensionRemovePictureBtn = apprehensionRemovePictureBtn;
  }

  /**
   * Returns the same root object for the life of the binding; it is the view to attach or hand
   * back as the fragment's content.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and the root's layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentApprehensionformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent makes parent.addView throw a
   * NullPointerException.
   */
  @NonNull
  public static FragmentApprehensionformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attachment it would return the
    // parent rather than the inflated root that bind needs; attachment is done by hand just below
    // instead.
    View root = inflater.inflate(R.layout.fragment_apprehensionform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before binding, so if bind throws, the root is already a child of parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all the required ids, not only on one inflated by this
   * class, but the root itself must be a ScrollView.
   */
  @NonNull
  public static FragmentApprehensionformBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error lines with id still set
    // to that lookup. The block ends in a return, so control reaches the code after it only
    // through a break.
    missingId: {
      id = R.id.apprehension_constraintlayout_subtype_imei_wrapper;
      // findChildViewById searches below rootView and gives null when no view has the id; that is
      // the only case this method checks. The result is cast to the declared type when assigned,
      // so a view with the right id but the wrong class throws ClassCastException, not the named
      // error.
      ConstraintLayout apprehensionConstraintlayoutSubtypeImeiWrapper = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionConstraintlayoutSubtypeImeiWrapper == null) {
        break missingId;
      }

      id = R.id.apprehension_input_description;
      TextInputEditText apprehensionInputDescription = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputDescription == null) {
        break missingId;
      }

      id = R.id.apprehension_input_destination;
      TextInputEditText apprehensionInputDestination = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputDestination == null) {
        break missingId;
      }

      id = R.id.apprehension_input_imei;
      TextInputEditText apprehensionInputImei = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputImei == null) {
        break missingId;
      }

      id = R.id.apprehension_input_individual;
      TextInputEditText apprehensionInputIndividual = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputIndividual == null) {
        break missingId;
      }

      id = R.id.apprehension_input_quantity;
      TextInputEditText apprehensionInputQuantity = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputQuantity == null) {
        break missingId;
      }

      id = R.id.apprehension_input_receiver;
      TextInputEditText apprehensionInputReceiver = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputReceiver == null) {
        break missingId;
      }

      id = R.id.apprehension_input_subtype;
      TextInputEditText apprehensionInputSubtype = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputSubtype == null) {
        break missingId;
      }

      id = R.id.apprehension_input_type;
      TextInputEditText apprehensionInputType = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputType == null) {
        break missingId;
      }

      id = R.id.apprehension_input_unit;
      TextInputEditText apprehensionInputUnit = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputUnit == null) {
        break missingId;
      }

      id = R.id.apprehension_inputlayout_description;
      TextInputLayout apprehensionInputlayoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputlayoutDescription == null) {
        break missingId;
      }

      id = R.id.apprehension_inputlayout_destination;
      TextInputLayout apprehensionInputlayoutDestination = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputlayoutDestination == null) {
        break missingId;
      }

      id = R.id.apprehension_inputlayout_imei;
      TextInputLayout apprehensionInputlayoutImei = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputlayoutImei == null) {
        break missingId;
      }

      id = R.id.apprehension_inputlayout_individual;
      TextInputLayout apprehensionInputlayoutIndividual = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputlayoutIndividual == null) {
        break missingId;
      }

      id = R.id.apprehension_inputlayout_quantity;
      TextInputLayout apprehensionInputlayoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputlayoutQuantity == null) {
        break missingId;
      }

      id = R.id.apprehension_inputlayout_receiver;
      TextInputLayout apprehensionInputlayoutReceiver = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputlayoutReceiver == null) {
        break missingId;
      }

      id = R.id.apprehension_inputlayout_subtype;
      TextInputLayout apprehensionInputlayoutSubtype = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputlayoutSubtype == null) {
        break missingId;
      }

      id = R.id.apprehension_inputlayout_type;
      TextInputLayout apprehensionInputlayoutType = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputlayoutType == null) {
        break missingId;
      }

      id = R.id.apprehension_inputlayout_unit;
      TextInputLayout apprehensionInputlayoutUnit = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionInputlayoutUnit == null) {
        break missingId;
      }

      id = R.id.apprehension_picture;
      ImageView apprehensionPicture = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionPicture == null) {
        break missingId;
      }

      id = R.id.apprehension_picture_btn;
      MaterialButton apprehensionPictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionPictureBtn == null) {
        break missingId;
      }

      id = R.id.apprehension_picture_cardview;
      CardView apprehensionPictureCardview = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionPictureCardview == null) {
        break missingId;
      }

      id = R.id.apprehension_remove_picture_btn;
      MaterialButton apprehensionRemovePictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (apprehensionRemovePictureBtn == null) {
        break missingId;
      }

      // This cast happens only after every lookup succeeds; a root that is not a ScrollView throws
      // ClassCastException here.
      return new FragmentApprehensionformBinding((ScrollView) rootView,
          apprehensionConstraintlayoutSubtypeImeiWrapper, apprehensionInputDescription,
          apprehensionInputDestination, apprehensionInputImei, apprehensionInputIndividual,
          apprehensionInputQuantity, apprehensionInputReceiver, apprehensionInputSubtype,
          apprehensionInputType, apprehensionInputUnit, apprehensionInputlayoutDescription,
          apprehensionInputlayoutDestination, apprehensionInputlayoutImei,
          apprehensionInputlayoutIndividual, apprehensionInputlayoutQuantity,
          apprehensionInputlayoutReceiver, apprehensionInputlayoutSubtype,
          apprehensionInputlayoutType, apprehensionInputlayoutUnit, apprehensionPicture,
          apprehensionPictureBtn, apprehensionPictureCardview, apprehensionRemovePictureBtn);
    }
    // id holds the id of the lookup that failed. For example, if the IMEI edit text is missing, id
    // is R.id.apprehension_input_imei and the message ends with the full resource name in
    // package:type/entry form, such as br.com.welvitor.dispatch:id/apprehension_input_imei.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
