/*
 * Describes the one navigation action from the other-documents list to its form. The static
 * factory builds an action that carries otherDocumentIndex in a HashMap. getArguments turns that
 * map into the Bundle delivered to the form, and getActionId names the navigation action to run.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.otherdocuments.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.com.welvitor.dispatch.R;

import java.util.HashMap;

public class OtherDocumentsListFragmentDirections {
  private OtherDocumentsListFragmentDirections() {
  }

  /**
   * Every action made here holds the index, because the private constructor always puts it.
   */
  @NonNull
  public static ActionOtherDocumentsListFragmentToOtherDocumentsFormFragment actionOtherDocumentsListFragmentToOtherDocumentsFormFragment(
      int otherDocumentIndex) {
    return new ActionOtherDocumentsListFragmentToOtherDocumentsFormFragment(otherDocumentIndex);
  }

  public static class ActionOtherDocumentsListFragmentToOtherDocumentsFormFragment implements NavDirections {
    /**
     * The key string matches the one the form's args read from the Bundle, so the value written in
     * getArguments reaches the form.
     */
    private final HashMap arguments = new HashMap();

    private ActionOtherDocumentsListFragmentToOtherDocumentsFormFragment(int otherDocumentIndex) {
      this.arguments.put("otherDocumentIndex", otherDocumentIndex);
    }

    @NonNull
    public ActionOtherDocumentsListFragmentToOtherDocumentsFormFragment setOtherDocumentIndex(
        int otherDocumentIndex) {
      // Overwrites the index in place and returns this, so calls can be chained before navigating.
      this.arguments.put("otherDocumentIndex", otherDocumentIndex);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on each call, so changing the returned Bundle does not alter the
      // action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("otherDocumentIndex")) {
        int otherDocumentIndex = (int) arguments.get("otherDocumentIndex");
        __result.putInt("otherDocumentIndex", otherDocumentIndex);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Gives the same id for every instance, so two actions differ only by their index.
      return R.id.action_otherDocumentsListFragment_to_otherDocumentsFormFragment;
    }

    @SuppressWarnings("unchecked")
    public int getOtherDocumentIndex() {
      return (int) arguments.get("otherDocumentIndex");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionOtherDocumentsListFragmentToOtherDocumentsFormFragment that = (ActionOtherDocumentsListFragmentToOtherDocumentsFormFragment) object;
      if (arguments.containsKey("otherDocumentIndex") != that.arguments.containsKey("otherDocumentIndex")) {
        return false;
      }
      if (getOtherDocumentIndex() != that.getOtherDocumentIndex()) {
        return false;
      }
      // The action id is compared as well, although it is the same for every instance of this
      // class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: index 2 gives 31 * 1 + 2 = 33, then 31 * 33 + the action id.
      result = 31 * result + getOtherDocumentIndex();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOtherDocumentsListFragmentToOtherDocumentsFormFragment(actionId=" + getActionId() + "){"
          + "otherDocumentIndex=" + getOtherDocumentIndex()
          + "}";
    }
  }
}
