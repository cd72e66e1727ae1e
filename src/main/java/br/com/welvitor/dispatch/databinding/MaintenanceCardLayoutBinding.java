/*
 * Binds a maintenance card whose root is a CardView. It exposes text inputs, their surrounding
 * TextInputLayouts, a Chip, an attach button, titles and layouts. The included attach section is
 * wrapped in its own AttachCardBinding. Both inflate overloads end in bind. bind walks sixteen IDs
 * in a fixed order and throws on the first that is missing. The nested attach binding is created
 * right after its view is found, before the other lookups run, and the finished binding stores it
 * in place of the raw view.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class MaintenanceCardLayoutBinding implements ViewBinding {
  /**
   * The card itself; getRoot returns it, typed as CardView, not ConstraintLayout.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Holds the binding for the included attach section, not a view; its views are reached through
   * this object.
   */
  @NonNull
  public final AttachCardBinding attach;

  @NonNull
  public final MaterialButton attachBtn;

  @NonNull
  public final LinearLayout attachLayout;

  @NonNull
  public final TextView attachTitle;

  /**
   * Held as a plain View, since bind needs no subtype for it.
   */
  @NonNull
  public final View colorMargin;

  /**
   * Each TextInputEditText here (description, kmEnd, kmStart, valuePay) comes with a
   * TextInputLayout field of the same name plus Layout. Input is read from the edit text; hints
   * and errors belong to the layout.
   */
  @NonNull
  public final TextInputEditText description;

  @NonNull
  public final TextInputLayout descriptionLayout;

  @NonNull
  public final TextInputEditText kmEnd;

  @NonNull
  public final TextInputLayout kmEndLayout;

  @NonNull
  public final TextInputEditText kmStart;

  @NonNull
  public final TextInputLayout kmStartLayout;

  @NonNull
  public final LinearLayout maintenanceLayout;

  /**
   * A Chip, which is a checkable Material view, rather than a text input.
   */
  @NonNull
  public final Chip notMaintenance;

  @NonNull
  public final TextInputEditText valuePay;

  @NonNull
  public final TextInputLayout valuePayLayout;

  @NonNull
  public final TextView vehicleTitle;

  /**
   * Private; only bind calls it, passing the nested AttachCardBinding rather than the attach view
   * it was built from.
   */
  private MaintenanceCardLayoutBinding(@NonNull CardView rootView, @NonNull AttachCardBinding attach,
      @NonNull MaterialButton attachBtn, @NonNull LinearLayout attachLayout,
      @NonNull TextView attachTitle, @NonNull View colorMargin,
      @NonNull TextInputEditText description, @NonNull TextInputLayout descriptionLayout,
      @NonNull TextInputEditText kmEnd, @NonNull TextInputLayout kmEndLayout,
      @NonNull TextInputEditText kmStart, @NonNull TextInputLayout kmStartLayout,
      @NonNull LinearLayout maintenanceLayout, @NonNull Chip notMaintenance,
      @NonNull TextInputEditText valuePay, @NonNull TextInputLayout valuePayLayout,
      @NonNull TextView vehicleTitle) {
    this.rootView = rootView;
    this.attach = attach;
    this.attachBtn = attachBtn;
    this.attachLayout = attachLayout;
    this.attachTitle = attachTitle;
    this.colorMargin = colorMargin;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.kmEnd = kmEnd;
    this.kmEndLayout = kmEndLayout;
    this.kmStart = kmStart;
    this.kmStartLayout = kmStartLayout;
    this.maintenanceLayout = maintenanceLayout;
    this.notMaintenance = notMaintenance;
    this.valuePay = valuePay;
    this.valuePayLayout = valuePayLayout;
    this.vehicleTitle = vehicleTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaintenanceCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given; the caller adds the card to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaintenanceCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and added below when requested, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.maintenance_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaintenanceCardLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID in progress across all sixteen lookups, so the thrown message names the first
    // one missing.
    int id;
    // Any break leaves this block and falls to the exception, so the return is reached only when
    // every view is present.
    missingId: {
      id = R.id.attach;
      // Looked up as a plain View, because what is kept is the nested binding built from it, not
      // the view.
      View attach = ViewBindings.findChildViewById(rootView, id);
      if (attach == null) {
        break missingId;
      }
      // Binding the included layout happens here, before attach_btn and the later IDs are checked.
      // The work of AttachCardBinding.bind therefore runs even if a later lookup in this method
      // then fails.
      AttachCardBinding binding_attach = AttachCardBinding.bind(attach);

      id = R.id.attach_btn;
      MaterialButton attachBtn = ViewBindings.findChildViewById(rootView, id);
      if (attachBtn == null) {
        break missingId;
      }

      id = R.id.attach_layout;
      LinearLayout attachLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachLayout == null) {
        break missingId;
      }

      id = R.id.attach_title;
      TextView attachTitle = ViewBindings.findChildViewById(rootView, id);
      if (attachTitle == null) {
        break missingId;
      }

      id = R.id.color_margin;
      View colorMargin = ViewBindings.findChildViewById(rootView, id);
      if (colorMargin == null) {
        break missingId;
      }

      id = R.id.description;
      // findChildViewById is generic, so if the XML holds a different widget type under this ID,
      // the assignment fails with ClassCastException.
      TextInputEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_layout;
      TextInputLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.km_end;
      TextInputEditText kmEnd = ViewBindings.findChildViewById(rootView, id);
      if (kmEnd == null) {
        break missingId;
      }

      id = R.id.km_end_layout;
      TextInputLayout kmEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (kmEndLayout == null) {
        break missingId;
      }

      id = R.id.km_start;
      TextInputEditText kmStart = ViewBindings.findChildViewById(rootView, id);
      if (kmStart == null) {
        break missingId;
      }

      id = R.id.km_start_layout;
      TextInputLayout kmStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (kmStartLayout == null) {
        break missingId;
      }

      id = R.id.maintenance_layout;
      LinearLayout maintenanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceLayout == null) {
        break missingId;
      }

      id = R.id.not_maintenance;
      Chip notMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (notMaintenance == null) {
        break missingId;
      }

      id = R.id.value_pay;
      // R.id.value_pay is the same constant that MoreRefuellingCardBinding looks up. Here it must
      // resolve to a TextInputEditText, because the type comes from this layout's XML.
      TextInputEditText valuePay = ViewBindings.findChildViewById(rootView, id);
      if (valuePay == null) {
        break missingId;
      }

      id = R.id.value_pay_layout;
      TextInputLayout valuePayLayout = ViewBindings.findChildViewById(rootView, id);
      if (valuePayLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_title;
      TextView vehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTitle == null) {
        break missingId;
      }

      // Root is cast to CardView only after all lookups pass; a different root type throws
      // ClassCastException here.
      return new MaintenanceCardLayoutBinding((CardView) rootView, binding_attach, attachBtn,
          attachLayout, attachTitle, colorMargin, description, descriptionLayout, kmEnd,
          kmEndLayout, kmStart, kmStartLayout, maintenanceLayout, notMaintenance, valuePay,
          valuePayLayout, vehicleTitle);
    }
    // Example: if km_end_layout is absent, earlier IDs have passed and id holds
    // R.id.km_end_layout, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
