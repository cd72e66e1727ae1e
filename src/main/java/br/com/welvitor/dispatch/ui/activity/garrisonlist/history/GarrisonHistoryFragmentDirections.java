/*
 * Holds the navigation action from the garrison history screen to its info screen, built as an
 * action that carries no arguments.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.history;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.com.welvitor.dispatch.R;

public class GarrisonHistoryFragmentDirections {
    private GarrisonHistoryFragmentDirections() {}

    public static NavDirections toGarrisonHistoryInfoFragment() {
        return new ActionOnlyNavDirections(R.id.toGarrisonHistoryInfoFragment);
    }
}
