/*
 * Static factory for the argument-free navigation action to the schedule activity appoint
 * fragment, which wraps its action id in ActionOnlyNavDirections. The private constructor stops
 * instances.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.com.welvitor.dispatch.R;

public class ScheduleGarrisonAppointFragmentDirections {
  private ScheduleGarrisonAppointFragmentDirections() {
  }

  @NonNull
  public static NavDirections toScheduleActivityAppointFragment() {
    return new ActionOnlyNavDirections(R.id.to_scheduleActivityAppointFragment);
  }
}
