/*
 * Binds the fragment_croqui layout to typed fields. The inflate methods build the view tree and
 * hand its root to bind, which looks up each required child by id and passes them all to the
 * private constructor. A binding exists only when every lookup succeeded, so callers reach the
 * tree through getRoot or the public fields without null checks. The root must be a ScrollView,
 * and that same object also fills croquiScrollview.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentCroquiBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind casts it to ScrollView, so a
   * layout with any other root type fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton croquiAddpictureBtn;

  @NonNull
  public final TextInputEditText croquiInputObservation;

  @NonNull
  public final TextInputLayout croquiInputlayoutObservation;

  @NonNull
  public final MaterialButton croquiOpenMapBtn;

  @NonNull
  public final CardView croquiPictureCard;

  @NonNull
  public final TextView croquiPictureHeader;

  @NonNull
  public final LinearLayout croquiPictureLinearlayout;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by a
   * child lookup.
   */
  @NonNull
  public final ScrollView croquiScrollview;

  /**
   * Private, so instances come only from bind, which null-checks every view before passing it;
   * each field therefore stays non-null for the life of the binding.
   */
  private FragmentCroquiBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton croquiAddpictureBtn,
      @NonNull TextInputEditText croquiInputObservation,
      @NonNull TextInputLayout croquiInputlayoutObservation,
      @NonNull MaterialButton croquiOpenMapBtn, @NonNull CardView croquiPictureCard,
      @NonNull TextView croquiPictureHeader, @NonNull LinearLayout croquiPictureLinearlayout,
      @NonNull ScrollView croquiScrollview) {
    this.rootView = rootView;
    this.croquiAddpictureBtn = croquiAddpictureBtn;
    this.croquiInputObservation = croquiInputObservation;
    this.croquiInputlayoutObservation = croquiInputlayoutObservation;
    this.croquiOpenMapBtn = croquiOpenMapBtn;
    this.croquiPictureCard = croquiPictureCard;
    this.croquiPictureHeader = croquiPictureHeader;
    this.croquiPictureLinearlayout = croquiPictureLinearlayout;
    this.croquiScrollview = croquiScrollview;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCroquiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is not attached to anything, and no container is available
    // to build its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCroquiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the call returns the layout's own root
    // rather than the parent; parent only supplies layout params here, and attaching is left to
    // addView below.
    View root = inflater.inflate(R.layout.fragment_croqui, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCroquiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // A failed lookup breaks out of this block with id still holding the failing resource id; only
    // a run where every view was found returns from inside it.
    missingId: {
      id = R.id.croqui_addpicture_btn;
      // A view found under this id but of another class fails at this assignment with
      // ClassCastException instead of reaching the missing-id report.
      MaterialButton croquiAddpictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (croquiAddpictureBtn == null) {
        break missingId;
      }

      id = R.id.croqui_input_observation;
      TextInputEditText croquiInputObservation = ViewBindings.findChildViewById(rootView, id);
      if (croquiInputObservation == null) {
        break missingId;
      }

      id = R.id.croqui_inputlayout_observation;
      TextInputLayout croquiInputlayoutObservation = ViewBindings.findChildViewById(rootView, id);
      if (croquiInputlayoutObservation == null) {
        break missingId;
      }

      id = R.id.croqui_open_map_btn;
      MaterialButton croquiOpenMapBtn = ViewBindings.findChildViewById(rootView, id);
      if (croquiOpenMapBtn == null) {
        break missingId;
      }

      id = R.id.croqui_picture_card;
      CardView croquiPictureCard = ViewBindings.findChildViewById(rootView, id);
      if (croquiPictureCard == null) {
        break missingId;
      }

      id = R.id.croqui_picture_header;
      TextView croquiPictureHeader = ViewBindings.findChildViewById(rootView, id);
      if (croquiPictureHeader == null) {
        break missingId;
      }

      id = R.id.croqui_picture_linearlayout;
      LinearLayout croquiPictureLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (croquiPictureLinearlayout == null) {
        break missingId;
      }

      // croqui_scrollview is the root itself, so it is taken by cast instead of being searched for
      // among the children.
      ScrollView croquiScrollview = (ScrollView) rootView;

      return new FragmentCroquiBinding((ScrollView) rootView, croquiAddpictureBtn,
          croquiInputObservation, croquiInputlayoutObservation, croquiOpenMapBtn,
          croquiPictureCard, croquiPictureHeader, croquiPictureLinearlayout, croquiScrollview);
    }
    // Reached only through a break, so only the first missing view is named. For example, if
    // croqui_open_map_btn is absent after the first three lookups succeed, getResourceName turns
    // its id into a package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
