/*
 * Base for dashboard sections: it holds the owning activity and the section's root view.
 * Subclasses re-read state in updateView and reset their widgets in clearView.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.viewmanager;

import android.view.View;

import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity;

public abstract class DashboardViewManager {

    protected final DashboardActivity activity;
    protected final View view;

    public DashboardViewManager(DashboardActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public abstract void updateView();
    public abstract void clearView();
}
