/*
 * Exposes the views of the fragment_gcm_report layout, whose root is a ConstraintLayout, as typed
 * final fields. inflate builds the layout and hands the root to bind. bind resolves each id in
 * turn and wraps the included gcm_signature view in its own AttachCardBinding. It then either
 * builds the binding through the private constructor or throws a NullPointerException naming the
 * first missing id. Unlike every other field, the signature field therefore holds a nested binding
 * rather than a view.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentGcmReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText complement;

  @NonNull
  public final ImageButton complementAddBtn;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View complementSeparator;

  /**
   * Holds a nested binding for the included layout, not the included view itself.
   */
  @NonNull
  public final AttachCardBinding gcmSignature;

  @NonNull
  public final Button gcmSignatureBtn;

  @NonNull
  public final LinearLayout gcmSignatureLayout;

  @NonNull
  public final FloatingActionButton gcmSpeechBtn;

  @NonNull
  public final TextInputEditText gcmreport;

  @NonNull
  public final LinearLayout gcmreportLinearlayout;

  @NonNull
  public final TextInputLayout inputlayoutGcmreport;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the arguments is null.
   */
  private FragmentGcmReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText complement, @NonNull ImageButton complementAddBtn,
      @NonNull View complementSeparator, @NonNull AttachCardBinding gcmSignature,
      @NonNull Button gcmSignatureBtn, @NonNull LinearLayout gcmSignatureLayout,
      @NonNull FloatingActionButton gcmSpeechBtn, @NonNull TextInputEditText gcmreport,
      @NonNull LinearLayout gcmreportLinearlayout, @NonNull TextInputLayout inputlayoutGcmreport) {
    this.rootView = rootView;
    this.complement = complement;
    this.complementAddBtn = complementAddBtn;
    this.complementSeparator = complementSeparator;
    this.gcmSignature = gcmSignature;
    this.gcmSignatureBtn = gcmSignatureBtn;
    this.gcmSignatureLayout = gcmSignatureLayout;
    this.gcmSpeechBtn = gcmSpeechBtn;
    this.gcmreport = gcmreport;
    this.gcmreportLinearlayout = gcmreportLinearlayout;
    this.inputlayoutGcmreport = inputlayoutGcmreport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGcmReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGcmReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from the parent while
    // attachment is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_gcm_report, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGcmReportBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the constructor call to the error path; id holds the lookup that
    // failed at that moment.
    missingId: {
      id = R.id.complement;
      EditText complement = ViewBindings.findChildViewById(rootView, id);
      if (complement == null) {
        break missingId;
      }

      id = R.id.complement_add_btn;
      ImageButton complementAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (complementAddBtn == null) {
        break missingId;
      }

      id = R.id.complement_separator;
      View complementSeparator = ViewBindings.findChildViewById(rootView, id);
      if (complementSeparator == null) {
        break missingId;
      }

      id = R.id.gcm_signature;
      // Looked up as a plain View because the next step wraps the included layout in a binding of
      // its own.
      View gcmSignature = ViewBindings.findChildViewById(rootView, id);
      if (gcmSignature == null) {
        break missingId;
      }
      // Runs before the remaining lookups; if it throws, the exception propagates from here and
      // the later ids are never checked.
      AttachCardBinding binding_gcmSignature = AttachCardBinding.bind(gcmSignature);

      id = R.id.gcm_signature_btn;
      Button gcmSignatureBtn = ViewBindings.findChildViewById(rootView, id);
      if (gcmSignatureBtn == null) {
        break missingId;
      }

      id = R.id.gcm_signature_layout;
      LinearLayout gcmSignatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (gcmSignatureLayout == null) {
        break missingId;
      }

      id = R.id.gcm_speech_btn;
      FloatingActionButton gcmSpeechBtn = ViewBindings.findChildViewById(rootView, id);
      if (gcmSpeechBtn == null) {
        break missingId;
      }

      id = R.id.gcmreport;
      TextInputEditText gcmreport = ViewBindings.findChildViewById(rootView, id);
      if (gcmreport == null) {
        break missingId;
      }

      id = R.id.gcmreport_linearlayout;
      LinearLayout gcmreportLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (gcmreportLinearlayout == null) {
        break missingId;
      }

      id = R.id.inputlayout_gcmreport;
      TextInputLayout inputlayoutGcmreport = ViewBindings.findChildViewById(rootView, id);
      if (inputlayoutGcmreport == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. The nested binding is passed, not the raw
      // gcmSignature view.
      return new FragmentGcmReportBinding((ConstraintLayout) rootView, complement,
          complementAddBtn, complementSeparator, binding_gcmSignature, gcmSignatureBtn,
          gcmSignatureLayout, gcmSpeechBtn, gcmreport, gcmreportLinearlayout,
          inputlayoutGcmreport);
    }
    // Converts the failing id into its resource name so the message identifies the view, for
    // example ending in id/gcmreport when that field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
