/*
 * Binds the garrison-list screen, whose root is a SwipeRefreshLayout. The root wraps a recycler
 * list, an empty-list section, a filter button, and five caption views, each paired with a counter
 * text. Both inflate overloads pass the new root to bind. bind looks up fourteen children in
 * order, stops at the first absent id, and throws with its resource name. The root also fills the
 * swipe-refresh field, and the empty-list section is stored as a nested binding, so its widgets
 * are reached through that object.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityGarrisonListBinding implements ViewBinding {
  /**
   * Same object as garrisonListSwipeRefresh; getRoot returns it typed as SwipeRefreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FloatingActionButton filterFab;

  /**
   * The five caption fields are plain View and are never cast, so any widget type at those ids is
   * accepted. Their counters are TextViews and do fail the cast if the id names another type.
   */
  @NonNull
  public final View garrisonListCaptionAvailable;

  @NonNull
  public final TextView garrisonListCaptionAvailableCounter;

  /**
   * bind casts the view at this id to ConstraintLayout, so the layout must use that class or a
   * subclass there.
   */
  @NonNull
  public final ConstraintLayout garrisonListCaptionHorizontalscrollview;

  @NonNull
  public final View garrisonListCaptionOngoing;

  @NonNull
  public final TextView garrisonListCaptionOngoingCounter;

  @NonNull
  public final View garrisonListCaptionPanic;

  @NonNull
  public final TextView garrisonListCaptionPanicCounter;

  @NonNull
  public final View garrisonListCaptionStop;

  @NonNull
  public final TextView garrisonListCaptionStopCounter;

  @NonNull
  public final View garrisonListCaptionSupport;

  @NonNull
  public final TextView garrisonListCaptionSupportCounter;

  /**
   * Refers to the root itself rather than to a child; no id is searched for it.
   */
  @NonNull
  public final SwipeRefreshLayout garrisonListSwipeRefresh;

  /**
   * Nested binding wrapping the included empty-list section, so its own widgets are reached
   * through this field rather than through a raw view.
   */
  @NonNull
  public final EmptylistLayoutBinding ledGarrisonsEmptylist;

  /**
   * Required like the rest, so a layout without the list fails in bind rather than later at first
   * use.
   */
  @NonNull
  public final RecyclerView ledGarrisonsListview;

  /**
   * Private, so every instance comes from bind with all sixteen references already resolved.
   */
  private ActivityGarrisonListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FloatingActionButton filterFab, @NonNull View garrisonListCaptionAvailable,
      @NonNull TextView garrisonListCaptionAvailableCounter,
      @NonNull ConstraintLayout garrisonListCaptionHorizontalscrollview,
      @NonNull View garrisonListCaptionOngoing, @NonNull TextView garrisonListCaptionOngoingCounter,
      @NonNull View garrisonListCaptionPanic, @NonNull TextView garrisonListCaptionPanicCounter,
      @NonNull View garrisonListCaptionStop, @NonNull TextView garrisonListCaptionStopCounter,
      @NonNull View garrisonListCaptionSupport,
      @NonNull TextView garrisonListCaptionSupportCounter,
      @NonNull SwipeRefreshLayout garrisonListSwipeRefresh,
      @NonNull EmptylistLayoutBinding ledGarrisonsEmptylist,
      @NonNull RecyclerView ledGarrisonsListview) {
    this.rootView = rootView;
    this.filterFab = filterFab;
    this.garrisonListCaptionAvailable = garrisonListCaptionAvailable;
    this.garrisonListCaptionAvailableCounter = garrisonListCaptionAvailableCounter;
    this.garrisonListCaptionHorizontalscrollview = garrisonListCaptionHorizontalscrollview;
    this.garrisonListCaptionOngoing = garrisonListCaptionOngoing;
    this.garrisonListCaptionOngoingCounter = garrisonListCaptionOngoingCounter;
    this.garrisonListCaptionPanic = garrisonListCaptionPanic;
    this.garrisonListCaptionPanicCounter = garrisonListCaptionPanicCounter;
    this.garrisonListCaptionStop = garrisonListCaptionStop;
    this.garrisonListCaptionStopCounter = garrisonListCaptionStopCounter;
    this.garrisonListCaptionSupport = garrisonListCaptionSupport;
    this.garrisonListCaptionSupportCounter = garrisonListCaptionSupportCounter;
    this.garrisonListSwipeRefresh = garrisonListSwipeRefresh;
    this.ledGarrisonsEmptylist = ledGarrisonsEmptylist;
    this.ledGarrisonsListview = ledGarrisonsListview;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGarrisonListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGarrisonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the returned view is this layout's root rather than parent. parent
    // only supplies layout params, and addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.activity_garrison_list, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGarrisonListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Order matters for error reporting, because only the first absent id in this sequence is
      // named. For example, with both filter_fab and led_garrisons_listview missing, the message
      // names filter_fab.
      id = R.id.filter_fab;
      FloatingActionButton filterFab = ((FloatingActionButton) ViewBindings.findChildViewById(rootView, id));
      if (filterFab == null) {
        break missingId;
      }

      id = R.id.garrison_list_caption_available;
      View garrisonListCaptionAvailable = ViewBindings.findChildViewById(rootView, id);
      if (garrisonListCaptionAvailable == null) {
        break missingId;
      }

      id = R.id.garrison_list_caption_available_counter;
      TextView garrisonListCaptionAvailableCounter = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (garrisonListCaptionAvailableCounter == null) {
        break missingId;
      }

      id = R.id.garrison_list_caption_horizontalscrollview;
      ConstraintLayout garrisonListCaptionHorizontalscrollview = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id));
      if (garrisonListCaptionHorizontalscrollview == null) {
        break missingId;
      }

      id = R.id.garrison_list_caption_ongoing;
      View garrisonListCaptionOngoing = ViewBindings.findChildViewById(rootView, id);
      if (garrisonListCaptionOngoing == null) {
        break missingId;
      }

      id = R.id.garrison_list_caption_ongoing_counter;
      TextView garrisonListCaptionOngoingCounter = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (garrisonListCaptionOngoingCounter == null) {
        break missingId;
      }

      id = R.id.garrison_list_caption_panic;
      View garrisonListCaptionPanic = ViewBindings.findChildViewById(rootView, id);
      if (garrisonListCaptionPanic == null) {
        break missingId;
      }

      id = R.id.garrison_list_caption_panic_counter;
      TextView garrisonListCaptionPanicCounter = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (garrisonListCaptionPanicCounter == null) {
        break missingId;
      }

      id = R.id.garrison_list_caption_stop;
      View garrisonListCaptionStop = ViewBindings.findChildViewById(rootView, id);
      if (garrisonListCaptionStop == null) {
        break missingId;
      }

      id = R.id.garrison_list_caption_stop_counter;
      TextView garrisonListCaptionStopCounter = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (garrisonListCaptionStopCounter == null) {
        break missingId;
      }

      id = R.id.garrison_list_caption_support;
      View garrisonListCaptionSupport = ViewBindings.findChildViewById(rootView, id);
      if (garrisonListCaptionSupport == null) {
        break missingId;
      }

      id = R.id.garrison_list_caption_support_counter;
      TextView garrisonListCaptionSupportCounter = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (garrisonListCaptionSupportCounter == null) {
        break missingId;
      }

      // Taken from the root by cast instead of by id, since this field is the root itself. A root
      // of another type throws ClassCastException here, before the last two lookups run.
      SwipeRefreshLayout garrisonListSwipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.led_garrisons_emptylist;
      // Kept as a plain View first so the null check covers the include. Its typed children come
      // from EmptylistLayoutBinding.bind on the next line.
      View ledGarrisonsEmptylist = ViewBindings.findChildViewById(rootView, id);
      if (ledGarrisonsEmptylist == null) {
        break missingId;
      }
      EmptylistLayoutBinding binding_ledGarrisonsEmptylist = EmptylistLayoutBinding.bind(ledGarrisonsEmptylist);

      id = R.id.led_garrisons_listview;
      RecyclerView ledGarrisonsListview = ((RecyclerView) ViewBindings.findChildViewById(rootView, id));
      if (ledGarrisonsListview == null) {
        break missingId;
      }

      // The root is cast again here. It is the same object already stored as
      // garrisonListSwipeRefresh, so both fields point at one view.
      return new ActivityGarrisonListBinding((SwipeRefreshLayout) rootView, filterFab,
          garrisonListCaptionAvailable, garrisonListCaptionAvailableCounter,
          garrisonListCaptionHorizontalscrollview, garrisonListCaptionOngoing,
          garrisonListCaptionOngoingCounter, garrisonListCaptionPanic,
          garrisonListCaptionPanicCounter, garrisonListCaptionStop, garrisonListCaptionStopCounter,
          garrisonListCaptionSupport, garrisonListCaptionSupportCounter, garrisonListSwipeRefresh,
          binding_ledGarrisonsEmptylist, ledGarrisonsListview);
    }
    // Example: if only the support counter is absent, every earlier lookup succeeds and id is left
    // at R.id.garrison_list_caption_support_counter. The message then ends with
    // id/garrison_list_caption_support_counter.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never hold a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
