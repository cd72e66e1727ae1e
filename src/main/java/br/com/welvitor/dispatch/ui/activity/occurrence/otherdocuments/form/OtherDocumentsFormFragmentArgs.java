/*
 * Holds the single required int argument otherDocumentIndex for a navigation destination in a raw
 * HashMap keyed by the same string used for Bundle and SavedStateHandle. fromBundle and
 * fromSavedStateHandle read the key and throw IllegalArgumentException when it is absent, and the
 * nested Builder sets it directly. toBundle and toSavedStateHandle write it back under that key,
 * so a value written by one can be read by the matching from method. equals, hashCode and toString
 * all read the value through getOtherDocumentIndex.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.otherdocuments.form;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class OtherDocumentsFormFragmentArgs implements NavArgs {
  /**
   * Every way of creating an instance either puts the key or copies a map that has it, so the key
   * is present in each instance.
   */
  private final HashMap arguments = new HashMap();

  private OtherDocumentsFormFragmentArgs() {
  }

  /**
   * Used only by Builder.build, which passes the builder's map; putAll copies it, so later builder
   * changes do not reach this instance.
   */
  private OtherDocumentsFormFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static OtherDocumentsFormFragmentArgs fromBundle(@NonNull Bundle bundle) {
    OtherDocumentsFormFragmentArgs __result = new OtherDocumentsFormFragmentArgs();
    // Sets the class loader before reading so the Bundle can unmarshal values that need this app's
    // classes.
    bundle.setClassLoader(OtherDocumentsFormFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("otherDocumentIndex")) {
      int otherDocumentIndex;
      otherDocumentIndex = bundle.getInt("otherDocumentIndex");
      __result.arguments.put("otherDocumentIndex", otherDocumentIndex);
    } else {
      throw new IllegalArgumentException("Required argument \"otherDocumentIndex\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static OtherDocumentsFormFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    OtherDocumentsFormFragmentArgs __result = new OtherDocumentsFormFragmentArgs();
    if (savedStateHandle.contains("otherDocumentIndex")) {
      int otherDocumentIndex;
      // The stored value is unboxed to int, so a key present with a null value throws
      // NullPointerException here instead of IllegalArgumentException.
      otherDocumentIndex = savedStateHandle.get("otherDocumentIndex");
      __result.arguments.put("otherDocumentIndex", otherDocumentIndex);
    } else {
      throw new IllegalArgumentException("Required argument \"otherDocumentIndex\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getOtherDocumentIndex() {
    // Unboxes the stored Integer; because every instance holds the key, this does not meet a
    // missing entry.
    return (int) arguments.get("otherDocumentIndex");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes under the same key that fromBundle reads, so toBundle followed by fromBundle gives
    // back an equal instance.
    if (arguments.containsKey("otherDocumentIndex")) {
      int otherDocumentIndex = (int) arguments.get("otherDocumentIndex");
      __result.putInt("otherDocumentIndex", otherDocumentIndex);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("otherDocumentIndex")) {
      int otherDocumentIndex = (int) arguments.get("otherDocumentIndex");
      __result.set("otherDocumentIndex", otherDocumentIndex);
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
    OtherDocumentsFormFragmentArgs that = (OtherDocumentsFormFragmentArgs) object;
    // Both sides must agree on whether the key exists before their values are compared.
    if (arguments.containsKey("otherDocumentIndex") != that.arguments.containsKey("otherDocumentIndex")) {
      return false;
    }
    if (getOtherDocumentIndex() != that.getOtherDocumentIndex()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: index 4 gives 31 * 1 + 4 = 35, so equal instances always share a hash.
    result = 31 * result + getOtherDocumentIndex();
    return result;
  }

  @Override
  public String toString() {
    return "OtherDocumentsFormFragmentArgs{"
        + "otherDocumentIndex=" + getOtherDocumentIndex()
        + "}";
  }

  /**
   * Builder(original) copies the original's map, so setOtherDocumentIndex on the builder leaves
   * the original unchanged; build copies the map again.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(OtherDocumentsFormFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(int otherDocumentIndex) {
      this.arguments.put("otherDocumentIndex", otherDocumentIndex);
    }

    @NonNull
    public OtherDocumentsFormFragmentArgs build() {
      OtherDocumentsFormFragmentArgs result = new OtherDocumentsFormFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setOtherDocumentIndex(int otherDocumentIndex) {
      this.arguments.put("otherDocumentIndex", otherDocumentIndex);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getOtherDocumentIndex() {
      return (int) arguments.get("otherDocumentIndex");
    }
  }
}
