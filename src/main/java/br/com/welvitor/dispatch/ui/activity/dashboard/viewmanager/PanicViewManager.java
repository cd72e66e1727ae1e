/*
 * Drives the toolbar panic button and the dashboard panic banner for the current garrison.
 * panicGarrisonId marks a panic that is being sent but not yet confirmed. startPanicking sets it,
 * shows the progress state and calls notifyPanic. notifyPanic posts to the server and, on failure,
 * schedules itself again after ATTEMPT_DELAY_MILLIS until it succeeds or the id is cleared.
 * updateView chooses among three states: the panic icon once the garrison reports panicking,
 * progress while a send is pending, or the panic button otherwise.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.viewmanager;

import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.appdata.StatusUpdater;
import br.com.welvitor.dispatch.model.garrison.GarrisonModel;
import br.com.welvitor.dispatch.model.panic.NotifyPanicObject;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.retrofit.service.GarrisonService;
import br.com.welvitor.dispatch.service.LocationSender;
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity;
import br.com.welvitor.dispatch.ui.activity.panic.PanicActivity;
import br.com.welvitor.lib.loadingdialog.LoadingDialog;
import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn;

public class PanicViewManager extends DashboardViewManager {

    /**
     * The retry delay is 1000 ms. The number of attempts has no limit.
     */
    public final static int ATTEMPT_DELAY_MILLIS = 1000;

    private final static String TAG = "PanicViewManager";

    private final ImageButton panicBtn;
    private final ImageView panicIconIv;
    private final TextView panicTv;
    private final ContentLoadingProgressBar progressBar;
    /**
     * Non-null only while a panic notification is pending. Setting it back to null makes the next
     * notifyPanic call return, which ends the retry chain.
     */
    private Long panicGarrisonId;
    /**
     * Created lazily by getGarrisonService and reused for every attempt.
     */
    private GarrisonService garrisonService;

    /**
     * The panic button lives in the toolbar view, while the base class's view is the panic banner.
     * That is why showPanic and the other state methods toggle both.
     */
    public PanicViewManager(DashboardActivity dashboardActivity, View dashboardToolbarView, View dashboardPanicView) {
        super(dashboardActivity, dashboardPanicView);
        panicGarrisonId = null;
        garrisonService = null;
        panicBtn = dashboardToolbarView.findViewById(R.id.toolbar_panic_btn);
        panicIconIv = dashboardPanicView.findViewById(R.id.dashboard_panic_icon);
        panicTv = dashboardPanicView.findViewById(R.id.dashboard_panic_text);
        progressBar = dashboardPanicView.findViewById(R.id.dashboard_panic_progress);
        // Starts with everything hidden until the first updateView.
        clearView();
    }

    @Override
    public void updateView() {
        GarrisonModel garrison = AppState.getGarrison();
        if (garrison != null) {
            // The panic is already confirmed by the garrison state, so the pending id is dropped,
            // which stops any retries still queued.
            if (garrison.isPanicking()) {
                panicGarrisonId = null;
                showPanic();
            }
            else {
                if (panicGarrisonId != null) {
                    showTryingToNotify();
                }
                else {
                    panicBtn.setOnClickListener(v -> activity.getPanicActivityLauncher().launch(new Intent(activity, PanicActivity.class)));
                    panicBtn.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                }
            }
        }
        else {
            // With no garrison, a pending panic is abandoned. Clearing the id stops the retry loop
            // at its next attempt.
            if (panicGarrisonId != null) {
                panicGarrisonId = null;
            }
            panicBtn.setVisibility(View.INVISIBLE);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearView() {
        panicBtn.setOnClickListener(null);
        panicBtn.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        panicTv.setVisibility(View.INVISIBLE);
        panicIconIv.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    /**
     * A null garrison is ignored. The first request is attempt 1.
     */
    public void startPanicking(GarrisonModel garrison) {
        if (garrison == null) return;
        panicGarrisonId = garrison.getId();
        showTryingToNotify();
        notifyPanic(1);
    }

    private void showPanic() {
        panicBtn.setVisibility(View.INVISIBLE);
        panicIconIv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        panicTv.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    private void showTryingToNotify() {
        view.setVisibility(View.VISIBLE);
        panicTv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        panicIconIv.setVisibility(View.GONE);
        panicBtn.setVisibility(View.INVISIBLE);
    }

    private GarrisonService getGarrisonService() {
        if (garrisonService == null) {
            garrisonService = new SentryConnectionRetrofit("despacho/app").getGarrisonService();
        }
        return garrisonService;
    }

    private void notifyPanic(int attempt) {
        // This guard is what ends the retry chain once the panic is confirmed or the garrison is
        // gone.
        if (panicGarrisonId == null) return;
        NotifyPanicObject panicObject = new NotifyPanicObject();
        Location location = LocationSender.INSTANCE.getLastLocation();
        // Location is optional. Without a last location, the panic is sent without coordinates.
        if (location != null) {
            panicObject.setLatitude(location.getLatitude());
            panicObject.setLongitude(location.getLongitude());
        }
        getGarrisonService().notifyPanic(panicGarrisonId, panicObject).enqueue(new CallbackWithoutReturn(new CallbackWithoutReturn.CallbackResponse() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "Successfully notified the panic in attempt " + attempt);
                // Clearing the id stops further retries. A later updateView then no longer shows
                // the progress state.
                panicGarrisonId = null;
                LoadingDialog dialog = new LoadingDialog(activity, 1, activity.getString(R.string.all_loading_status));
                // The loading dialog is marked loaded on the UI thread whether the status refresh
                // succeeded or not.
                StatusUpdater.getStatus(ok -> activity.runOnUiThread(dialog::addLoadedRequest));
            }

            @Override
            public void onFail(String error) {
                Logger.e(TAG, "Failed to notify panic. Attempt " + attempt + ". Error: " + error);
                // Each retry is posted on the main looper one second later with the attempt number
                // increased. For example, attempts 1, 2 and 3 follow at roughly 1 s intervals plus
                // each request's own duration.
                new Handler(activity.getMainLooper()).postDelayed(() -> notifyPanic(attempt + 1), ATTEMPT_DELAY_MILLIS);
            }
        }));
    }

}
