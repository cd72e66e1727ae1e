/*
 * Binds a form layout rooted in a ScrollView to typed fields: a button, two TextInputEditText
 * inputs, two TextInputLayouts, a header TextView and a LinearLayout. inflate builds the view tree
 * from the layout resource and passes its root to bind, which looks up all seven views by id in a
 * fixed order. Either every lookup succeeds and the private constructor stores them, or bind
 * throws a NullPointerException naming the first id it did not find.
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

public final class FragmentOtherdocumentsformBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton occurrenceOtherdocumentsAddpictureBtn;

  /**
   * The editable text fields are the TextInputEditText pair; the Inputlayout fields below are
   * separate TextInputLayout views with their own ids.
   */
  @NonNull
  public final TextInputEditText occurrenceOtherdocumentsInputType;

  @NonNull
  public final TextInputEditText occurrenceOtherdocumentsInputValue;

  @NonNull
  public final TextInputLayout occurrenceOtherdocumentsInputlayoutType;

  @NonNull
  public final TextInputLayout occurrenceOtherdocumentsInputlayoutValue;

  @NonNull
  public final TextView otherdocumentsPictureHeader;

  /**
   * This class only locates it; nothing here adds or removes its children.
   */
  @NonNull
  public final LinearLayout otherdocumentsPictureLinearlayout;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after all seven
   * lookups returned non-null.
   */
  private FragmentOtherdocumentsformBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton occurrenceOtherdocumentsAddpictureBtn,
      @NonNull TextInputEditText occurrenceOtherdocumentsInputType,
      @NonNull TextInputEditText occurrenceOtherdocumentsInputValue,
      @NonNull TextInputLayout occurrenceOtherdocumentsInputlayoutType,
      @NonNull TextInputLayout occurrenceOtherdocumentsInputlayoutValue,
      @NonNull TextView otherdocumentsPictureHeader,
      @NonNull LinearLayout otherdocumentsPictureLinearlayout) {
    this.rootView = rootView;
    this.occurrenceOtherdocumentsAddpictureBtn = occurrenceOtherdocumentsAddpictureBtn;
    this.occurrenceOtherdocumentsInputType = occurrenceOtherdocumentsInputType;
    this.occurrenceOtherdocumentsInputValue = occurrenceOtherdocumentsInputValue;
    this.occurrenceOtherdocumentsInputlayoutType = occurrenceOtherdocumentsInputlayoutType;
    this.occurrenceOtherdocumentsInputlayoutValue = occurrenceOtherdocumentsInputlayoutValue;
    this.otherdocumentsPictureHeader = otherdocumentsPictureHeader;
    this.otherdocumentsPictureLinearlayout = otherdocumentsPictureLinearlayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtherdocumentsformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtherdocumentsformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout's own root comes back for bind. parent, when
    // given, only lends its layout parameters, and addView attaches the root afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_otherdocumentsform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtherdocumentsformBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      id = R.id.occurrence_otherdocuments_addpicture_btn;
      // findChildViewById is generic, so a view with this id but of another type fails with
      // ClassCastException here instead of being reported as missing.
      MaterialButton occurrenceOtherdocumentsAddpictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceOtherdocumentsAddpictureBtn == null) {
        break missingId;
      }

      // Lookups stop at the first failure. If both this input and the header were absent, only
      // this id would appear in the message.
      id = R.id.occurrence_otherdocuments_input_type;
      TextInputEditText occurrenceOtherdocumentsInputType = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceOtherdocumentsInputType == null) {
        break missingId;
      }

      id = R.id.occurrence_otherdocuments_input_value;
      TextInputEditText occurrenceOtherdocumentsInputValue = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceOtherdocumentsInputValue == null) {
        break missingId;
      }

      id = R.id.occurrence_otherdocuments_inputlayout_type;
      TextInputLayout occurrenceOtherdocumentsInputlayoutType = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceOtherdocumentsInputlayoutType == null) {
        break missingId;
      }

      id = R.id.occurrence_otherdocuments_inputlayout_value;
      TextInputLayout occurrenceOtherdocumentsInputlayoutValue = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceOtherdocumentsInputlayoutValue == null) {
        break missingId;
      }

      id = R.id.otherdocuments_picture_header;
      TextView otherdocumentsPictureHeader = ViewBindings.findChildViewById(rootView, id);
      if (otherdocumentsPictureHeader == null) {
        break missingId;
      }

      id = R.id.otherdocuments_picture_linearlayout;
      LinearLayout otherdocumentsPictureLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (otherdocumentsPictureLinearlayout == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ScrollView; any other root throws
      // ClassCastException.
      return new FragmentOtherdocumentsformBinding((ScrollView) rootView,
          occurrenceOtherdocumentsAddpictureBtn, occurrenceOtherdocumentsInputType,
          occurrenceOtherdocumentsInputValue, occurrenceOtherdocumentsInputlayoutType,
          occurrenceOtherdocumentsInputlayoutValue, otherdocumentsPictureHeader,
          otherdocumentsPictureLinearlayout);
    }
    // getResourceName gives the full name in package:type/entry form. If the header is the first
    // view missing, the message ends with :id/otherdocuments_picture_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
