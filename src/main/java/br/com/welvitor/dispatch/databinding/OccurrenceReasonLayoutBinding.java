/*
 * Binds the occurrence_reason_layout tree, rooted at a CardView, to a holder with two edit fields,
 * their two TextInputLayout wrappers, a remove ImageButton and a title TextView. inflate creates
 * the tree and always passes it to bind. bind finds each of the six children by id and, only if
 * all are present, hands them to the private constructor. A missing child ends bind with a
 * NullPointerException naming that resource, so holders exist only for complete trees.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * getRoot and the root field are typed as CardView, unlike the ConstraintLayout roots of the other
 * holders.
 */
public final class OccurrenceReasonLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The edit fields and their TextInputLayout wrappers are looked up independently, so the layout
   * must give both the inner field and its wrapper their own ids.
   */
  @NonNull
  public final TextInputEditText occurrenceReasonInputGroup;

  @NonNull
  public final TextInputEditText occurrenceReasonInputName;

  @NonNull
  public final TextInputLayout occurrenceReasonInputlayoutGroup;

  @NonNull
  public final TextInputLayout occurrenceReasonInputlayoutName;

  @NonNull
  public final ImageButton occurrenceReasonRemove;

  @NonNull
  public final TextView occurrenceReasonTitle;

  /**
   * Private, so the only path to an instance is bind, after all six lookups succeed.
   */
  private OccurrenceReasonLayoutBinding(@NonNull CardView rootView,
      @NonNull TextInputEditText occurrenceReasonInputGroup,
      @NonNull TextInputEditText occurrenceReasonInputName,
      @NonNull TextInputLayout occurrenceReasonInputlayoutGroup,
      @NonNull TextInputLayout occurrenceReasonInputlayoutName,
      @NonNull ImageButton occurrenceReasonRemove, @NonNull TextView occurrenceReasonTitle) {
    this.rootView = rootView;
    this.occurrenceReasonInputGroup = occurrenceReasonInputGroup;
    this.occurrenceReasonInputName = occurrenceReasonInputName;
    this.occurrenceReasonInputlayoutGroup = occurrenceReasonInputlayoutGroup;
    this.occurrenceReasonInputlayoutName = occurrenceReasonInputlayoutName;
    this.occurrenceReasonRemove = occurrenceReasonRemove;
    this.occurrenceReasonTitle = occurrenceReasonTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OccurrenceReasonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the CardView gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OccurrenceReasonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching happens in the branch below, and a
    // true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.occurrence_reason_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OccurrenceReasonLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The labeled block lets any failed lookup jump straight to the error path. id is reassigned
      // before each lookup, so if the two edit fields are found but
      // occurrence_reason_inputlayout_group is not, id holds that layout's id at the break.
      id = R.id.occurrence_reason_input_group;
      TextInputEditText occurrenceReasonInputGroup = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceReasonInputGroup == null) {
        break missingId;
      }

      id = R.id.occurrence_reason_input_name;
      TextInputEditText occurrenceReasonInputName = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceReasonInputName == null) {
        break missingId;
      }

      id = R.id.occurrence_reason_inputlayout_group;
      TextInputLayout occurrenceReasonInputlayoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceReasonInputlayoutGroup == null) {
        break missingId;
      }

      id = R.id.occurrence_reason_inputlayout_name;
      TextInputLayout occurrenceReasonInputlayoutName = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceReasonInputlayoutName == null) {
        break missingId;
      }

      id = R.id.occurrence_reason_remove;
      ImageButton occurrenceReasonRemove = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceReasonRemove == null) {
        break missingId;
      }

      id = R.id.occurrence_reason_title;
      TextView occurrenceReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceReasonTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a root that is not a CardView.
      return new OccurrenceReasonLayoutBinding((CardView) rootView, occurrenceReasonInputGroup,
          occurrenceReasonInputName, occurrenceReasonInputlayoutGroup,
          occurrenceReasonInputlayoutName, occurrenceReasonRemove, occurrenceReasonTitle);
    }
    // getResourceName converts the saved numeric id into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
