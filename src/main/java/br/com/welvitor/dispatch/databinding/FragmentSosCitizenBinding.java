/*
 * Holds typed references to the views of the fragment_sos_citizen layout so callers can reach them
 * without repeated lookups. Both inflate overloads create the layout and hand its root to bind.
 * bind looks up each of the fifteen required children by resource ID in a fixed order and builds
 * an instance only when every lookup succeeds. The first lookup that returns null stops the
 * search, and bind throws a NullPointerException naming that ID's resource. All fields are final
 * and set once in the private constructor, so an instance keeps pointing at the view tree it was
 * bound to.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.activity.sos.widget.Title;
import br.com.welvitor.dispatch.ui.view.VerticalTitledInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentSosCitizenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addresses;

  @NonNull
  public final Title addressesTitle;

  @NonNull
  public final LinearLayout aggressors;

  @NonNull
  public final Title aggressorsTitle;

  @NonNull
  public final FloatingActionButton backBtn;

  @NonNull
  public final VerticalTitledInfo dtBirth;

  @NonNull
  public final ExtendedFloatingActionButton getRoute;

  @NonNull
  public final ImageView image;

  @NonNull
  public final VerticalTitledInfo name;

  @NonNull
  public final VerticalTitledInfo phone;

  /**
   * Declared as a plain View, so only View methods are available without a cast. Its icon is bound
   * separately as phoneBtnIcon.
   */
  @NonNull
  public final View phoneBtn;

  @NonNull
  public final ImageView phoneBtnIcon;

  @NonNull
  public final MaterialButton seeOnMap;

  @NonNull
  public final VerticalTitledInfo sex;

  @NonNull
  public final TextView title;

  private FragmentSosCitizenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addresses, @NonNull Title addressesTitle,
      @NonNull LinearLayout aggressors, @NonNull Title aggressorsTitle,
      @NonNull FloatingActionButton backBtn, @NonNull VerticalTitledInfo dtBirth,
      @NonNull ExtendedFloatingActionButton getRoute, @NonNull ImageView image,
      @NonNull VerticalTitledInfo name, @NonNull VerticalTitledInfo phone, @NonNull View phoneBtn,
      @NonNull ImageView phoneBtnIcon, @NonNull MaterialButton seeOnMap,
      @NonNull VerticalTitledInfo sex, @NonNull TextView title) {
    this.rootView = rootView;
    this.addresses = addresses;
    this.addressesTitle = addressesTitle;
    this.aggressors = aggressors;
    this.aggressorsTitle = aggressorsTitle;
    this.backBtn = backBtn;
    this.dtBirth = dtBirth;
    this.getRoute = getRoute;
    this.image = image;
    this.name = name;
    this.phone = phone;
    this.phoneBtn = phoneBtn;
    this.phoneBtnIcon = phoneBtnIcon;
    this.seeOnMap = seeOnMap;
    this.sex = sex;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view for the whole life of this binding.
    return rootView;
  }

  @NonNull
  public static FragmentSosCitizenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to generate layout parameters for
    // the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosCitizenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout's own root rather than
    // the parent. The parent is still used to generate layout parameters, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_sos_citizen, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException,
      // so callers that attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosCitizenBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID that was not found.
    int id;
    // Any failed lookup breaks out of this block to the error path. Only a full pass reaches the
    // return.
    missingId: {
      id = R.id.addresses;
      // Searches the descendants of rootView. The view class comes from the assigned variable's
      // type, so a view that has this ID but a different class fails with a ClassCastException
      // instead of yielding null.
      LinearLayout addresses = ViewBindings.findChildViewById(rootView, id);
      if (addresses == null) {
        break missingId;
      }

      id = R.id.addresses_title;
      Title addressesTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressesTitle == null) {
        break missingId;
      }

      id = R.id.aggressors;
      LinearLayout aggressors = ViewBindings.findChildViewById(rootView, id);
      if (aggressors == null) {
        break missingId;
      }

      id = R.id.aggressors_title;
      Title aggressorsTitle = ViewBindings.findChildViewById(rootView, id);
      if (aggressorsTitle == null) {
        break missingId;
      }

      id = R.id.back_btn;
      FloatingActionButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.dt_birth;
      VerticalTitledInfo dtBirth = ViewBindings.findChildViewById(rootView, id);
      if (dtBirth == null) {
        break missingId;
      }

      id = R.id.get_route;
      ExtendedFloatingActionButton getRoute = ViewBindings.findChildViewById(rootView, id);
      if (getRoute == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      VerticalTitledInfo name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      VerticalTitledInfo phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_btn;
      View phoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneBtn == null) {
        break missingId;
      }

      id = R.id.phone_btn_icon;
      ImageView phoneBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneBtnIcon == null) {
        break missingId;
      }

      id = R.id.see_on_map;
      MaterialButton seeOnMap = ViewBindings.findChildViewById(rootView, id);
      if (seeOnMap == null) {
        break missingId;
      }

      id = R.id.sex;
      VerticalTitledInfo sex = ViewBindings.findChildViewById(rootView, id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentSosCitizenBinding((ConstraintLayout) rootView, addresses, addressesTitle,
          aggressors, aggressorsTitle, backBtn, dtBirth, getRoute, image, name, phone, phoneBtn,
          phoneBtnIcon, seeOnMap, sex, title);
    }
    // Example: if the sex lookup fails, id still equals R.id.sex, and getResourceName turns it
    // into the full resource name, such as package:id/sex, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
