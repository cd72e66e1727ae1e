/*
 * Supplies the navigation actions that leave the occurrence screen, with one static factory per
 * destination. Each wraps only an action id from R.id in an ActionOnlyNavDirections, whose
 * argument bundle is empty, so the target fragments receive nothing through it. Callers hand the
 * returned object to a NavController's navigate method.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.com.welvitor.dispatch.R;

public class OccurrenceFragmentDirections {
  /**
   * Private so the class is used only through its static factories.
   */
  private OccurrenceFragmentDirections() {
  }

  @NonNull
  public static NavDirections toGcmReportFragment() {
    return new ActionOnlyNavDirections(R.id.toGcmReportFragment);
  }

  @NonNull
  public static NavDirections toOccurrenceDataFragment() {
    return new ActionOnlyNavDirections(R.id.toOccurrenceDataFragment);
  }

  @NonNull
  public static NavDirections toPreviewFragment() {
    return new ActionOnlyNavDirections(R.id.toPreviewFragment);
  }

  @NonNull
  public static NavDirections toCroquiFragment() {
    return new ActionOnlyNavDirections(R.id.toCroquiFragment);
  }

  @NonNull
  public static NavDirections toOtherDocumentsListFragment() {
    return new ActionOnlyNavDirections(R.id.toOtherDocumentsListFragment);
  }

  @NonNull
  public static NavDirections toVehicleListFragment() {
    return new ActionOnlyNavDirections(R.id.toVehicleListFragment);
  }

  @NonNull
  public static NavDirections toApprehensionListFragment() {
    return new ActionOnlyNavDirections(R.id.toApprehensionListFragment);
  }

  @NonNull
  public static NavDirections toIndividualListFragment() {
    return new ActionOnlyNavDirections(R.id.toIndividualListFragment);
  }
}
