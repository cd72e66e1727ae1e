/*
 * Holds the one required int argument, individualIndex, and moves it between a Bundle or
 * SavedStateHandle and a typed getter. The value lives in a raw HashMap under the key
 * "individualIndex". fromBundle and fromSavedStateHandle fill the map and throw
 * IllegalArgumentException when the key is absent, while toBundle and toSavedStateHandle write it
 * back only if it is present. The nested Builder keeps its own map and copies the entries into a
 * new instance on build, so later builder changes leave built objects unchanged. equals, hashCode
 * and toString all read the value through getIndividualIndex.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class IndividualFormFragmentArgs implements NavArgs {
  /**
   * Maps the argument name to its boxed Integer value; this is the only state, and every accessor,
   * equals and hashCode read it.
   */
  private final HashMap arguments = new HashMap();

  private IndividualFormFragmentArgs() {
  }

  /**
   * Copies the entries, so the Builder's map and this one stay independent.
   */
  private IndividualFormFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static IndividualFormFragmentArgs fromBundle(@NonNull Bundle bundle) {
    IndividualFormFragmentArgs __result = new IndividualFormFragmentArgs();
    // Sets the loader the bundle uses when it unparcels values.
    bundle.setClassLoader(IndividualFormFragmentArgs.class.getClassLoader());
    // The check is for presence, not value: 0 is a valid index, but a missing key fails because
    // the argument has no default.
    if (bundle.containsKey("individualIndex")) {
      int individualIndex;
      individualIndex = bundle.getInt("individualIndex");
      __result.arguments.put("individualIndex", individualIndex);
    } else {
      throw new IllegalArgumentException("Required argument \"individualIndex\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static IndividualFormFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    IndividualFormFragmentArgs __result = new IndividualFormFragmentArgs();
    if (savedStateHandle.contains("individualIndex")) {
      int individualIndex;
      // The stored value is boxed; assigning it to an int unboxes it.
      individualIndex = savedStateHandle.get("individualIndex");
      __result.arguments.put("individualIndex", individualIndex);
    } else {
      throw new IllegalArgumentException("Required argument \"individualIndex\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getIndividualIndex() {
    return (int) arguments.get("individualIndex");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only when it is present, mirroring the factories' check.
    if (arguments.containsKey("individualIndex")) {
      int individualIndex = (int) arguments.get("individualIndex");
      __result.putInt("individualIndex", individualIndex);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("individualIndex")) {
      int individualIndex = (int) arguments.get("individualIndex");
      __result.set("individualIndex", individualIndex);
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
    IndividualFormFragmentArgs that = (IndividualFormFragmentArgs) object;
    // Presence is compared before the value is read.
    if (arguments.containsKey("individualIndex") != that.arguments.containsKey("individualIndex")) {
      return false;
    }
    if (getIndividualIndex() != that.getIndividualIndex()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: index 5 gives 31 * 1 + 5 = 36.
    result = 31 * result + getIndividualIndex();
    return result;
  }

  @Override
  public String toString() {
    return "IndividualFormFragmentArgs{"
        + "individualIndex=" + getIndividualIndex()
        + "}";
  }

  /**
   * Starts from an existing instance or from an index; setIndividualIndex overwrites the value and
   * returns the builder for chaining.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull IndividualFormFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(int individualIndex) {
      this.arguments.put("individualIndex", individualIndex);
    }

    @NonNull
    public IndividualFormFragmentArgs build() {
      IndividualFormFragmentArgs result = new IndividualFormFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIndividualIndex(int individualIndex) {
      this.arguments.put("individualIndex", individualIndex);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getIndividualIndex() {
      return (int) arguments.get("individualIndex");
    }
  }
}
