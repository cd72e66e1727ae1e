/*
 * Binds the garrison appointment layout to typed fields, one of which is a nested binding for an
 * included empty-list view. bind finds the emptylist view first and wraps it with
 * EmptylistLayoutBinding.bind, then looks up the name TextView and the RecyclerView. inflate
 * inflates the layout and passes its root to bind.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class FragmentScheduleGarrisonAppointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding object, not a view. The views inside the empty-list part are reached through
   * it.
   */
  @NonNull
  public final EmptylistLayoutBinding emptylist;

  @NonNull
  public final TextView garrisonName;

  @NonNull
  public final RecyclerView listview;

  private FragmentScheduleGarrisonAppointBinding(@NonNull ConstraintLayout rootView,
                                                 @NonNull EmptylistLayoutBinding emptylist,
                                                 @NonNull TextView garrisonName,
                                                 @NonNull RecyclerView listview) {
    this.rootView = rootView;
    this.emptylist = emptylist;
    this.garrisonName = garrisonName;
    this.listview = listview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleGarrisonAppointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleGarrisonAppointBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
    // Inflates with attachToRoot false so the layout's own root is returned. Attaching is done
    // below and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_schedule_garrison_appoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleGarrisonAppointBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.emptylist;
      // Fetched as a plain View, because it is handed to EmptylistLayoutBinding.bind rather than
      // stored directly.
      View emptylist = ViewBindings.findChildViewById(rootView, id);
      if (emptylist == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything thrown by the nested bind surfaces before
      // garrison_name or listview is checked.
      EmptylistLayoutBinding binding_emptylist = EmptylistLayoutBinding.bind(emptylist);

      id = R.id.garrison_name;
      TextView garrisonName = ViewBindings.findChildViewById(rootView, id);
      if (garrisonName == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root is then cast to ConstraintLayout, so
      // a root of another type throws ClassCastException here.
      return new FragmentScheduleGarrisonAppointBinding((ConstraintLayout) rootView,
          binding_emptylist, garrisonName, listview);
    }
    // Reports the id held by the last failed lookup, converted to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
