/*
 * Binds the fragment_garrison_history layout, rooted at a ConstraintLayout, to three fields: an
 * included empty-list layout, a RecyclerView and a CircularProgressIndicator. bind finds each by
 * id in order and stops at the first missing one. The included view is wrapped in its own
 * EmptylistLayoutBinding before the remaining lookups run.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentGarrisonHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built from the included view, not the view itself.
   */
  @NonNull
  public final EmptylistLayoutBinding emptyList;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CircularProgressIndicator loading;

  /**
   * Private; bind is its only caller and passes it non-null parts.
   */
  private FragmentGarrisonHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptylistLayoutBinding emptyList, @NonNull RecyclerView list,
      @NonNull CircularProgressIndicator loading) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.list = list;
    this.loading = loading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGarrisonHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached and no container supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGarrisonHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's root, which bind expects.
    View root = inflater.inflate(R.layout.fragment_garrison_history, parent, false);
    // A true attachToParent requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGarrisonHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.empty_list;
      // Fetched as a plain View because only its id is checked here; its typed parts come from
      // EmptylistLayoutBinding.bind below.
      View emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      // Runs before list and loading are looked up, so anything this call throws comes before
      // those two lookups run.
      EmptylistLayoutBinding binding_emptyList = EmptylistLayoutBinding.bind(emptyList);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new FragmentGarrisonHistoryBinding((ConstraintLayout) rootView, binding_emptyList,
          list, loading);
    }
    // Reached only via a break, with id naming the first of empty_list, list or loading that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
