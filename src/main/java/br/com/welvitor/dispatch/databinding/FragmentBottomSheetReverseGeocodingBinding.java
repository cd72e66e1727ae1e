/*
 * Binds the fragment_bottom_sheet_reverse_geocoding layout, whose root is a ScrollView rather than
 * a ConstraintLayout. The root holds two MaterialButtons, six VerticalTitledInfo views and a title
 * TextView. inflate builds the tree and passes its root to bind. bind looks up the nine children
 * by id, then casts the root and constructs the binding. If any child is missing it throws, so a
 * binding exists only when all nine fields are set.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.view.VerticalTitledInfo;

import com.google.android.material.button.MaterialButton;

public final class FragmentBottomSheetReverseGeocodingBinding implements ViewBinding {
  /**
   * Typed as ScrollView, and getRoot returns that same narrower type, so callers get ScrollView
   * methods without casting.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final VerticalTitledInfo city;

  @NonNull
  public final MaterialButton confirm;

  @NonNull
  public final VerticalTitledInfo district;

  @NonNull
  public final VerticalTitledInfo neighborhood;

  @NonNull
  public final VerticalTitledInfo number;

  @NonNull
  public final VerticalTitledInfo sector;

  @NonNull
  public final VerticalTitledInfo street;

  @NonNull
  public final TextView title;

  private FragmentBottomSheetReverseGeocodingBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton cancel, @NonNull VerticalTitledInfo city,
      @NonNull MaterialButton confirm, @NonNull VerticalTitledInfo district,
      @NonNull VerticalTitledInfo neighborhood, @NonNull VerticalTitledInfo number,
      @NonNull VerticalTitledInfo sector, @NonNull VerticalTitledInfo street,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.city = city;
    this.confirm = confirm;
    this.district = district;
    this.neighborhood = neighborhood;
    this.number = number;
    this.sector = sector;
    this.street = street;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetReverseGeocodingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; layout attributes on the root ScrollView
    // are not applied yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetReverseGeocodingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done on the next lines so that
    // inflate still returns the ScrollView root.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_reverse_geocoding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetReverseGeocodingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup breaks out, leaving id set to that view; the order is cancel, city,
    // confirm, district, neighborhood, number, sector, street, title.
    missingId: {
      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.city;
      VerticalTitledInfo city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.confirm;
      MaterialButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.district;
      VerticalTitledInfo district = ViewBindings.findChildViewById(rootView, id);
      if (district == null) {
        break missingId;
      }

      id = R.id.neighborhood;
      VerticalTitledInfo neighborhood = ViewBindings.findChildViewById(rootView, id);
      if (neighborhood == null) {
        break missingId;
      }

      id = R.id.number;
      VerticalTitledInfo number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.sector;
      VerticalTitledInfo sector = ViewBindings.findChildViewById(rootView, id);
      if (sector == null) {
        break missingId;
      }

      id = R.id.street;
      VerticalTitledInfo street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      // Checked last, so a missing title is reported only when all eight earlier views were found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the root to be a ScrollView; a layout whose root has a different type fails
      // here with ClassCastException.
      return new FragmentBottomSheetReverseGeocodingBinding((ScrollView) rootView, cancel, city,
          confirm, district, neighborhood, number, sector, street, title);
    }
    // For example, a layout without the sector view throws with a message ending in id/sector, and
    // street and title are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
