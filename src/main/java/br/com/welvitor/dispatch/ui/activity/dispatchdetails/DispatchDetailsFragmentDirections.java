/*
 * Builds the navigation action that carries a dispatch id from the dispatch details screen to the
 * add-attachments screen. The static factory creates the action with the id stored in a map. The
 * Navigation library reads getActionId and getArguments from it, and the destination reads the
 * same "dispatchId" key back out of the bundle.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.com.welvitor.dispatch.R;

import java.util.HashMap;

public class DispatchDetailsFragmentDirections {
  private DispatchDetailsFragmentDirections() {
  }

  @NonNull
  public static ToAddDispatchAttachmentsFragment toAddDispatchAttachmentsFragment(
      long dispatchId) {
    return new ToAddDispatchAttachmentsFragment(dispatchId);
  }

  public static class ToAddDispatchAttachmentsFragment implements NavDirections {
    /**
     * Keyed by argument name and holding a boxed Long under "dispatchId". The key must match the
     * one the destination reads from its bundle.
     */
    private final HashMap arguments = new HashMap();

    private ToAddDispatchAttachmentsFragment(long dispatchId) {
      this.arguments.put("dispatchId", dispatchId);
    }

    @NonNull
    public ToAddDispatchAttachmentsFragment setDispatchId(long dispatchId) {
      this.arguments.put("dispatchId", dispatchId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("dispatchId")) {
        // The key is always present, because the constructor puts it, so this branch always runs
        // and copies the id as a primitive long.
        long dispatchId = (Long) arguments.get("dispatchId");
        __outArguments.putLong("dispatchId", dispatchId);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.toAddDispatchAttachmentsFragment;
    }

    @SuppressWarnings("unchecked")
    public long getDispatchId() {
      // Unboxes the stored Long. The constructor always stores it, so the lookup never yields null
      // here.
      return (long) arguments.get("dispatchId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToAddDispatchAttachmentsFragment that = (ToAddDispatchAttachmentsFragment) object;
      // Both instances always hold the key, so in practice equality comes down to the id and the
      // action id.
      if (arguments.containsKey("dispatchId") != that.arguments.containsKey("dispatchId")) {
        return false;
      }
      if (getDispatchId() != that.getDispatchId()) {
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
      // Folds the 64-bit id into an int by XORing its high and low halves. For example, id 5 gives
      // 31*1+5 = 36 before the action id is mixed in.
      result = 31 * result + (int)(getDispatchId() ^ (getDispatchId() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ToAddDispatchAttachmentsFragment(actionId=" + getActionId() + "){"
          + "dispatchId=" + getDispatchId()
          + "}";
    }
  }
}
