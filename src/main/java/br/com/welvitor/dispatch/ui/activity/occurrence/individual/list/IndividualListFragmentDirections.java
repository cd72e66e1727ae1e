/*
 * Builds the navigation action from the individual list to the individual form, carrying
 * individualIndex. The static factory returns an action object: getActionId names the graph
 * action, and getArguments writes the index with putInt under "individualIndex". That is the same
 * key and type that IndividualFormFragmentArgs.fromBundle reads.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.individual.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.com.welvitor.dispatch.R;

import java.util.HashMap;

public class IndividualListFragmentDirections {
  /**
   * Not instantiable; callers use only the static factory.
   */
  private IndividualListFragmentDirections() {
  }

  @NonNull
  public static ActionIndividualListFragmentToIndividualFormFragment actionIndividualListFragmentToIndividualFormFragment(
      int individualIndex) {
    return new ActionIndividualListFragmentToIndividualFormFragment(individualIndex);
  }

  @SuppressWarnings("unchecked")
  public static class ActionIndividualListFragmentToIndividualFormFragment implements NavDirections {
    /**
     * Maps the argument name to its boxed value and is filled by the constructor.
     */
    private final HashMap arguments = new HashMap();

    private ActionIndividualListFragmentToIndividualFormFragment(int individualIndex) {
      this.arguments.put("individualIndex", individualIndex);
    }

    /**
     * Overwrites the index and returns the same action for chaining.
     */
    @NonNull
    public ActionIndividualListFragmentToIndividualFormFragment setIndividualIndex(
        int individualIndex) {
      this.arguments.put("individualIndex", individualIndex);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor stores the key and nothing removes it, so the index is always written.
      if (arguments.containsKey("individualIndex")) {
        int individualIndex = (int) arguments.get("individualIndex");
        __result.putInt("individualIndex", individualIndex);
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      // The id of the list-to-form action in the navigation resources.
      return R.id.action_individualListFragment_to_individualFormFragment;
    }

    @SuppressWarnings("unchecked")
    public int getIndividualIndex() {
      return (int) arguments.get("individualIndex");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionIndividualListFragmentToIndividualFormFragment that = (ActionIndividualListFragmentToIndividualFormFragment) object;
      if (arguments.containsKey("individualIndex") != that.arguments.containsKey("individualIndex")) {
        return false;
      }
      if (getIndividualIndex() != that.getIndividualIndex()) {
        return false;
      }
      // Equal indices are not enough; the action id must also match.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Example: index 2 with action id A gives 31 * (31 * 1 + 2) + A = 1023 + A.
      int result = 1;
      result = 31 * result + getIndividualIndex();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionIndividualListFragmentToIndividualFormFragment(actionId=" + getActionId() + "){"
          + "individualIndex=" + getIndividualIndex()
          + "}";
    }
  }
}
