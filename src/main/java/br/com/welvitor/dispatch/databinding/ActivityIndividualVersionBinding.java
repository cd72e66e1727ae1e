/*
 * Binds the activity_individual_version layout into one object: a speech button, a text input and
 * its layout, a RadioGroup with three radio buttons, and an included card exposed through its own
 * binding class. The inflate overloads create the view tree and hand it to bind. bind looks up
 * eight ids in a fixed order. If one is absent, it throws with that id's resource name. Otherwise
 * the private constructor stores every view, so all fields are non-null once a binding exists.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityIndividualVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton individualSpeechBtn;

  @NonNull
  public final TextInputEditText individualVersionInput;

  @NonNull
  public final TextInputLayout individualVersionInputLayout;

  @NonNull
  public final MaterialRadioButton individualVersionSignOptionDenied;

  /**
   * The group and its three buttons are separate fields, and bind finds each one by its own lookup
   * from the root, not through the group.
   */
  @NonNull
  public final RadioGroup individualVersionSignOptionGroup;

  @NonNull
  public final MaterialRadioButton individualVersionSignOptionSignature;

  @NonNull
  public final MaterialRadioButton individualVersionSignOptionUnable;

  /**
   * Holds the result of ImageviewCardFullWidthBinding.bind, not a raw View, so callers reach that
   * layout through this binding's fields.
   */
  @NonNull
  public final ImageviewCardFullWidthBinding individualVersionSignatureLayout;

  /**
   * Reached only from bind, after all eight lookups have returned non-null views.
   */
  private ActivityIndividualVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton individualSpeechBtn,
      @NonNull TextInputEditText individualVersionInput,
      @NonNull TextInputLayout individualVersionInputLayout,
      @NonNull MaterialRadioButton individualVersionSignOptionDenied,
      @NonNull RadioGroup individualVersionSignOptionGroup,
      @NonNull MaterialRadioButton individualVersionSignOptionSignature,
      @NonNull MaterialRadioButton individualVersionSignOptionUnable,
      @NonNull ImageviewCardFullWidthBinding individualVersionSignatureLayout) {
    this.rootView = rootView;
    this.individualSpeechBtn = individualSpeechBtn;
    this.individualVersionInput = individualVersionInput;
    this.individualVersionInputLayout = individualVersionInputLayout;
    this.individualVersionSignOptionDenied = individualVersionSignOptionDenied;
    this.individualVersionSignOptionGroup = individualVersionSignOptionGroup;
    this.individualVersionSignOptionSignature = individualVersionSignOptionSignature;
    this.individualVersionSignOptionUnable = individualVersionSignOptionUnable;
    this.individualVersionSignatureLayout = individualVersionSignatureLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndividualVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false: the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndividualVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater even when not attaching, so it can supply the root's
    // layout params. Attaching is done by hand below, so a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_individual_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndividualVersionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in field-name order, and that order decides which id is reported when
      // several are absent. For example, with both individual_version_input and
      // individual_version_sign_option_group missing, the block breaks at the input, and only the
      // input is named in the message.
      id = R.id.individual_speech_btn;
      FloatingActionButton individualSpeechBtn = ViewBindings.findChildViewById(rootView, id);
      if (individualSpeechBtn == null) {
        break missingId;
      }

      id = R.id.individual_version_input;
      TextInputEditText individualVersionInput = ViewBindings.findChildViewById(rootView, id);
      if (individualVersionInput == null) {
        break missingId;
      }

      id = R.id.individual_version_input_layout;
      TextInputLayout individualVersionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (individualVersionInputLayout == null) {
        break missingId;
      }

      id = R.id.individual_version_sign_option_denied;
      MaterialRadioButton individualVersionSignOptionDenied = ViewBindings.findChildViewById(rootView, id);
      if (individualVersionSignOptionDenied == null) {
        break missingId;
      }

      id = R.id.individual_version_sign_option_group;
      RadioGroup individualVersionSignOptionGroup = ViewBindings.findChildViewById(rootView, id);
      if (individualVersionSignOptionGroup == null) {
        break missingId;
      }

      id = R.id.individual_version_sign_option_signature;
      MaterialRadioButton individualVersionSignOptionSignature = ViewBindings.findChildViewById(rootView, id);
      if (individualVersionSignOptionSignature == null) {
        break missingId;
      }

      id = R.id.individual_version_sign_option_unable;
      MaterialRadioButton individualVersionSignOptionUnable = ViewBindings.findChildViewById(rootView, id);
      if (individualVersionSignOptionUnable == null) {
        break missingId;
      }

      id = R.id.individual_version_signature_layout;
      // Kept as a plain View because it is only passed on to ImageviewCardFullWidthBinding.bind on
      // the next line.
      View individualVersionSignatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (individualVersionSignatureLayout == null) {
        break missingId;
      }
      // Runs only after the seven earlier lookups succeed. Anything this call throws comes
      // straight out of bind, not through the missingId exit below.
      ImageviewCardFullWidthBinding binding_individualVersionSignatureLayout = ImageviewCardFullWidthBinding.bind(individualVersionSignatureLayout);

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityIndividualVersionBinding((ConstraintLayout) rootView, individualSpeechBtn,
          individualVersionInput, individualVersionInputLayout, individualVersionSignOptionDenied,
          individualVersionSignOptionGroup, individualVersionSignOptionSignature,
          individualVersionSignOptionUnable, binding_individualVersionSignatureLayout);
    }
    // getResourceName turns the numeric id held in id into its full resource name for the message.
    // For an id the resources do not know, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
