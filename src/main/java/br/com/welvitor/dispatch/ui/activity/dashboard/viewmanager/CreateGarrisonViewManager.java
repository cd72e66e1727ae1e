/*
 * Controls the dashboard section shown when no garrison is active. With no current garrison in
 * AppState, it shows the section and offers a create-garrison button to users holding both
 * required permissions; once a garrison exists, the whole section is hidden.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.viewmanager;

import android.content.Intent;
import android.view.View;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.model.garrison.GarrisonModel;
import br.com.welvitor.dispatch.model.user.LoggedUserModel;
import br.com.welvitor.dispatch.ui.activity.creategarrison.CreateGarrisonActivity;
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity;

import com.google.android.material.button.MaterialButton;

public class CreateGarrisonViewManager extends DashboardViewManager {

    private final MaterialButton createGarrisonBtn;

    public CreateGarrisonViewManager(DashboardActivity activity, View view) {
        super(activity, view);
        this.createGarrisonBtn = view.findViewById(R.id.dashboard_create_garrison_btn);
    }

    @Override
    public void updateView() {
        GarrisonModel garrison = AppState.getGarrison();
        if (garrison == null) {

            view.setVisibility(View.VISIBLE);

            // This path reads permissions from the logged user, so a user must be set whenever no
            // garrison is present.
            LoggedUserModel user = AppState.getLoggedUser();
            // Both permissions are required; holding only one of them hides the button.
            boolean hasPermission = user.hasPermission("sentry.dispatch.garrison") &&
                    user.hasPermission("sentry.dispatch.contingent");

            if (hasPermission) {
                createGarrisonBtn.setVisibility(View.VISIBLE);
                // setOnClickListener replaces any earlier listener, so repeated updateView calls
                // do not stack click handlers.
                createGarrisonBtn.setOnClickListener(view ->
                        this.activity.startActivity(new Intent(this.activity, CreateGarrisonActivity.class)));
            } else {
                createGarrisonBtn.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearView() {
        // Only the button is hidden; the section's own visibility stays as the last updateView
        // left it.
        createGarrisonBtn.setVisibility(View.GONE);
    }
}
