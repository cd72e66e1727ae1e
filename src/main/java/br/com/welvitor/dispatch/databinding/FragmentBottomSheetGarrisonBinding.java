/*
 * Holds typed references to the views of the fragment_bottom_sheet_garrison layout: a
 * ConstraintLayout root with five FullWidthSelectionItem rows and three TextViews. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up all eight children by id and
 * reaches the private constructor only when every lookup succeeds, so a constructed instance never
 * carries a null field. Code that already has the tree can call bind directly and skip inflation.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.view.FullWidthSelectionItem;

public final class FragmentBottomSheetGarrisonBinding implements ViewBinding {
  /**
   * Root of the tree, cast to ConstraintLayout in bind; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FullWidthSelectionItem activity;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final FullWidthSelectionItem dispatch;

  @NonNull
  public final TextView garrisonMembers;

  @NonNull
  public final FullWidthSelectionItem gis;

  @NonNull
  public final FullWidthSelectionItem history;

  @NonNull
  public final TextView mobileProblemText;

  @NonNull
  public final FullWidthSelectionItem scheduleGarrison;

  private FragmentBottomSheetGarrisonBinding(@NonNull ConstraintLayout rootView,
      @NonNull FullWidthSelectionItem activity, @NonNull TextView bottomSheetTitle,
      @NonNull FullWidthSelectionItem dispatch, @NonNull TextView garrisonMembers,
      @NonNull FullWidthSelectionItem gis, @NonNull FullWidthSelectionItem history,
      @NonNull TextView mobileProblemText, @NonNull FullWidthSelectionItem scheduleGarrison) {
    this.rootView = rootView;
    this.activity = activity;
    this.bottomSheetTitle = bottomSheetTitle;
    this.dispatch = dispatch;
    this.garrisonMembers = garrisonMembers;
    this.gis = gis;
    this.history = history;
    this.mobileProblemText = mobileProblemText;
    this.scheduleGarrison = scheduleGarrison;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetGarrisonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout parameters are not applied until some
    // container later adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetGarrisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand afterwards. When
    // LayoutInflater attaches, it returns the parent rather than the inflated root, and bind needs
    // the root itself. The parent is still passed so the root's layout parameters are built for
    // it.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_garrison, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetGarrisonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding that view's id, so
    // the exception names only the first missing view in this order: activity first,
    // schedule_garrison last.
    missingId: {
      id = R.id.activity;
      FullWidthSelectionItem activity = ViewBindings.findChildViewById(rootView, id);
      if (activity == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.dispatch;
      FullWidthSelectionItem dispatch = ViewBindings.findChildViewById(rootView, id);
      if (dispatch == null) {
        break missingId;
      }

      id = R.id.garrison_members;
      TextView garrisonMembers = ViewBindings.findChildViewById(rootView, id);
      if (garrisonMembers == null) {
        break missingId;
      }

      id = R.id.gis;
      FullWidthSelectionItem gis = ViewBindings.findChildViewById(rootView, id);
      if (gis == null) {
        break missingId;
      }

      id = R.id.history;
      FullWidthSelectionItem history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.mobile_problem_text;
      TextView mobileProblemText = ViewBindings.findChildViewById(rootView, id);
      if (mobileProblemText == null) {
        break missingId;
      }

      id = R.id.schedule_garrison;
      FullWidthSelectionItem scheduleGarrison = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGarrison == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root element is a ConstraintLayout; otherwise
      // ClassCastException is raised here even though all eight children were found.
      return new FragmentBottomSheetGarrisonBinding((ConstraintLayout) rootView, activity,
          bottomSheetTitle, dispatch, garrisonMembers, gis, history, mobileProblemText,
          scheduleGarrison);
    }
    // Reached only through a break. getResourceName turns the int id into its full resource name,
    // for example one ending in id/garrison_members when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
