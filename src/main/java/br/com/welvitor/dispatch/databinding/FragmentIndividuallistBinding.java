/*
 * Binds the fragment_individuallist layout: a ConstraintLayout root holding an included empty-list
 * layout, a floating action button and a RecyclerView. inflate creates the view tree and passes it
 * to bind. bind looks up each child by id and wraps the included layout in an
 * EmptylistLayoutBinding. It throws a NullPointerException naming the first id it cannot find, so
 * the private constructor only ever receives non-null views.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentIndividuallistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included empty-list layout, not the included view.
   */
  @NonNull
  public final EmptylistLayoutBinding createOccurrenceIndividualEmptylist;

  @NonNull
  public final FloatingActionButton createOccurrenceIndividualFab;

  @NonNull
  public final RecyclerView createOccurrenceIndividualListview;

  private FragmentIndividuallistBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptylistLayoutBinding createOccurrenceIndividualEmptylist,
      @NonNull FloatingActionButton createOccurrenceIndividualFab,
      @NonNull RecyclerView createOccurrenceIndividualListview) {
    this.rootView = rootView;
    this.createOccurrenceIndividualEmptylist = createOccurrenceIndividualEmptylist;
    this.createOccurrenceIndividualFab = createOccurrenceIndividualFab;
    this.createOccurrenceIndividualListview = createOccurrenceIndividualListview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndividuallistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndividuallistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attachment happens below, and only when
    // requested.
    View root = inflater.inflate(R.layout.fragment_individuallist, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndividuallistBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block with id naming the view that was not found, and control goes to
    // the error path.
    missingId: {
      id = R.id.create_occurrence_individual_emptylist;
      View createOccurrenceIndividualEmptylist = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceIndividualEmptylist == null) {
        break missingId;
      }
      // The nested bind happens before the button and list are checked, so if it throws, those
      // later ids are never looked up.
      EmptylistLayoutBinding binding_createOccurrenceIndividualEmptylist = EmptylistLayoutBinding.bind(createOccurrenceIndividualEmptylist);

      id = R.id.create_occurrence_individual_fab;
      FloatingActionButton createOccurrenceIndividualFab = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceIndividualFab == null) {
        break missingId;
      }

      id = R.id.create_occurrence_individual_listview;
      RecyclerView createOccurrenceIndividualListview = ViewBindings.findChildViewById(rootView, id);
      if (createOccurrenceIndividualListview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root class throws
      // ClassCastException.
      return new FragmentIndividuallistBinding((ConstraintLayout) rootView,
          binding_createOccurrenceIndividualEmptylist, createOccurrenceIndividualFab,
          createOccurrenceIndividualListview);
    }
    // Builds the message from the resource name of the id held at the moment of the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
