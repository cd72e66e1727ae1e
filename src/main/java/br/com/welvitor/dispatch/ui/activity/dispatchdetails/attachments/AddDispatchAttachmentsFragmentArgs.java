/*
 * Holds the dispatch id argument of the add-attachments screen and converts it between an internal
 * map, a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle require the
 * "dispatchId" key and throw IllegalArgumentException when it is absent. toBundle and
 * toSavedStateHandle write it back under the same key. Builder copies an existing instance's map,
 * or starts from a given id, so a caller can change the id and build a new instance while the
 * original stays unchanged.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails.attachments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AddDispatchAttachmentsFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name. Every public way of creating an instance puts "dispatchId" here or
   * throws, so readers can rely on the key being present.
   */
  private final HashMap arguments = new HashMap();

  private AddDispatchAttachmentsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private AddDispatchAttachmentsFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later setDispatchId calls on the Builder do not reach an instance it
    // already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AddDispatchAttachmentsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddDispatchAttachmentsFragmentArgs __result = new AddDispatchAttachmentsFragmentArgs();
    // Sets the class loader the bundle uses when it unparcels its values, before any of them is
    // read.
    bundle.setClassLoader(AddDispatchAttachmentsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("dispatchId")) {
      long dispatchId;
      // Presence was checked first, so getLong's default of 0 for a missing key is never what gets
      // stored.
      dispatchId = bundle.getLong("dispatchId");
      __result.arguments.put("dispatchId", dispatchId);
    } else {
      throw new IllegalArgumentException("Required argument \"dispatchId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AddDispatchAttachmentsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AddDispatchAttachmentsFragmentArgs __result = new AddDispatchAttachmentsFragmentArgs();
    if (savedStateHandle.contains("dispatchId")) {
      long dispatchId;
      // The handle returns the stored object, which is unboxed into a primitive long before being
      // kept as a Long in the map.
      dispatchId = savedStateHandle.get("dispatchId");
      __result.arguments.put("dispatchId", dispatchId);
    } else {
      throw new IllegalArgumentException("Required argument \"dispatchId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public long getDispatchId() {
    // Unboxes the stored Long. Because the factories throw when the key is missing, an instance
    // never reaches here without it.
    return (long) arguments.get("dispatchId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("dispatchId")) {
      long dispatchId = (Long) arguments.get("dispatchId");
      __result.putLong("dispatchId", dispatchId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("dispatchId")) {
      long dispatchId = (Long) arguments.get("dispatchId");
      __result.set("dispatchId", dispatchId);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AddDispatchAttachmentsFragmentArgs that = (AddDispatchAttachmentsFragmentArgs) object;
    // Both sides always carry the key, so equality in practice depends only on the id value.
    if (arguments.containsKey("dispatchId") != that.arguments.containsKey("dispatchId")) {
      return false;
    }
    if (getDispatchId() != that.getDispatchId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the 64-bit id into an int by XORing its halves. For example, id 5 yields 31*1+5 = 36.
    result = 31 * result + (int)(getDispatchId() ^ (getDispatchId() >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "AddDispatchAttachmentsFragmentArgs{"
        + "dispatchId=" + getDispatchId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull AddDispatchAttachmentsFragmentArgs original) {
      // Copies the original's entries, so edits made through this builder leave the original
      // instance untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(long dispatchId) {
      this.arguments.put("dispatchId", dispatchId);
    }

    @NonNull
    public AddDispatchAttachmentsFragmentArgs build() {
      // The private constructor copies this map, so reusing the builder after build does not alter
      // the returned instance.
      AddDispatchAttachmentsFragmentArgs result = new AddDispatchAttachmentsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setDispatchId(long dispatchId) {
      this.arguments.put("dispatchId", dispatchId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public long getDispatchId() {
      return (long) arguments.get("dispatchId");
    }
  }
}
