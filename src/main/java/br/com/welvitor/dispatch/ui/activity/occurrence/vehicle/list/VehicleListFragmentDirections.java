/*
 * Builds the navigation action from the vehicle list screen to the vehicle form screen, carrying
 * the chosen vehicle's index as an integer argument. The static factory creates the action with
 * the index already stored, and the setter can overwrite it. getArguments copies the index into
 * the Bundle the navigation component hands to the destination, under the key vehicleIndex.
 * equals, hashCode and toString are all based on that index together with the fixed action id.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.vehicle.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.com.welvitor.dispatch.R;

import java.util.HashMap;

public class VehicleListFragmentDirections {
  private VehicleListFragmentDirections() {
  }

  @NonNull
  public static ActionVehicleListFragmentToVehicleFormFragment actionVehicleListFragmentToVehicleFormFragment(
      int vehicleIndex) {
    return new ActionVehicleListFragmentToVehicleFormFragment(vehicleIndex);
  }

  public static class ActionVehicleListFragmentToVehicleFormFragment implements NavDirections {
    /**
     * Raw map from argument names to boxed values; the constructor always fills vehicleIndex, so
     * the unboxing in getVehicleIndex finds a value.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionVehicleListFragmentToVehicleFormFragment(int vehicleIndex) {
      this.arguments.put("vehicleIndex", vehicleIndex);
    }

    @NonNull
    public ActionVehicleListFragmentToVehicleFormFragment setVehicleIndex(int vehicleIndex) {
      this.arguments.put("vehicleIndex", vehicleIndex);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key check keeps an absent argument out of the Bundle instead of unboxing a null.
      if (arguments.containsKey("vehicleIndex")) {
        int vehicleIndex = (int) arguments.get("vehicleIndex");
        __result.putInt("vehicleIndex", vehicleIndex);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_vehicleListFragment_to_vehicleFormFragment;
    }

    @SuppressWarnings("unchecked")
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
      ActionVehicleListFragmentToVehicleFormFragment that = (ActionVehicleListFragmentToVehicleFormFragment) object;
      // Two actions are equal only if both hold the index, the indexes match and the action ids
      // match.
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
      // Example: vehicleIndex 2 gives 31*1+2 = 33, and the result is then 31*33 plus the action
      // id.
      result = 31 * result + getVehicleIndex();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionVehicleListFragmentToVehicleFormFragment(actionId=" + getActionId() + "){"
          + "vehicleIndex=" + getVehicleIndex()
          + "}";
    }
  }
}
