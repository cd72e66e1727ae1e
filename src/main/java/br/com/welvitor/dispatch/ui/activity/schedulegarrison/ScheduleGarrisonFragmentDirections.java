/*
 * Static factories for two argument-free navigation actions, one to the start schedule activity
 * fragment and one to the garrison appoint fragment. Each wraps its action id in
 * ActionOnlyNavDirections, and the class cannot be instantiated.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.com.welvitor.dispatch.R;

public class ScheduleGarrisonFragmentDirections {
  private ScheduleGarrisonFragmentDirections() {
  }

  @NonNull
  public static NavDirections toStartScheduleActivityFragment() {
    return new ActionOnlyNavDirections(R.id.to_startScheduleActivityFragment);
  }

  @NonNull
  public static NavDirections toScheduleGarrisonAppointFragment() {
    return new ActionOnlyNavDirections(R.id.to_scheduleGarrisonAppointFragment);
  }
}
