/*
 * Binds the garrison schedule layout to typed fields: a header area, a filter area, a title, a
 * RecyclerView, a nested empty-list binding, and five caption views each paired with a TextView
 * counter. inflate inflates the layout and passes its root to bind. bind looks up fifteen views in
 * a fixed order and wraps the empty-list view in its own binding. Only after that does it build
 * the instance, so every field is set whenever construction succeeds. A lookup that finds nothing
 * aborts with an exception naming that id.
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

public final class FragmentScheduleGarrisonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built from the view found under empty_list. Its inner views are reached
   * through it, not through fields here.
   */
  @NonNull
  public final EmptylistLayoutBinding emptyList;

  /**
   * filterLayout and headerLayout are both typed as ConstraintLayout, so the views under those ids
   * must be ConstraintLayouts, or the assignment in bind fails.
   */
  @NonNull
  public final ConstraintLayout filterLayout;

  @NonNull
  public final TextView garrisonTitle;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final RecyclerView listview;

  /**
   * Each caption is typed as a plain View, while its paired ...Counter field is a TextView, so
   * only the counters can take text without a cast. Caption and counter are looked up separately,
   * and only their names tie them together.
   */
  @NonNull
  public final View scheduleListCaptionDelayed;

  @NonNull
  public final TextView scheduleListCaptionDelayedCounter;

  @NonNull
  public final View scheduleListCaptionDone;

  @NonNull
  public final TextView scheduleListCaptionDoneCounter;

  @NonNull
  public final View scheduleListCaptionInProgress;

  @NonNull
  public final TextView scheduleListCaptionInProgressCounter;

  @NonNull
  public final View scheduleListCaptionNearby;

  @NonNull
  public final TextView scheduleListCaptionNearbyCounter;

  @NonNull
  public final View scheduleListCaptionTodo;

  @NonNull
  public final TextView scheduleListCaptionTodoCounter;

  /**
   * Private. bind is its only caller and passes the views in the order it looked them up.
   */
  private FragmentScheduleGarrisonBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull EmptylistLayoutBinding emptyList,
                                          @NonNull ConstraintLayout filterLayout,
                                          @NonNull TextView garrisonTitle,
                                          @NonNull ConstraintLayout headerLayout,
                                          @NonNull RecyclerView listview,
                                          @NonNull View scheduleListCaptionDelayed,
                                          @NonNull TextView scheduleListCaptionDelayedCounter,
                                          @NonNull View scheduleListCaptionDone,
                                          @NonNull TextView scheduleListCaptionDoneCounter,
                                          @NonNull View scheduleListCaptionInProgress,
                                          @NonNull TextView scheduleListCaptionInProgressCounter,
                                          @NonNull View scheduleListCaptionNearby,
                                          @NonNull TextView scheduleListCaptionNearbyCounter,
                                          @NonNull View scheduleListCaptionTodo,
                                          @NonNull TextView scheduleListCaptionTodoCounter) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.filterLayout = filterLayout;
    this.garrisonTitle = garrisonTitle;
    this.headerLayout = headerLayout;
    this.listview = listview;
    this.scheduleListCaptionDelayed = scheduleListCaptionDelayed;
    this.scheduleListCaptionDelayedCounter = scheduleListCaptionDelayedCounter;
    this.scheduleListCaptionDone = scheduleListCaptionDone;
    this.scheduleListCaptionDoneCounter = scheduleListCaptionDoneCounter;
    this.scheduleListCaptionInProgress = scheduleListCaptionInProgress;
    this.scheduleListCaptionInProgressCounter = scheduleListCaptionInProgressCounter;
    this.scheduleListCaptionNearby = scheduleListCaptionNearby;
    this.scheduleListCaptionNearbyCounter = scheduleListCaptionNearbyCounter;
    this.scheduleListCaptionTodo = scheduleListCaptionTodo;
    this.scheduleListCaptionTodoCounter = scheduleListCaptionTodoCounter;
  }

  /**
   * Returns the root already cast to ConstraintLayout in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleGarrisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleGarrisonBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
    // attachToRoot is false so that the layout's root, not parent, is returned and later cast in
    // bind.
    View root = inflater.inflate(R.layout.fragment_schedule_garrison, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a failed lookup leaves the view already added to parent.
      // This branch requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, in lookup order. If every id is
   * present but rootView is not a ConstraintLayout, it throws ClassCastException instead.
   */
  @NonNull
  public static FragmentScheduleGarrisonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break leaves this block with id set to the lookup that failed. The return is the only
    // other way out.
    missingId: {
      id = R.id.empty_list;
      // Fetched as a plain View, because only the nested binding built from it is stored.
      View emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      // The nested bind runs before any other lookup here, so anything it throws comes before
      // filter_layout is checked.
      EmptylistLayoutBinding binding_emptyList = EmptylistLayoutBinding.bind(emptyList);

      id = R.id.filter_layout;
      ConstraintLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.garrison_title;
      TextView garrisonTitle = ViewBindings.findChildViewById(rootView, id);
      if (garrisonTitle == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.schedule_list_caption_delayed;
      View scheduleListCaptionDelayed = ViewBindings.findChildViewById(rootView, id);
      if (scheduleListCaptionDelayed == null) {
        break missingId;
      }

      id = R.id.schedule_list_caption_delayed_counter;
      TextView scheduleListCaptionDelayedCounter = ViewBindings.findChildViewById(rootView, id);
      if (scheduleListCaptionDelayedCounter == null) {
        break missingId;
      }

      id = R.id.schedule_list_caption_done;
      View scheduleListCaptionDone = ViewBindings.findChildViewById(rootView, id);
      if (scheduleListCaptionDone == null) {
        break missingId;
      }

      id = R.id.schedule_list_caption_done_counter;
      TextView scheduleListCaptionDoneCounter = ViewBindings.findChildViewById(rootView, id);
      if (scheduleListCaptionDoneCounter == null) {
        break missingId;
      }

      id = R.id.schedule_list_caption_in_progress;
      View scheduleListCaptionInProgress = ViewBindings.findChildViewById(rootView, id);
      if (scheduleListCaptionInProgress == null) {
        break missingId;
      }

      id = R.id.schedule_list_caption_in_progress_counter;
      TextView scheduleListCaptionInProgressCounter = ViewBindings.findChildViewById(rootView, id);
      if (scheduleListCaptionInProgressCounter == null) {
        break missingId;
      }

      id = R.id.schedule_list_caption_nearby;
      View scheduleListCaptionNearby = ViewBindings.findChildViewById(rootView, id);
      if (scheduleListCaptionNearby == null) {
        break missingId;
      }

      id = R.id.schedule_list_caption_nearby_counter;
      TextView scheduleListCaptionNearbyCounter = ViewBindings.findChildViewById(rootView, id);
      if (scheduleListCaptionNearbyCounter == null) {
        break missingId;
      }

      id = R.id.schedule_list_caption_todo;
      View scheduleListCaptionTodo = ViewBindings.findChildViewById(rootView, id);
      if (scheduleListCaptionTodo == null) {
        break missingId;
      }

      id = R.id.schedule_list_caption_todo_counter;
      TextView scheduleListCaptionTodoCounter = ViewBindings.findChildViewById(rootView, id);
      if (scheduleListCaptionTodoCounter == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The root cast happens here, so a
      // root of another type with all ids present fails with ClassCastException.
      return new FragmentScheduleGarrisonBinding((ConstraintLayout) rootView, binding_emptyList,
          filterLayout, garrisonTitle, headerLayout, listview, scheduleListCaptionDelayed,
          scheduleListCaptionDelayedCounter, scheduleListCaptionDone,
          scheduleListCaptionDoneCounter, scheduleListCaptionInProgress,
          scheduleListCaptionInProgressCounter, scheduleListCaptionNearby,
          scheduleListCaptionNearbyCounter, scheduleListCaptionTodo, scheduleListCaptionTodoCounter);
    }
    // getResourceName turns the failed id into its package:id/entry name, for example
    // package:id/listview when the RecyclerView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, in line with the non-null fields, so the failure appears at
    // bind time rather than at a later use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
