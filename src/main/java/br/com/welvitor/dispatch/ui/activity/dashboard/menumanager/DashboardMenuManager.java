/*
 * Drives the dashboard navigation drawer. setUpMenuEvents installs one listener that turns each
 * menu tap into a screen launch or a logout. updateMenuHeader fills the header with the signed-in
 * user's name and photo. updateMenuOptions shows, hides, retitles and badges items from AppState
 * counts, permissions and the current garrison. All data is read from static AppState. The
 * instance keeps only the view references and a flag that limits the photo download to one per
 * manager. Both update methods need a logged user and a configuration in AppState before they are
 * called.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.menumanager;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.application.MWApplication;
import br.com.welvitor.dispatch.model.garrison.GarrisonModel;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.ui.activity.damage.DamageActivity;
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity;
import br.com.welvitor.dispatch.ui.activity.garrisonlist.GarrisonListActivity;
import br.com.welvitor.dispatch.ui.activity.garrisonlist.history.GarrisonHistoryActivity;
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListActivity;
import br.com.welvitor.dispatch.ui.activity.passwordchange.PasswordChangeActivity;
import br.com.welvitor.dispatch.ui.activity.schedulegarrison.ScheduleGarrisonActivity;
import br.com.welvitor.dispatch.ui.utils.GarrisonUtils;
import br.com.welvitor.lib.loadingdialog.LoadingDialog;
import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

public class DashboardMenuManager {

    private static final String TAG = "DashboardMenuManager";

    private final DashboardActivity activity;

    /**
     * Set after the first photo request so later header refreshes skip the download; nothing
     * resets it, so a new photo appears only with a new manager.
     */
    private boolean userImageLoaded = false;

    private final NavigationView navigationView;
    private final DrawerLayout drawerLayout;

    public DashboardMenuManager(DashboardActivity activity, NavigationView navigationView, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.navigationView = navigationView;
        this.drawerLayout = drawerLayout;
    }

    public void setUpMenuEvents() {
        // Every tap, including an id that no branch matches, ends by closing the drawer and
        // returning true to mark the selection handled.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            int itemId = menuItem.getItemId();

            if (itemId == R.id.menu_occurrences_all) {
                activity.startActivity(new Intent(activity, OccurrenceListActivity.class));
            } else if (itemId == R.id.menu_occurrences_not_sent) {
                // This branch and the next open the same list screen and differ only by a boolean
                // extra: here it asks for backed-up, not-sent occurrences, and in the next one for
                // the logged user's own occurrences.
                activity.startActivity(new Intent(activity, OccurrenceListActivity.class).putExtra("show_backed_up_occurrences", true));
            } else if (itemId == R.id.menu_occurrences_mine) {
                activity.startActivity(new Intent(activity, OccurrenceListActivity.class).putExtra("filter_by_logged_user", true));
            } else if (itemId == R.id.menu_garrison_my_team) {
                // The listMode value selects the list: 0 is sent from the my-team item and 1 from
                // the all-garrisons item.
                activity.startActivity(
                        new Intent(activity, GarrisonListActivity.class)
                                .putExtra("listMode", 0));
            } else if (itemId == R.id.menu_garrison_all) {
                activity.startActivity(
                        new Intent(activity, GarrisonListActivity.class)
                                .putExtra("listMode", 1));
            } else if (itemId == R.id.menu_my_garrison_damage_report) {
                activity.startActivity(
                        new Intent(activity, DamageActivity.class)
                );
            } else if(itemId == R.id.menu_my_garrison_history){
                // History needs the current garrison's id and name. Without a garrison the tap
                // only closes the drawer, and updateMenuOptions hides this item in that state.
                GarrisonModel garrison = AppState.getGarrison();
                if(garrison != null){
                    Intent intent =  new Intent(activity, GarrisonHistoryActivity.class)
                            .putExtra("br.com.welvitor.dispatch.history.EXTRA_GARRISON_ID", garrison.getId())
                            .putExtra("br.com.welvitor.dispatch.history.EXTRA_GARRISON_NAME", garrison.getName());
                    activity.startActivity(intent);
                }
            } else if(itemId == R.id.menu_my_schedule_garrison) {
                Intent intent = new Intent(activity, ScheduleGarrisonActivity.class);
                // Takes whatever value the view model holds at tap time. When that value is null
                // the extra is left out rather than sent empty. The list is copied because
                // putStringArrayListExtra takes an ArrayList.
                List<String> availableIds = activity.viewModel.getScheduleGarrisonAvailableIds().getValue();
                if (availableIds != null) {
                    intent.putStringArrayListExtra("EXTRA_ACTIVITIES_AVAILABLE", new ArrayList<>(availableIds));
                }
                activity.startActivity(intent);
            } else if (itemId == R.id.menu_profile_change_password) {
                activity.startActivity(new Intent(activity, PasswordChangeActivity.class));
            } else if (itemId == R.id.menu_profile_logout) {
                final LoadingDialog loadingDialog = new LoadingDialog(activity, 1, activity.getString(R.string.dashboard_logging_out));
                // The success and failure callbacks both send the user to sign-in without a
                // message, so the user reaches the login screen whether or not the server accepted
                // the logout. They differ only in how the loading dialog is closed.
                new SentryConnectionRetrofit("keeper/app")
                        .getSignin().logout().enqueue(new CallbackWithoutReturn(new CallbackWithoutReturn.CallbackResponse() {
                    @Override
                    public void onSuccess() {
                        Logger.d(TAG, "Logout success. Going to login");
                        loadingDialog.addLoadedRequest();
                        MWApplication.goToSignInActivityWithMessage(null);
                    }

                    @Override
                    public void onFail(String reason) {
                        Logger.d(TAG, "Logout failure. Going to login");
                        loadingDialog.dismiss();
                        // Ignoramos o erro e vamos para o login sem mensagem
                        MWApplication.goToSignInActivityWithMessage(null);
                    }
                }));
            }

            drawerLayout.closeDrawer(Gravity.START);
            return true;
        });
    }

    /**
     * The name is rewritten on every call, but the photo is requested only on the first. The name
     * is read before the null check below, so a logged user must already be set.
     */
    public void updateMenuHeader() {
        View headerLayout = navigationView.getHeaderView(0);
        TextView txtUser = headerLayout.findViewById(R.id.nav_header_user);
        txtUser.setText(AppState.getLoggedUser().getNamewar());

        if (AppState.getLoggedUser() != null && !userImageLoaded) {
            ImageView imgNavHeader = headerLayout.findViewById(R.id.nav_header_user_image);

            // The URL is built by plain concatenation, so the host URL must end with "/". For
            // example, user id 42 gives host + "despacho-web/user/image?id=42".
            String userImage = SentryConnectionRetrofit.getCurrentHostUrl() +
                    "despacho-web/user/image?id=" +
                    AppState.getLoggedUser().getId();

            MWApplication.getImageLoader().displayImage(
                    userImage,
                    imgNavHeader,
                    MWApplication.getDisplayImageOptions(false));

            userImageLoaded = true;
        }
    }

    /**
     * Meant to be re-run whenever counts, permissions or the garrison change. The occurrence items
     * are explicitly shown or hidden each time. The two garrison list items are only ever hidden
     * here, never made visible again, so they keep their prior visibility when the permission is
     * present.
     */
    public void updateMenuOptions() {
        Menu menu = navigationView.getMenu();

        // The configured BO name is substituted into the section title and into the titles of the
        // not-sent and mine items.
        menu.findItem(R.id.menu_occurrences_title).setTitle(activity.getString(R.string.menu_title_occurrence,
                AppState.getConfiguration().getBoName()));

        MenuItem itemNotSent = menu.findItem(R.id.menu_occurrences_not_sent);
        MenuItem itemMine = menu.findItem(R.id.menu_occurrences_mine);
        MenuItem itemAll = menu.findItem(R.id.menu_occurrences_all);

        itemNotSent.setTitle(activity.getString(R.string.menu_title_occurrences_not_sent, AppState.getConfiguration().getBoName()));
        itemMine.setTitle(activity.getString(R.string.menu_title_occurrences_mine, AppState.getConfiguration().getBoName()));

        final boolean hasPermissionManageGarrisons = AppState.getLoggedUser().hasPermission("sentry.dispatch.garrison_leader");

        // OCCURRENCES - NOT SENT
        if (AppState.getNotSentOccurrences() == null || AppState.getNotSentOccurrences() == 0) {
            itemNotSent.setVisible(false);
        } else {
            setActionViewText(itemNotSent, String.valueOf(AppState.getNotSentOccurrences()), activity.getColor(R.color.color_warning), activity.getString(R.string.menu_title_occurrences_not_sent_action_tooltip));
            itemNotSent.setVisible(true);
        }

        // OCCURRENCES - MINE
        if (AppState.getUserOccurrencesCount().getRejected() != null && AppState.getUserOccurrencesCount().getRejected() > 0) {
            setActionViewText(itemMine, String.valueOf(AppState.getUserOccurrencesCount().getRejected()), activity.getColor(R.color.occurrence_rejected_red), activity.getString(R.string.menu_title_occurrences_mine_action_tooltip));
        } else {
            itemMine.getActionView().setVisibility(View.GONE);
        }

        // OCCURRENCES - PENDING
        if (AppState.getLoggedUser().hasPermission("sentry.dispatch.bo.evaluation.subordinates") ||
                AppState.getLoggedUser().hasPermission("sentry.dispatch.bo.visualization")) {

            // A null or zero pending count becomes null text, which setActionViewText turns into a
            // hidden badge while the item stays visible; 5 pending gives a blue "5". Either of the
            // two permissions is enough to show the item.
            String countText = (AppState.getPendingOccurrences() != null && AppState.getPendingOccurrences() > 0) ? String.valueOf(AppState.getPendingOccurrences()) : null;
            setActionViewText(itemAll, countText, activity.getColor(R.color.occurrence_pending_blue), activity.getString(R.string.menu_title_occurrences_all_action_tooltip));

            itemAll.setVisible(true);
        } else {
            itemAll.setVisible(false);
        }


        // GARRISONS
        final MenuItem itemMyTeam = menu.findItem(R.id.menu_garrison_my_team);
        final MenuItem itemAll2 = menu.findItem(R.id.menu_garrison_all);

        if (!hasPermissionManageGarrisons) {
            itemMyTeam.setVisible(false);
        }

        if (!AppState.getLoggedUser().hasPermission("sentry.dispatch.mobile.view_all_garrisons")) {
            itemAll2.setVisible(false);
        }

        // DAMAGE REPORT
        final MenuItem itemBpm = menu.findItem(R.id.menu_my_garrison_damage_report);
        itemBpm.setVisible(canShowDamageReportBtn());

        // MY GARRISON HISTORY
        final MenuItem itemGarrisonHistory = menu.findItem(R.id.menu_my_garrison_history);
        // History and scheduling are tied to having a current garrison, which matches the guards
        // in the tap listener.
        itemGarrisonHistory.setVisible(AppState.getGarrison() != null);

        // Schedule Garrison
        final MenuItem scheduleGarrison = menu.findItem(R.id.menu_my_schedule_garrison);
        scheduleGarrison.setVisible(AppState.getGarrison() != null);
    }

    /**
     * True only when there is a current garrison and at least one of its vehicles is allowed for
     * inspection and damage reporting.
     */
    private boolean canShowDamageReportBtn() {
        final GarrisonModel garrison = AppState.getGarrison();
        return
                garrison != null
                && !GarrisonUtils.getVehiclesAllowedForInspectionAndDamage(garrison).isEmpty();
    }

    /**
     * Expects the item to have an action view containing menu_counter_text. Null or empty text
     * hides the whole action view. Any other text shows it and sets the text, the badge tint and
     * the tooltip.
     */
    private void setActionViewText(final MenuItem menuItem, final String text, final int color, final String tooltipText) {
        TextView actionView = menuItem.getActionView().findViewById(R.id.menu_counter_text);

        if (text == null || text.isEmpty()) {
            menuItem.getActionView().setVisibility(View.GONE);
        } else {
            menuItem.getActionView().setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setBackgroundTintList(ColorStateList.valueOf(color));
            actionView.setTooltipText(tooltipText);
        }
    }
}
