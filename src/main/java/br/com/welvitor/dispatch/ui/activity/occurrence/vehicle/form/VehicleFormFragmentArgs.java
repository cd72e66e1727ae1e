/*
 * Holds the single required int argument vehicleIndex for a navigation destination in a raw
 * HashMap. fromBundle and fromSavedStateHandle fill the map from saved state and throw
 * IllegalArgumentException when the key is missing. The nested Builder fills it directly from an
 * int or by copying an existing instance. toBundle and toSavedStateHandle write the value back
 * under the same key. equals, hashCode and toString all work from getVehicleIndex.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.vehicle.form;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class VehicleFormFragmentArgs implements NavArgs {
  /**
   * Because the from methods throw without the key and both Builder constructors supply it, every
   * instance holds vehicleIndex.
   */
  private final HashMap arguments = new HashMap();

  private VehicleFormFragmentArgs() {
  }

  /**
   * Reached only from Builder.build; putAll copies the builder's entries so the two maps stay
   * independent.
   */
  private VehicleFormFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VehicleFormFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VehicleFormFragmentArgs __result = new VehicleFormFragmentArgs();
    // The class loader is set before the first read so the Bundle can unmarshal values that need
    // this app's classes.
    bundle.setClassLoader(VehicleFormFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("vehicleIndex")) {
      int vehicleIndex;
      // getInt returns a primitive, so the stored value is always a non-null Integer.
      vehicleIndex = bundle.getInt("vehicleIndex");
      __result.arguments.put("vehicleIndex", vehicleIndex);
    } else {
      throw new IllegalArgumentException("Required argument \"vehicleIndex\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VehicleFormFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    VehicleFormFragmentArgs __result = new VehicleFormFragmentArgs();
    if (savedStateHandle.contains("vehicleIndex")) {
      int vehicleIndex;
      // The result is unboxed to int, so a key mapped to null throws NullPointerException rather
      // than the missing-argument exception.
      vehicleIndex = savedStateHandle.get("vehicleIndex");
      __result.arguments.put("vehicleIndex", vehicleIndex);
    } else {
      throw new IllegalArgumentException("Required argument \"vehicleIndex\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getVehicleIndex() {
    // Unboxes the stored Integer; the key is guaranteed by construction, so this does not unbox a
    // null.
    return (int) arguments.get("vehicleIndex");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Uses the key fromBundle reads, so an instance written with toBundle can be restored with
    // fromBundle.
    if (arguments.containsKey("vehicleIndex")) {
      int vehicleIndex = (int) arguments.get("vehicleIndex");
      __result.putInt("vehicleIndex", vehicleIndex);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("vehicleIndex")) {
      int vehicleIndex = (int) arguments.get("vehicleIndex");
      // Uses the key fromSavedStateHandle reads, so the pair round-trips the same way as the
      // Bundle methods.
      __result.set("vehicleIndex", vehicleIndex);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    VehicleFormFragmentArgs that = (VehicleFormFragmentArgs) object;
    // Presence of the key is checked before the values, so the later comparison only runs when
    // both sides have the key.
    if (arguments.containsKey("vehicleIndex") != that.arguments.containsKey("vehicleIndex")) {
      return false;
    }
    if (getVehicleIndex() != that.getVehicleIndex()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: vehicleIndex 7 gives 31 * 1 + 7 = 38, matching equals, which compares only this
    // value.
    result = 31 * result + getVehicleIndex();
    return result;
  }

  @Override
  public String toString() {
    return "VehicleFormFragmentArgs{"
        + "vehicleIndex=" + getVehicleIndex()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(VehicleFormFragmentArgs original) {
      // The original's map is copied, so later setVehicleIndex calls on this builder leave the
      // original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(int vehicleIndex) {
      this.arguments.put("vehicleIndex", vehicleIndex);
    }

    @NonNull
    public VehicleFormFragmentArgs build() {
      // Each build call makes a new instance from the builder's current map, so one builder can
      // produce several independent args.
      VehicleFormFragmentArgs result = new VehicleFormFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setVehicleIndex(int vehicleIndex) {
      this.arguments.put("vehicleIndex", vehicleIndex);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getVehicleIndex() {
      return (int) arguments.get("vehicleIndex");
    }
  }
}
