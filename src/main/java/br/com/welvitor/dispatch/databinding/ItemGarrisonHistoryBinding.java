/*
 * Wraps an inflated item_garrison_history row, whose root is a ConstraintLayout, exposing its four
 * text views plus the root. The inflate overloads inflate the layout and hand it to bind. bind
 * resolves each text view by id before the private constructor runs and throws if one is absent.
 * The root appears twice, as rootView and as itemOccurrenceConstraintlayout.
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

public final class ItemGarrisonHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkbook;

  @NonNull
  public final TextView dtStart;

  @NonNull
  public final ConstraintLayout itemOccurrenceConstraintlayout;

  @NonNull
  public final TextView nature;

  @NonNull
  public final TextView place;

  /**
   * Reachable only from bind, which has already null-checked every TextView argument.
   */
  private ItemGarrisonHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkbook, @NonNull TextView dtStart,
      @NonNull ConstraintLayout itemOccurrenceConstraintlayout, @NonNull TextView nature,
      @NonNull TextView place) {
    this.rootView = rootView;
    this.checkbook = checkbook;
    this.dtStart = dtStart;
    this.itemOccurrenceConstraintlayout = itemOccurrenceConstraintlayout;
    this.nature = nature;
    this.place = place;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGarrisonHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGarrisonHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root LayoutParams for that parent while
    // still returning the row itself, which bind needs.
    View root = inflater.inflate(R.layout.item_garrison_history, parent, false);
    // addView is called on parent here, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGarrisonHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.checkbook;
      TextView checkbook = ViewBindings.findChildViewById(rootView, id);
      if (checkbook == null) {
        break missingId;
      }

      id = R.id.dt_start;
      TextView dtStart = ViewBindings.findChildViewById(rootView, id);
      if (dtStart == null) {
        break missingId;
      }

      // The root serves as this field, so no lookup or null check is needed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout itemOccurrenceConstraintlayout = (ConstraintLayout) rootView;

      id = R.id.nature;
      TextView nature = ViewBindings.findChildViewById(rootView, id);
      if (nature == null) {
        break missingId;
      }

      id = R.id.place;
      TextView place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      return new ItemGarrisonHistoryBinding((ConstraintLayout) rootView, checkbook, dtStart,
          itemOccurrenceConstraintlayout, nature, place);
    }
    // Reached only after a break, with id naming the view that was not found; getResourceName
    // gives its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
