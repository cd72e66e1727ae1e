/*
 * Holds the single int argument apprehensionIndex for the apprehension form and converts it
 * between a Bundle, a SavedStateHandle and a typed getter. Instances come from fromBundle or
 * fromSavedStateHandle, which both reject a missing key, or from the Builder, whose constructor
 * takes the index up front. Every path fills the same untyped map keyed by the argument name.
 * toBundle and toSavedStateHandle write the value back under that key, so a round trip yields an
 * equal object.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.apprehension.form;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ApprehensionFormFragmentArgs implements NavArgs {
  /**
   * Values are boxed Integers keyed by argument name; the getters unbox them with a cast, so
   * reading a key that was never put throws NullPointerException.
   */
  private final HashMap arguments = new HashMap();

  private ApprehensionFormFragmentArgs() {
  }

  private ApprehensionFormFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static ApprehensionFormFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ApprehensionFormFragmentArgs __result = new ApprehensionFormFragmentArgs();
    // Sets the class loader the bundle uses when unparceling its contents, before any key is read.
    bundle.setClassLoader(ApprehensionFormFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("apprehensionIndex")) {
      int apprehensionIndex;
      apprehensionIndex = bundle.getInt("apprehensionIndex");
      __result.arguments.put("apprehensionIndex", apprehensionIndex);
    } else {
      // The argument has no default, so a bundle without the key is rejected instead of producing
      // an object whose getter would throw later.
      throw new IllegalArgumentException("Required argument \"apprehensionIndex\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  @NonNull
  public static ApprehensionFormFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ApprehensionFormFragmentArgs __result = new ApprehensionFormFragmentArgs();
    if (savedStateHandle.contains("apprehensionIndex")) {
      int apprehensionIndex;
      // get returns the stored object, which is unboxed into int here; a key that is present but
      // holds null throws NullPointerException at this assignment.
      apprehensionIndex = savedStateHandle.get("apprehensionIndex");
      __result.arguments.put("apprehensionIndex", apprehensionIndex);
    } else {
      throw new IllegalArgumentException("Required argument \"apprehensionIndex\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public int getApprehensionIndex() {
    // Unboxes the stored Integer; every factory and Builder path puts the key, so the value is
    // present for instances made here.
    return (int) arguments.get("apprehensionIndex");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // For instances made by this class the key is always present, so the bundle gets exactly one
    // int under apprehensionIndex.
    if (arguments.containsKey("apprehensionIndex")) {
      int apprehensionIndex = (int) arguments.get("apprehensionIndex");
      __result.putInt("apprehensionIndex", apprehensionIndex);
    }
    return __result;
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("apprehensionIndex")) {
      int apprehensionIndex = (int) arguments.get("apprehensionIndex");
      __result.set("apprehensionIndex", apprehensionIndex);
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
    ApprehensionFormFragmentArgs that = (ApprehensionFormFragmentArgs) object;
    // Two instances are equal only when both have or both lack the index and their values then
    // match; the value check unboxes, so it assumes the key is present.
    if (arguments.containsKey("apprehensionIndex") != that.arguments.containsKey("apprehensionIndex")) {
      return false;
    }
    if (getApprehensionIndex() != that.getApprehensionIndex()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash is 31 + index, so index 2 gives 33; it matches equals, which compares only that
    // value.
    result = 31 * result + getApprehensionIndex();
    return result;
  }

  @Override
  public String toString() {
    return "ApprehensionFormFragmentArgs{"
        + "apprehensionIndex=" + getApprehensionIndex()
        + "}";
  }

  /**
   * Builds instances for navigation calls; the int constructor ensures the required index is set
   * before build.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(int apprehensionIndex) {
      this.arguments.put("apprehensionIndex", apprehensionIndex);
    }

    /**
     * Copies the original's entries, and build copies them again, so later setters change neither
     * the original nor objects already built.
     */
    public Builder(@NonNull ApprehensionFormFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public ApprehensionFormFragmentArgs build() {
      ApprehensionFormFragmentArgs result = new ApprehensionFormFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setApprehensionIndex(int apprehensionIndex) {
      this.arguments.put("apprehensionIndex", apprehensionIndex);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getApprehensionIndex() {
      return (int) arguments.get("apprehensionIndex");
    }
  }
}
