/*
 * Gives typed access to the views of the fragment_occurrencedata layout, whose root is a
 * ScrollView. It holds thirteen TextInputEditText and twelve TextInputLayout views, plus two
 * MaterialButton views, a MaterialButtonToggleGroup, a LinearLayout and a TextView. Both inflate
 * methods route into bind. bind resolves every id in a fixed order, fails on the first absent one,
 * and only then builds the object through the private constructor. Instances hold just final
 * references to views of the tree they were bound from; nothing is cached or shared between
 * instances.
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
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentOccurrencedataBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns. bind sets it from the view it receives,
   * after casting that view to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The two create_garrison fields are text inputs like the others, and their ids are used as they
   * stand. The adminpenalty one has no TextInputLayout field in this class.
   */
  @NonNull
  public final TextInputEditText createGarrisonInputAdminpenalty;

  @NonNull
  public final TextInputEditText createGarrisonInputArea;

  /**
   * The edit field and its TextInputLayout are separate references resolved from separate ids. If
   * a layout drops one but keeps the other, binding fails on the missing one.
   */
  @NonNull
  public final TextInputEditText crossroads;

  @NonNull
  public final TextInputLayout crossroadsLayout;

  /**
   * One of the two MaterialButton fields. The other is occurrencedataUncertain.
   */
  @NonNull
  public final MaterialButton occurrencedataAddReasonBtn;

  /**
   * The only plain TextView bound here. Like every other field, it is required for bind to
   * succeed.
   */
  @NonNull
  public final TextView occurrencedataEnvironmentalheader;

  /**
   * Nine occurrencedata input fields start here. Each has a TextInputLayout counterpart further
   * down, bound from the matching occurrencedata_inputlayout id.
   */
  @NonNull
  public final TextInputEditText occurrencedataInputAddress;

  @NonNull
  public final TextInputEditText occurrencedataInputCity;

  @NonNull
  public final TextInputEditText occurrencedataInputComplement;

  @NonNull
  public final TextInputEditText occurrencedataInputDtend;

  @NonNull
  public final TextInputEditText occurrencedataInputDtfact;

  @NonNull
  public final TextInputEditText occurrencedataInputDtplace;

  @NonNull
  public final TextInputEditText occurrencedataInputNeighborhood;

  @NonNull
  public final TextInputEditText occurrencedataInputNumber;

  @NonNull
  public final TextInputEditText occurrencedataInputZipcode;

  /**
   * Ten inputlayout fields start here. The area one has no occurrencedata_input_area edit field in
   * this class; the only area input is createGarrisonInputArea.
   */
  @NonNull
  public final TextInputLayout occurrencedataInputlayoutAddress;

  @NonNull
  public final TextInputLayout occurrencedataInputlayoutArea;

  @NonNull
  public final TextInputLayout occurrencedataInputlayoutCity;

  @NonNull
  public final TextInputLayout occurrencedataInputlayoutComplement;

  @NonNull
  public final TextInputLayout occurrencedataInputlayoutDtend;

  @NonNull
  public final TextInputLayout occurrencedataInputlayoutDtfact;

  @NonNull
  public final TextInputLayout occurrencedataInputlayoutDtplace;

  @NonNull
  public final TextInputLayout occurrencedataInputlayoutNeighborhood;

  @NonNull
  public final TextInputLayout occurrencedataInputlayoutNumber;

  @NonNull
  public final TextInputLayout occurrencedataInputlayoutZipcode;

  /**
   * The only LinearLayout field. It is typed as LinearLayout, so the view under that id must be a
   * LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout occurrencedataLinearlayout;

  /**
   * The button and its toggle group are bound from separate ids as separate references. Code can
   * therefore reach the button directly without going through the group.
   */
  @NonNull
  public final MaterialButton occurrencedataUncertain;

  @NonNull
  public final MaterialButtonToggleGroup occurrencedataUncertainToggleGroup;

  /**
   * Bound from reference_point, with its wrapper bound separately from reference_point_layout.
   * These are the last two lookups in bind.
   */
  @NonNull
  public final TextInputEditText referencePoint;

  @NonNull
  public final TextInputLayout referencePointLayout;

  /**
   * Takes thirty views in a fixed order. Thirteen parameters share the TextInputEditText type and
   * twelve share TextInputLayout, so swapping two same-typed arguments still compiles and silently
   * binds the wrong view. This order, the field list and the call in bind must stay aligned.
   */
  private FragmentOccurrencedataBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText createGarrisonInputAdminpenalty,
      @NonNull TextInputEditText createGarrisonInputArea, @NonNull TextInputEditText crossroads,
      @NonNull TextInputLayout crossroadsLayout,
      @NonNull MaterialButton occurrencedataAddReasonBtn,
      @NonNull TextView occurrencedataEnvironmentalheader,
      @NonNull TextInputEditText occurrencedataInputAddress,
      @NonNull TextInputEditText occurrencedataInputCity,
      @NonNull TextInputEditText occurrencedataInputComplement,
      @NonNull TextInputEditText occurrencedataInputDtend,
      @NonNull TextInputEditText occurrencedataInputDtfact,
      @NonNull TextInputEditText occurrencedataInputDtplace,
      @NonNull TextInputEditText occurrencedataInputNeighborhood,
      @NonNull TextInputEditText occurrencedataInputNumber,
      @NonNull TextInputEditText occurrencedataInputZipcode,
      @NonNull TextInputLayout occurrencedataInputlayoutAddress,
      @NonNull TextInputLayout occurrencedataInputlayoutArea,
      @NonNull TextInputLayout occurrencedataInputlayoutCity,
      @NonNull TextInputLayout occurrencedataInputlayoutComplement,
      @NonNull TextInputLayout occurrencedataInputlayoutDtend,
      @NonNull TextInputLayout occurrencedataInputlayoutDtfact,
      @NonNull TextInputLayout occurrencedataInputlayoutDtplace,
      @NonNull TextInputLayout occurrencedataInputlayoutNeighborhood,
      @NonNull TextInputLayout occurrencedataInputlayoutNumber,
      @NonNull TextInputLayout occurrencedataInputlayoutZipcode,
      @NonNull LinearLayout occurrencedataLinearlayout,
      @NonNull MaterialButton occurrencedataUncertain,
      @NonNull MaterialButtonToggleGroup occurrencedataUncertainToggleGroup,
      @NonNull TextInputEditText referencePoint, @NonNull TextInputLayout referencePointLayout) {
    this.rootView = rootView;
    this.createGarrisonInputAdminpenalty = createGarrisonInputAdminpenalty;
    this.createGarrisonInputArea = createGarrisonInputArea;
    this.crossroads = crossroads;
    this.crossroadsLayout = crossroadsLayout;
    this.occurrencedataAddReasonBtn = occurrencedataAddReasonBtn;
    this.occurrencedataEnvironmentalheader = occurrencedataEnvironmentalheader;
    this.occurrencedataInputAddress = occurrencedataInputAddress;
    this.occurrencedataInputCity = occurrencedataInputCity;
    this.occurrencedataInputComplement = occurrencedataInputComplement;
    this.occurrencedataInputDtend = occurrencedataInputDtend;
    this.occurrencedataInputDtfact = occurrencedataInputDtfact;
    this.occurrencedataInputDtplace = occurrencedataInputDtplace;
    this.occurrencedataInputNeighborhood = occurrencedataInputNeighborhood;
    this.occurrencedataInputNumber = occurrencedataInputNumber;
    this.occurrencedataInputZipcode = occurrencedataInputZipcode;
    this.occurrencedataInputlayoutAddress = occurrencedataInputlayoutAddress;
    this.occurrencedataInputlayoutArea = occurrencedataInputlayoutArea;
    this.occurrencedataInputlayoutCity = occurrencedataInputlayoutCity;
    this.occurrencedataInputlayoutComplement = occurrencedataInputlayoutComplement;
    this.occurrencedataInputlayoutDtend = occurrencedataInputlayoutDtend;
    this.occurrencedataInputlayoutDtfact = occurrencedataInputlayoutDtfact;
    this.occurrencedataInputlayoutDtplace = occurrencedataInputlayoutDtplace;
    this.occurrencedataInputlayoutNeighborhood = occurrencedataInputlayoutNeighborhood;
    this.occurrencedataInputlayoutNumber = occurrencedataInputlayoutNumber;
    this.occurrencedataInputlayoutZipcode = occurrencedataInputlayoutZipcode;
    this.occurrencedataLinearlayout = occurrencedataLinearlayout;
    this.occurrencedataUncertain = occurrencedataUncertain;
    this.occurrencedataUncertainToggleGroup = occurrencedataUncertainToggleGroup;
    this.referencePoint = referencePoint;
    this.referencePointLayout = referencePointLayout;
  }

  /**
   * Satisfies ViewBinding with the narrower ScrollView type, so callers can use scroll methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container
   * until it is added somewhere.
   */
  @NonNull
  public static FragmentOccurrencedataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root. When it is false, parent only influences the root's layout params.
   */
  @NonNull
  public static FragmentOccurrencedataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment so that the returned View is the ScrollView
    // root, which bind casts. Passing true would return parent instead.
    View root = inflater.inflate(R.layout.fragment_occurrencedata, parent, false);
    // addView runs before bind, so if bind later throws, the root stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree already inflated from this layout, for example one obtained elsewhere.
   * Thirty lookups run in field order, and the first absent id stops binding.
   */
  @NonNull
  public static FragmentOccurrencedataBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      // Each lookup stores its id in id before searching, so that id still holds the failing value
      // when the block is left early.
      id = R.id.create_garrison_input_adminpenalty;
      TextInputEditText createGarrisonInputAdminpenalty = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputAdminpenalty == null) {
        break missingId;
      }

      id = R.id.create_garrison_input_area;
      TextInputEditText createGarrisonInputArea = ViewBindings.findChildViewById(rootView, id);
      if (createGarrisonInputArea == null) {
        break missingId;
      }

      id = R.id.crossroads;
      TextInputEditText crossroads = ViewBindings.findChildViewById(rootView, id);
      if (crossroads == null) {
        break missingId;
      }

      // Each lookup searches under rootView independently. Their order affects only which missing
      // id gets reported, not which views are found.
      id = R.id.crossroads_layout;
      TextInputLayout crossroadsLayout = ViewBindings.findChildViewById(rootView, id);
      if (crossroadsLayout == null) {
        break missingId;
      }

      id = R.id.occurrencedata_add_reason_btn;
      MaterialButton occurrencedataAddReasonBtn = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataAddReasonBtn == null) {
        break missingId;
      }

      id = R.id.occurrencedata_environmentalheader;
      TextView occurrencedataEnvironmentalheader = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataEnvironmentalheader == null) {
        break missingId;
      }

      id = R.id.occurrencedata_input_address;
      TextInputEditText occurrencedataInputAddress = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputAddress == null) {
        break missingId;
      }

      id = R.id.occurrencedata_input_city;
      TextInputEditText occurrencedataInputCity = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputCity == null) {
        break missingId;
      }

      id = R.id.occurrencedata_input_complement;
      TextInputEditText occurrencedataInputComplement = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputComplement == null) {
        break missingId;
      }

      id = R.id.occurrencedata_input_dtend;
      TextInputEditText occurrencedataInputDtend = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputDtend == null) {
        break missingId;
      }

      id = R.id.occurrencedata_input_dtfact;
      TextInputEditText occurrencedataInputDtfact = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputDtfact == null) {
        break missingId;
      }

      id = R.id.occurrencedata_input_dtplace;
      TextInputEditText occurrencedataInputDtplace = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputDtplace == null) {
        break missingId;
      }

      id = R.id.occurrencedata_input_neighborhood;
      TextInputEditText occurrencedataInputNeighborhood = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputNeighborhood == null) {
        break missingId;
      }

      id = R.id.occurrencedata_input_number;
      TextInputEditText occurrencedataInputNumber = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputNumber == null) {
        break missingId;
      }

      id = R.id.occurrencedata_input_zipcode;
      TextInputEditText occurrencedataInputZipcode = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputZipcode == null) {
        break missingId;
      }

      // From here the TextInputLayout lookups repeat the earlier ids with inputlayout in place of
      // input. A layout that keeps the edit fields but drops their wrappers fails in this stretch.
      id = R.id.occurrencedata_inputlayout_address;
      TextInputLayout occurrencedataInputlayoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputlayoutAddress == null) {
        break missingId;
      }

      id = R.id.occurrencedata_inputlayout_area;
      TextInputLayout occurrencedataInputlayoutArea = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputlayoutArea == null) {
        break missingId;
      }

      id = R.id.occurrencedata_inputlayout_city;
      TextInputLayout occurrencedataInputlayoutCity = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputlayoutCity == null) {
        break missingId;
      }

      id = R.id.occurrencedata_inputlayout_complement;
      TextInputLayout occurrencedataInputlayoutComplement = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputlayoutComplement == null) {
        break missingId;
      }

      id = R.id.occurrencedata_inputlayout_dtend;
      TextInputLayout occurrencedataInputlayoutDtend = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputlayoutDtend == null) {
        break missingId;
      }

      id = R.id.occurrencedata_inputlayout_dtfact;
      TextInputLayout occurrencedataInputlayoutDtfact = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputlayoutDtfact == null) {
        break missingId;
      }

      id = R.id.occurrencedata_inputlayout_dtplace;
      TextInputLayout occurrencedataInputlayoutDtplace = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputlayoutDtplace == null) {
        break missingId;
      }

      id = R.id.occurrencedata_inputlayout_neighborhood;
      TextInputLayout occurrencedataInputlayoutNeighborhood = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputlayoutNeighborhood == null) {
        break missingId;
      }

      id = R.id.occurrencedata_inputlayout_number;
      TextInputLayout occurrencedataInputlayoutNumber = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputlayoutNumber == null) {
        break missingId;
      }

      id = R.id.occurrencedata_inputlayout_zipcode;
      TextInputLayout occurrencedataInputlayoutZipcode = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataInputlayoutZipcode == null) {
        break missingId;
      }

      // A view with this id that is not a LinearLayout will not be reported as missing. The
      // generic lookup returns it under the declared type, so the failure would show up as a cast
      // error instead.
      id = R.id.occurrencedata_linearlayout;
      LinearLayout occurrencedataLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataLinearlayout == null) {
        break missingId;
      }

      id = R.id.occurrencedata_uncertain;
      MaterialButton occurrencedataUncertain = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataUncertain == null) {
        break missingId;
      }

      // The group is required even though the button above was already found. A layout that keeps
      // the button but drops the group fails here.
      id = R.id.occurrencedata_uncertain_toggle_group;
      MaterialButtonToggleGroup occurrencedataUncertainToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (occurrencedataUncertainToggleGroup == null) {
        break missingId;
      }

      id = R.id.reference_point;
      TextInputEditText referencePoint = ViewBindings.findChildViewById(rootView, id);
      if (referencePoint == null) {
        break missingId;
      }

      // This is the last lookup. Passing it means every one of the thirty ids resolved.
      id = R.id.reference_point_layout;
      TextInputLayout referencePointLayout = ViewBindings.findChildViewById(rootView, id);
      if (referencePointLayout == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast then requires the root to be a
      // ScrollView and throws ClassCastException otherwise.
      return new FragmentOccurrencedataBinding((ScrollView) rootView,
          createGarrisonInputAdminpenalty, createGarrisonInputArea, crossroads, crossroadsLayout,
          occurrencedataAddReasonBtn, occurrencedataEnvironmentalheader,
          occurrencedataInputAddress, occurrencedataInputCity, occurrencedataInputComplement,
          occurrencedataInputDtend, occurrencedataInputDtfact, occurrencedataInputDtplace,
          occurrencedataInputNeighborhood, occurrencedataInputNumber, occurrencedataInputZipcode,
          occurrencedataInputlayoutAddress, occurrencedataInputlayoutArea,
          occurrencedataInputlayoutCity, occurrencedataInputlayoutComplement,
          occurrencedataInputlayoutDtend, occurrencedataInputlayoutDtfact,
          occurrencedataInputlayoutDtplace, occurrencedataInputlayoutNeighborhood,
          occurrencedataInputlayoutNumber, occurrencedataInputlayoutZipcode,
          occurrencedataLinearlayout, occurrencedataUncertain, occurrencedataUncertainToggleGroup,
          referencePoint, referencePointLayout);
    }
    // Turns the numeric id of the failed lookup into its full resource name, in package:id/entry
    // form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException rather than a null field. For example, a
    // layout without reference_point_layout produces the message text followed by that id's
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
