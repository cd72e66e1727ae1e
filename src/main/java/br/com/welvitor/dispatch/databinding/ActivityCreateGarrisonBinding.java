/*
 * Gives typed, non-null references to sixteen views of the activity_create_garrison layout, whose
 * root is a ScrollView. Both inflate overloads end in bind, which searches inside the root for
 * each ID in a fixed order. It returns a binding only if every view is present; the first absent
 * one stops the search and is reported by its resource name in a NullPointerException. The text
 * fields come as six TextInputEditText and TextInputLayout pairs sharing a suffix, next to the
 * compositions container and title and the two add buttons.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityCreateGarrisonBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ScrollView only after all sixteen lookups
   * succeed, so a root of another type gets through every lookup and then fails on the cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up first in bind; if it is absent, the error names compositions_layout and no other
   * view is searched.
   */
  @NonNull
  public final LinearLayout compositionsLayout;

  @NonNull
  public final TextView compositionsTitle;

  /**
   * Both add buttons are MaterialButton and differ only by ID: create_garrison_add_vehicle and
   * create_garrison_add_without_vehicle.
   */
  @NonNull
  public final MaterialButton createGarrisonAddVehicle;

  @NonNull
  public final MaterialButton createGarrisonAddWithoutVehicle;

  /**
   * Each TextInputEditText has a TextInputLayout field with the same suffix further down, e.g.
   * createGarrisonInputLeader and createGarrisonInputlayoutLeader; bind looks up all six edit
   * texts before any of the layouts.
   */
  @NonNull
  public final TextInputEditText createGarrisonInputInitialobservation;

  @NonNull
  public final TextInputEditText createGarrisonInputIntendedfunction;

  @NonNull
  public final TextInputEditText createGarrisonInputLeader;

  @NonNull
  public final TextInputEditText createGarrisonInputLocal;

  @NonNull
  public final TextInputEditText createGarrisonInputSector;

  @NonNull
  public final TextInputEditText createGarrisonInputTeam;

  /**
   * The six TextInputLayout fields are looked up last, in the same order as the edit texts:
   * initialobservation, intendedfunction, leader, local, sector, team.
   */
  @NonNull
  public final TextInputLayout createGarrisonInputlayoutInitialobservation;

  @NonNull
  public final TextInputLayout createGarrisonInputlayoutIntendedfunction;

  @NonNull
  public final TextInputLayout createGarrisonInputlayoutLeader;

  @NonNull
  public final TextInputLayout createGarrisonInputlayoutLocal;

  @NonNull
  public final TextInputLayout createGarrisonInputlayoutSector;

  @NonNull
  public final TextInputLayout createGarrisonInputlayoutTeam;

  /**
   * Private, so instances come only from bind, which passes the views in declaration order once
   * all sixteen lookups have succeeded.
   */
  private ActivityCreateGarrisonBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout compositionsLayout, @NonNull TextView compositionsTitle,
      @NonNull MaterialButton createGarrisonAddVehicle,
      @NonNull MaterialButton createGarrisonAddWithoutVehicle,
      @NonNull TextInputEditText createGarrisonInputInitialobservation,
      @NonNull TextInputEditText createGarrisonInputIntendedfunction,
      @NonNull TextInputEditText createGarrisonInputLeader,
      @NonNull TextInputEditText createGarrisonInputLocal,
      @NonNull TextInputEditText createGarrisonInputSector,
      @NonNull TextInputEditText createGarrisonInputTeam,
      @NonNull TextInputLayout createGarrisonInputlayoutInitialobservation,
      @NonNull TextInputLayout createGarrisonInputlayoutIntendedfunction,
      @NonNull TextInputLayout createGarrisonInputlayoutLeader,
      @NonNull TextInputLayout createGarrisonInputlayoutLocal,
      @NonNull TextInputLayout createGarrisonInputlayoutSector,
      @NonNull TextInputLayout createGarrisonInputlayoutTeam) {
    this.rootView = rootView;
    this.compositionsLayout = compositionsLayout;
    this.compositionsTitle = compositionsTitle;
    this.createGarrisonAddVehicle = createGarrisonAddVehicle;
    this.createGarrisonAddWithoutVehicle = createGarrisonAddWithoutVehicle;
    this.createGarrisonInputInitialobservation = createGarrisonInputInitialobservation;
    this.createGarrisonInputIntendedfunction = createGarrisonInputIntendedfunction;
    this.createGarrisonInputLeader = createGarrisonInputLeader;
    this.createGarrisonInputLocal = createGarrisonInputLocal;
    this.createGarrisonInputSector = createGarrisonInputSector;
    this.createGarrisonInputTeam = createGarrisonInputTeam;
    this.createGarrisonInputlayoutInitialobservation = createGarrisonInputlayoutInitialobservation;
    this.createGarrisonInputlayoutIntendedfunction = createGarrisonInputlayoutIntendedfunction;
    this.createGarrisonInputlayoutLeader = createGarrisonInputlayoutLeader;
    this.createGarrisonInputlayoutLocal = createGarrisonInputlayoutLocal;
    this.createGarrisonInputlayoutSector = createGarrisonInputlayoutSector;
    this.createGarrisonInputlayoutTeam = createGarrisonInputlayoutTeam;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate with a null parent and no attachment, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static ActivityCreateGarrisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGarrisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params and the root is added by
    // hand when asked; attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_garrison, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works through the IDs in declaration order and keeps the current one in id, so the error path
   * can name whichever lookup failed.
   */
  @NonNull
  public static ActivityCreateGarrisonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any break leaves this labelled block and skips the return, going straight to the lookup of
    // the missing ID's name.
    missingId: {
      id = R.id.compositions_layout;
      LinearLayout compositionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (compositionsLayout == null) {
        break missingId;
      }

      id = R.id.compositions_title;
      TextView compositionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (compositionsTitle == null) {
        break missingId;
      }

      id = R.id.create_garrison_add_vehicle;
      MaterialButton createGarrisonAddVehicle = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonAddVehicle == null) {
        break missingId;
      }

      id = R.id.create_garrison_add_without_vehicle;
      MaterialButton createGarrisonAddWithoutVehicle = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonAddWithoutVehicle == null) {
        break missingId;
      }

      // The text inputs start here; each lookup repeats the same null check and break.
      id = R.id.create_garrison_input_initialobservation;
      TextInputEditText createGarrisonInputInitialobservation = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputInitialobservation == null) {
        break missingId;
      }

      id = R.id.create_garrison_input_intendedfunction;
      TextInputEditText createGarrisonInputIntendedfunction = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputIntendedfunction == null) {
        break missingId;
      }

      id = R.id.create_garrison_input_leader;
      TextInputEditText createGarrisonInputLeader = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputLeader == null) {
        break missingId;
      }

      id = R.id.create_garrison_input_local;
      TextInputEditText createGarrisonInputLocal = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputLocal == null) {
        break missingId;
      }

      id = R.id.create_garrison_input_sector;
      TextInputEditText createGarrisonInputSector = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputSector == null) {
        break missingId;
      }

      id = R.id.create_garrison_input_team;
      TextInputEditText createGarrisonInputTeam = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputTeam == null) {
        break missingId;
      }

      // The layout wrappers for the same six inputs follow, in the same order.
      id = R.id.create_garrison_inputlayout_initialobservation;
      TextInputLayout createGarrisonInputlayoutInitialobservation = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputlayoutInitialobservation == null) {
        break missingId;
      }

      id = R.id.create_garrison_inputlayout_intendedfunction;
      TextInputLayout createGarrisonInputlayoutIntendedfunction = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputlayoutIntendedfunction == null) {
        break missingId;
      }

      id = R.id.create_garrison_inputlayout_leader;
      TextInputLayout createGarrisonInputlayoutLeader = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputlayoutLeader == null) {
        break missingId;
      }

      id = R.id.create_garrison_inputlayout_local;
      TextInputLayout createGarrisonInputlayoutLocal = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputlayoutLocal == null) {
        break missingId;
      }

      id = R.id.create_garrison_inputlayout_sector;
      TextInputLayout createGarrisonInputlayoutSector = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputlayoutSector == null) {
        break missingId;
      }

      id = R.id.create_garrison_inputlayout_team;
      TextInputLayout createGarrisonInputlayoutTeam = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputlayoutTeam == null) {
        break missingId;
      }

      // Reached only when every one of the sixteen lookups found a view.
      return new ActivityCreateGarrisonBinding((ScrollView) rootView, compositionsLayout,
          compositionsTitle, createGarrisonAddVehicle, createGarrisonAddWithoutVehicle,
          createGarrisonInputInitialobservation, createGarrisonInputIntendedfunction,
          createGarrisonInputLeader, createGarrisonInputLocal, createGarrisonInputSector,
          createGarrisonInputTeam, createGarrisonInputlayoutInitialobservation,
          createGarrisonInputlayoutIntendedfunction, createGarrisonInputlayoutLeader,
          createGarrisonInputlayoutLocal, createGarrisonInputlayoutSector,
          createGarrisonInputlayoutTeam);
    }
    // Example: if create_garrison_input_sector is absent, every earlier lookup has succeeded, id
    // holds that ID, and the message ends with its full name in the form
    // package:id/create_garrison_input_sector.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
