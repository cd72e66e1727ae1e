/*
 * Builds the navigation actions that leave the apprehension list: one toward the apprehension form
 * carrying apprehensionIndex and one toward the vehicle form carrying vehicleIndex. Each static
 * factory makes an action object that stores its int in a private map and lets callers replace it
 * through a chaining setter. The action exposes the int to navigation through getArguments as a
 * Bundle, along with the action id. equals and hashCode combine the argument with the action id,
 * so two actions match only when they share both.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.apprehension.list;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.com.welvitor.dispatch.R;

import java.util.HashMap;

public class ApprehensionListFragmentDirections {
  private ApprehensionListFragmentDirections() {
  }

  @NonNull
  public static ActionApprehensionListFragmentToApprehensionFormFragment actionApprehensionListFragmentToApprehensionFormFragment(
      int apprehensionIndex) {
    return new ActionApprehensionListFragmentToApprehensionFormFragment(apprehensionIndex);
  }

  @NonNull
  public static ActionApprehensionListFragmentToVehicleFormFragment actionApprehensionListFragmentToVehicleFormFragment(
      int vehicleIndex) {
    return new ActionApprehensionListFragmentToVehicleFormFragment(vehicleIndex);
  }

  public static class ActionApprehensionListFragmentToApprehensionFormFragment implements NavDirections {
    /**
     * Boxed argument values keyed by the names the destination reads; the constructor always fills
     * the key.
     */
    private final HashMap arguments = new HashMap();

    private ActionApprehensionListFragmentToApprehensionFormFragment(int apprehensionIndex) {
      this.arguments.put("apprehensionIndex", apprehensionIndex);
    }

    @NonNull
    public ActionApprehensionListFragmentToApprehensionFormFragment setApprehensionIndex(int apprehensionIndex) {
      this.arguments.put("apprehensionIndex", apprehensionIndex);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always sets the key, so the bundle carries the index under the name
      // ApprehensionFormFragmentArgs.fromBundle requires.
      if (arguments.containsKey("apprehensionIndex")) {
        int apprehensionIndex = (int) arguments.get("apprehensionIndex");
        __result.putInt("apprehensionIndex", apprehensionIndex);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // The navigation graph entry with this id decides the destination and any options.
      return R.id.action_apprehensionListFragment_to_apprehensionFormFragment;
    }

    public int getApprehensionIndex() {
      return (int) arguments.get("apprehensionIndex");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionApprehensionListFragmentToApprehensionFormFragment that = (ActionApprehensionListFragmentToApprehensionFormFragment) object;
      // Key presence, index value and action id must all match for two actions to be equal.
      if (arguments.containsKey("apprehensionIndex") != that.arguments.containsKey("apprehensionIndex")) {
        return false;
      }
      if (getApprehensionIndex() != that.getApprehensionIndex()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The result is 31 * (31 + index) + actionId, so index 0 gives 961 + actionId.
      result = 31 * result + getApprehensionIndex();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionApprehensionListFragmentToApprehensionFormFragment(actionId=" + getActionId() + "){"
          + "apprehensionIndex=" + getApprehensionIndex()
          + "}";
    }
  }

  public static class ActionApprehensionListFragmentToVehicleFormFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Works like the apprehension action but with vehicleIndex; nothing in this type checks the
     * index against any list.
     */
    private ActionApprehensionListFragmentToVehicleFormFragment(int vehicleIndex) {
      this.arguments.put("vehicleIndex", vehicleIndex);
    }

    @NonNull
    public ActionApprehensionListFragmentToVehicleFormFragment setVehicleIndex(int vehicleIndex) {
      this.arguments.put("vehicleIndex", vehicleIndex);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always present after construction, so the bundle carries exactly one int under
      // vehicleIndex.
      if (arguments.containsKey("vehicleIndex")) {
        int vehicleIndex = (int) arguments.get("vehicleIndex");
        __result.putInt("vehicleIndex", vehicleIndex);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Id of the vehicle form action; equals compares it and hashCode mixes it in.
      return R.id.action_apprehensionListFragment_to_vehicleFormFragment;
    }

    public int getVehicleIndex() {
      return (int) arguments.get("vehicleIndex");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionApprehensionListFragmentToVehicleFormFragment that = (ActionApprehensionListFragmentToVehicleFormFragment) object;
      if (arguments.containsKey("vehicleIndex") != that.arguments.containsKey("vehicleIndex")) {
        return false;
      }
      if (getVehicleIndex() != that.getVehicleIndex()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Same scheme as the apprehension action: index 3 gives 961 + 93 + actionId.
      result = 31 * result + getVehicleIndex();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionApprehensionListFragmentToVehicleFormFragment(actionId=" + getActionId() + "){"
          + "vehicleIndex=" + getVehicleIndex()
          + "}";
    }
  }
}
