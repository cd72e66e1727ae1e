/*
 * Drives the dashboard card for the dispatch currently held in AppState, filling its texts and
 * wiring its buttons from that dispatch, the garrison and the logged user. Each updateView call
 * first runs clearView, which hides the card and restores default texts, visibilities and
 * listeners, and then rebuilds everything only when a dispatch exists. The card's buttons open
 * Google Maps navigation, the finalize screen that matches the dispatch type, the occurrence flow
 * that matches the occurrence's state, the SOS screen, the going-mileage sheet, or a separate
 * encounter app. A main-thread task refreshes the elapsed-time text once a minute. The
 * occurrenceTokenRequest counter, bumped by clearView, lets asynchronous token callbacks detect
 * that the card was rebuilt and drop their result.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.viewmanager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppCache;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.appdata.StatusUpdater;
import br.com.welvitor.dispatch.model.AttendanceModel;
import br.com.welvitor.dispatch.model.DispatchModel;
import br.com.welvitor.dispatch.model.DispatchTypes;
import br.com.welvitor.dispatch.model.garrison.GarrisonModel;
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel;
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode;
import br.com.welvitor.dispatch.model.occurrence.enums.ReasonOccurrenceMode;
import br.com.welvitor.dispatch.model.user.LoggedUserModel;
import br.com.welvitor.dispatch.service.LocationSender;
import br.com.welvitor.dispatch.ui.activity.activity.StartEncounterDispatchObject;
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity;
import br.com.welvitor.dispatch.ui.activity.dashboard.dispatchmileage.GoingMileageBottomSheetFragment;
import br.com.welvitor.dispatch.ui.activity.dispatchdetails.DispatchDetailsActivity;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.FinalizeStopDispatchActivity;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.supportdispatch.FinalizeSupportDispatchActivity;
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.withorwithoutattendance.FinalizeDispatchWithOrWithoutAttendanceActivity;
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceActivityOpener;
import br.com.welvitor.dispatch.ui.activity.sos.SosActivity;
import br.com.welvitor.dispatch.ui.compat.MWDrawableCompat;
import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.utils.DateTimeUtils;
import br.com.welvitor.lib.utils.DialogUtils;
import br.com.welvitor.lib.utils.ToastUtils;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

/**
 * Card controller for the active dispatch; the superclass supplies the activity and root view
 * fields used throughout.
 */
public class DispatchViewManager extends DashboardViewManager {

    private static final String TAG = "DispatchViewManager";
    /**
     * Action, package and extra keys used to build the explicit intent in goToEncounterApp; the
     * encounter app reads the extras back under the same keys.
     */
    public static final String ACTION_SENTRY_ENCOUNTER = "br.com.welvitor.encounter.ACTION_SENTRY_ENCOUNTER";
    public static final String DISPATCH_USER_ID = "br.com.welvitor.encounter.DISPATCH_USER_ID";
    public static final String LATITUDE = "br.com.welvitor.encounter.LATITUDE";
    public static final String LONGITUDE = "br.com.welvitor.encounter.LONGITUDE";
    public static final String DISPATCH_ID = "br.com.welvitor.encounter.DISPATCH_ID";
    public static final String DISPATCH_DT_START = "br.com.welvitor.encounter.DISPATCH_DT_START";
    public static final String ENCOUNTER_PACKAGE_NAME = "br.com.welvitor.encounter";
    public static final String DISPATCH_TOKEN = "br.com.welvitor.encounter.DISPATCH_SENTRY_TOKEN";
    public static final String BO_NAME = "br.com.welvitor.encounter.BO_NAME";
    public static final String CAN_START_OCCURRENCE = "br.com.welvitor.encounter.CAN_START_OCCURRENCE";
    /**
     * Package used to pin the navigation intent to Google Maps.
     */
    public static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";
    public final static String GOOGLE_NAVIGATION_QUERY = "google.navigation:q=";
    /**
     * Placeholders are prefix, latitude and longitude, so formatting with Locale.ENGLISH, the
     * navigation prefix and -23.5, -46.6 gives "google.navigation:q=-23.500000,-46.600000"; the
     * English locale keeps the decimal separator a dot.
     */
    public final static String GOOGLE_URI_FORMAT = "%1$s%2$f,%3$f";

    private final View header;
    private final View countBg;
    private final View dispatchGo;
    private final View dispatchGoIcon;
    private final View detailsBtn;
    private final View detailsIcon;

    private final TextView natureTv;
    private final TextView addressTv;
    private final TextView addressHeaderTv;
    private final TextView referencePointTv;
    private final TextView referencePointHeaderTv;
    private final View addressSeparator;
    private final TextView checkbookHeaderTv;
    private final TextView checkbookTv;
    private final TextView startTv;
    private final TextView countTv;
    private final TextView detailsTv;

    private final MaterialButton goingMileageBtn;
    private final MaterialButton finalizeBtn;
    private final MaterialButton occurrenceBtn;
    private final MaterialButton encounterBtn;
    private final MaterialButton sosBtn;

    /**
     * Generation counter for the occurrence button: clearView increments it, and a token callback
     * that captured an older value drops its result instead of wiring a listener onto a card that
     * was rebuilt.
     */
    private int occurrenceTokenRequest;

    public DispatchViewManager(DashboardActivity activity, View view) {
        super(activity, view);
        header = view.findViewById(R.id.dashboard_dispatch_header);
        countBg = view.findViewById(R.id.dispatch_count_bg);
        dispatchGo = view.findViewById(R.id.dispatch_go_btn_view);
        dispatchGoIcon = view.findViewById(R.id.dispatch_go_icon);
        detailsBtn = view.findViewById(R.id.dispatch_details_btn);
        detailsIcon = view.findViewById(R.id.dispatch_details_icon);

        natureTv = view.findViewById(R.id.dispatch_nature);
        addressTv = view.findViewById(R.id.dispatch_address);
        addressHeaderTv = view.findViewById(R.id.dispatch_address_header);
        referencePointTv = view.findViewById(R.id.dispatch_reference_point);
        referencePointHeaderTv = view.findViewById(R.id.dispatch_reference_point_header);
        addressSeparator = view.findViewById(R.id.dispatch_address_separator);
        checkbookHeaderTv = view.findViewById(R.id.dispatch_checkbook_header);
        checkbookTv = view.findViewById(R.id.dispatch_checkbook);
        startTv = view.findViewById(R.id.dispatch_start);
        countTv = view.findViewById(R.id.dispatch_count);
        detailsTv = view.findViewById(R.id.dispatch_details);

        goingMileageBtn = view.findViewById(R.id.dashboard_dispatch_going_mileage_btn);
        finalizeBtn = view.findViewById(R.id.dashboard_dispatch_finalize_btn);
        occurrenceBtn = view.findViewById(R.id.dashboard_dispatch_occurrence_btn);
        encounterBtn = view.findViewById(R.id.dashboard_dispatch_encounter_btn);
        sosBtn = view.findViewById(R.id.dashboard_dispatch_sos_btn);

        // Set once here rather than in updateView, because the listener does not depend on the
        // dispatch; updateView only toggles the button's visibility.
        sosBtn.setOnClickListener(v -> activity.startActivity(new Intent(activity, SosActivity.class)));

        // Refreshes dispatch count on screen every minute
        Handler mainHandler = new Handler(activity.getMainLooper());
        // The task re-posts itself on every tick until the activity is destroyed, even when there
        // is no dispatch. The minute counter keeps ticking across dispatch changes without being restarted.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returning without re-posting ends the repeating task, so it does not keep
                // running after the activity is destroyed.
                if (activity.isDestroyed()) {
                    return;
                }
                // The dispatch is read again on each tick, so the text follows whichever dispatch
                // is current; with no dispatch the tick only reschedules.
                if (AppState.getDispatch() != null) {
                    activity.runOnUiThread(() -> {
                        if (countTv != null) {
                            countTv.setText(AppState.getDispatch().getCountString(activity));
                        }
                    });
                }
                // 60 * 1000 ms is one minute, the same delay as the first post below.
                mainHandler.postDelayed(this, 60 * 1000);
            }
        }, 60 * 1000);
    }

    @Override
    public void updateView() {
        // Clearing first keeps listeners, labels and hidden fields from a previous dispatch from
        // carrying over; when there is no dispatch the card stays hidden by this call.
        clearView();
        DispatchModel dispatch = AppState.getDispatch();
        GarrisonModel garrison = AppState.getGarrison();

        if (dispatch != null) {
            view.setVisibility(View.VISIBLE);
            Double lat = dispatch.getLatitude();
            Double lng = dispatch.getLongitude();
            String googleMapsAddressSearchString = dispatch.getAddressForGoogleMaps();

            String stringifiedAddress = dispatch.getStringifiedAddress();
            Uri navigationUri = null;
            // Coordinates take priority over the address search text; when both are present the
            // address text is never used for navigation.
            if (lat != null && lng != null) {
                navigationUri = Uri.parse(String.format(Locale.ENGLISH,
                        GOOGLE_URI_FORMAT, GOOGLE_NAVIGATION_QUERY, lat, lng));
                // With coordinates but no address text, a fixed label replaces the empty address
                // so the field is not blank.
                if (stringifiedAddress.isEmpty()) {
                    stringifiedAddress = activity.getString(R.string.dispatch_address_coordinates);
                }
            } else if (googleMapsAddressSearchString != null && !googleMapsAddressSearchString.isEmpty()) {
                // Fallback when coordinates are missing: the Maps search string is appended to the
                // navigation prefix as it is.
                navigationUri = Uri.parse(GOOGLE_NAVIGATION_QUERY + googleMapsAddressSearchString);
            }


            if (navigationUri != null) {
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationUri);
                // Pinning the package means resolveActivity returns null when Google Maps is
                // absent, which the click handler turns into a toast instead of an
                // ActivityNotFoundException.
                mapIntent.setPackage(GOOGLE_MAPS_PACKAGE);
                dispatchGo.setOnClickListener(v -> {
                    if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(mapIntent);
                    } else {
                        ToastUtils.showToast(
                                activity,
                                activity.getString(R.string.garrison_card_maps_not_installed),
                                Toast.LENGTH_LONG);
                    }
                });
            } else {
                // Without coordinates or a search string there is nothing to navigate to, so the
                // go button and its icon are hidden; clearView makes them visible again for the
                // next update.
                dispatchGo.setVisibility(View.GONE);
                dispatchGoIcon.setVisibility(View.GONE);
            }

            // The stored nature is used as a lookup key; a matching reason supplies the display
            // text, otherwise the raw nature is shown. The same reason also drives the occurrence
            // and encounter rules below.
            ReasonModel reason = AppCache.getReasonByStringToSave(dispatch.getNature());
            String nature = reason != null ? reason.toString() : dispatch.getNature();

            natureTv.setText(nature);
            addressTv.setText(stringifiedAddress);
            // Called here and again in the non-SOS branch; in the SOS branch the reference point
            // is hidden afterwards, so the later visibility calls win.
            setReferencePointInView(dispatch);
            startTv.setText(dispatch.getStart());
            countTv.setText(dispatch.getCountString(activity));
            String checkbook = dispatch.getNumberCheckbook();
            // A null checkbook hides both its header and value; clearView turns them back on
            // before the next update.
            if (checkbook != null) {
                checkbookTv.setText(checkbook);
            } else {
                checkbookHeaderTv.setVisibility(View.GONE);
                checkbookTv.setVisibility(View.GONE);
            }
            setDetails(dispatch);
            DispatchTypes dispatchType = dispatch.getDispatchType();
            // The dispatch type picks the header tint, the body color and the finalize target.
            // SUPPORT and ACTIVITY have their own branches; every other value falls through to the
            // standard dispatch finalize screen.
            if (dispatchType == DispatchTypes.SUPPORT) {
                MWDrawableCompat.setColorFilter(header.getBackground(), activity.getColor(R.color.garrison_support_header));
                countBg.setBackgroundColor(activity.getColor((R.color.garrison_support_body)));
                finalizeBtn.setOnClickListener(v -> activity.startActivity(
                        new Intent(activity, FinalizeSupportDispatchActivity.class)));
            } else if (dispatchType == DispatchTypes.ACTIVITY) {
                MWDrawableCompat.setColorFilter(header.getBackground(), activity.getColor(R.color.garrison_activity_header));
                countBg.setBackgroundColor(activity.getColor((R.color.garrison_activity_body)));
                Intent intent = new Intent(activity, FinalizeStopDispatchActivity.class);
                // For ACTIVITY dispatches the finalize button is relabeled and opens the stop
                // screen with the "is_start_moving" extra set to true; clearView restores the
                // default label.
                finalizeBtn.setText(R.string.dispatch_start_moving);
                intent.putExtra("is_start_moving", true);
                finalizeBtn.setOnClickListener(v -> activity.startActivity(intent));
            } else {
                MWDrawableCompat.setColorFilter(header.getBackground(), activity.getColor(R.color.garrison_dispatch_header));
                countBg.setBackgroundColor(activity.getColor((R.color.garrison_dispatch_body)));
                finalizeBtn.setOnClickListener(v -> activity.startActivity(
                        new Intent(activity, FinalizeDispatchWithOrWithoutAttendanceActivity.class)));
            }
            // A dispatch whose attendance carries an SOS id shows the SOS button and hides the
            // whole address block, including the reference point.
            if (dispatch.getAttendance() != null && dispatch.getAttendance().getSosId() != null) {
                sosBtn.setVisibility(View.VISIBLE);
                addressTv.setVisibility(View.GONE);
                addressHeaderTv.setVisibility(View.GONE);
                referencePointTv.setVisibility(View.GONE);
                referencePointHeaderTv.setVisibility(View.GONE);
                addressSeparator.setVisibility(View.GONE);
            } else {
                sosBtn.setVisibility(View.GONE);
                addressTv.setVisibility(View.VISIBLE);
                addressHeaderTv.setVisibility(View.VISIBLE);
                addressSeparator.setVisibility(View.VISIBLE);
                setReferencePointInView(dispatch);
            }

            setOccurrenceInfoAndBehavior(dispatch, reason);

            // The mileage button appears only when the dispatch still needs going mileage and the
            // current garrison's first composition controls km; both must hold.
            if (dispatch.needsGoingMileage() && AppState.getGarrison().firstCompositionControlsKm()) {
                goingMileageBtn.setVisibility(View.VISIBLE);
                goingMileageBtn.setOnClickListener(v ->
                        new GoingMileageBottomSheetFragment().show(activity.getSupportFragmentManager(), null));
            } else {
                goingMileageBtn.setVisibility(View.GONE);
            }

            // Must run after AppState holds this dispatch, since the visibility rule reads the
            // dispatch from AppState rather than from the parameter.
            setEncounterBtnVisibility(reason);

            // The garrison captured at the start of updateView is the one passed to
            // createEncounter after the user confirms.
            encounterBtn.setOnClickListener((v) -> new AlertDialog.Builder(activity)
                    .setMessage(R.string.encounter_start_confirmation)
                    .setPositiveButton(R.string.encounter_start, (dialog, which) -> createEncounter(garrison))
                    .setNegativeButton(R.string.all_cancel, null)
                    .show());
        }
    }

    /**
     * A null or empty reference point hides both the value and its header; otherwise both are
     * shown with the text.
     */
    private void setReferencePointInView(DispatchModel dispatch) {
        if (dispatch.getReferencePoint() == null || dispatch.getReferencePoint().isEmpty()) {
            referencePointTv.setVisibility(View.GONE);
            referencePointHeaderTv.setVisibility(View.GONE);
        } else {
            referencePointTv.setText(dispatch.getReferencePoint());
            referencePointTv.setVisibility(View.VISIBLE);
            referencePointHeaderTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a comma-separated summary of supporting data. For example, 2 supporters, an initial
     * observation and 1 dispatch attachment plus 2 attendance attachments give the supporter
     * plural, then the observation label, then the attachment plural for 3. Entries follow a fixed
     * order, with attachments always last. With no entries a fixed empty-details text is shown.
     */
    private void setDetails(DispatchModel dispatch) {
        String result = "";

        // The supporter count feeds getQuantityString twice: once to choose the plural form and
        // once as the format argument.
        if (AppState.getGarrisonSupporters() != null && !AppState.getGarrisonSupporters().getSimplifiedGarrison().isEmpty()) {
            result += activity.getResources().getQuantityString(R.plurals.dispatch_details_support_count,
                    AppState.getGarrisonSupporters().getSimplifiedGarrison().size(),
                    AppState.getGarrisonSupporters().getSimplifiedGarrison().size()
            );
        }
        if (AppState.getSupportedGarrison() != null) {
            if (!result.isEmpty()) {
                result += ", ";
            }
            result += activity.getString(R.string.dispatch_details_supporting);
        }
        if (dispatch.getInitialObservation() != null && !dispatch.getInitialObservation().isEmpty()) {
            if (!result.isEmpty()) {
                result += ", ";
            }
            result += activity.getString(R.string.dispatch_details_initial_observation);
        }
        // Holds a running attachment count; dispatch and attendance attachments are summed into
        // this one entry rather than listed separately.
        int attachmentList = 0;
        if (dispatch.getAttachments() != null && !dispatch.getAttachments().isEmpty()) {
            attachmentList += dispatch.getAttachments().size();
        }
        AttendanceModel attendance = dispatch.getAttendance();
        if (attendance != null) {
            if (attendance.getTranscription() != null && !attendance.getTranscription().isEmpty()) {
                if (!result.isEmpty()) {
                    result += ", ";
                }
                result += activity.getString(R.string.dispatch_details_transcription_header);
            }
            if (attendance.getObservation() != null && !attendance.getObservation().isEmpty()) {
                if (!result.isEmpty()) {
                    result += ", ";
                }
                result += activity.getString(R.string.dispatch_details_attendance_observation);
            }
            if (attendance.getAttachments() != null && !attendance.getAttachments().isEmpty()) {
                attachmentList += attendance.getAttachments().size();
            }
        }
        // The attachment entry is added only after both sources have been counted, so one total is
        // shown.
        if (attachmentList > 0) {
            if (!result.isEmpty()) {
                result += ", ";
            }
            result += activity.getResources().getQuantityString(R.plurals.dispatch_attachment_count,
                    attachmentList,
                    attachmentList
            );
        }
        if (result.isEmpty()) {
            result = activity.getString(R.string.dispatch_details_empty);
        }

        detailsTv.setText(result);
        detailsBtn.setOnClickListener(v -> activity.startActivity(new Intent(activity, DispatchDetailsActivity.class)));

    }

    /**
     * Resets the card to its neutral state and hides it. Elements that updateView may hide are
     * made visible again, and listeners that depend on the dispatch are removed, so a later
     * updateView starts from the same baseline.
     */
    @Override
    public void clearView() {
        view.setVisibility(View.GONE);
        // Invalidates any pending token callback from setOccurrenceInfoAndBehavior, so its
        // listener is not attached to this cleared or rebuilt card.
        occurrenceTokenRequest++;
        natureTv.setText(null);
        addressTv.setText(null);
        countTv.setText(null);
        checkbookTv.setText(null);
        detailsTv.setText(null);
        referencePointTv.setText(null);
        referencePointTv.setVisibility(View.GONE);
        referencePointHeaderTv.setVisibility(View.GONE);
        checkbookHeaderTv.setVisibility(View.VISIBLE);
        checkbookTv.setVisibility(View.VISIBLE);
        dispatchGo.setOnClickListener(null);
        dispatchGo.setVisibility(View.VISIBLE);
        dispatchGoIcon.setVisibility(View.VISIBLE);
        detailsBtn.setOnClickListener(null);
        detailsBtn.setVisibility(View.VISIBLE);
        detailsIcon.setVisibility(View.VISIBLE);
        finalizeBtn.setText(R.string.all_finalize_dispatch);
        finalizeBtn.setOnClickListener(null);
        occurrenceBtn.setOnClickListener(null);
    }

    /**
     * Sets the occurrence button's label and action from the occurrence state. Without an
     * occurrence, a FORBIDDEN reason hides the button; otherwise a create action is wired once a
     * messaging token arrives. With an occurrence, the checks run in a fixed order (invalidated,
     * file sent, editable, adjustable, pending, approved) and the first match wins, so reordering
     * them changes behavior.
     */
    private void setOccurrenceInfoAndBehavior(DispatchModel dispatch, ReasonModel reason) {
        occurrenceBtn.setVisibility(View.VISIBLE);
        if (!dispatch.hasOccurrence()) {
            if (reason != null && reason.getOccurrenceMode() == ReasonOccurrenceMode.FORBIDDEN) {
                occurrenceBtn.setVisibility(View.GONE);
                occurrenceBtn.setOnClickListener(null);
                return;
            }
            String occurrenceText = activity.getString(R.string.garrison_card_dispatch_action_createbo,
                    AppState.getConfiguration().getBoName());
            occurrenceBtn.setText(occurrenceText);

            // Until the token arrives the create button has no listener, because clearView removed
            // it, so taps before then do nothing.
            final int request = occurrenceTokenRequest;
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
                // A mismatch means clearView ran after this request started, so the token belongs
                // to a stale card and is ignored.
                if (request != occurrenceTokenRequest) {
                    return;
                }
                occurrenceBtn.setOnClickListener(v -> {
                // The last connection test result picks the path: online asks for confirmation and
                // creates the occurrence with the token, offline opens the code bottom sheet.
                if (DashboardActivity.getConnectionTestLastResult()) {
                    DialogUtils.showConfirmationDialog(
                            activity,
                            activity.getString(R.string.occurrence_create_confirmation_title,
                                    AppState.getConfiguration().getBoName()),
                            activity.getString(R.string.occurrence_creation_confirmation_message,
                                    AppState.getConfiguration().getBoName()),
                            (dialog, which) -> OccurrenceActivityOpener.generateNewOccurrence(activity, token)
                    );
                } else {
                    activity.offlineBogcmViewModel.showCodeBottomSheet();
                }
            });
            });
            return;
        }

        // An invalidated occurrence hides the button and ends the method, so none of the later
        // states are checked.
        if (dispatch.occurrenceIsInvalidated()) {
            occurrenceBtn.setVisibility(View.GONE);
            occurrenceBtn.setOnClickListener(null);
            return;
        }

        if (dispatch.occurrenceHasFileSent()) {
            occurrenceBtn.setVisibility(View.GONE);
            occurrenceBtn.setOnClickListener(null);
        } else if (dispatch.occurrenceCanBeEdited()) {
            String occurrenceText = activity.getString(R.string.dispatch_occurrence_edit_btn,
                    AppState.getConfiguration().getBoName());
            occurrenceBtn.setText(occurrenceText);

            // Editable occurrences open from the backed-up copy by occurrence and dispatch id,
            // whereas adjusting and viewing load the occurrence from the server.
            occurrenceBtn.setOnClickListener(v ->
                    OccurrenceActivityOpener.openBackedUpOccurrence(activity, dispatch.getOccurrenceId(), dispatch.getId()));
        } else if (dispatch.occurrenceCanBeAdjusted()) {
            String occurrenceText = activity.getString(R.string.dispatch_occurrence_adjust_btn,
                    AppState.getConfiguration().getBoName());
            occurrenceBtn.setText(occurrenceText);

            setOpenOccurrenceClickListener(dispatch.getOccurrenceId(), BogcmMode.ADJUSTING);
        } else if (dispatch.occurrenceIsPending()) {
            String occurrenceText = activity.getString(R.string.dispatch_occurrence_visualize_pending,
                    AppState.getConfiguration().getBoName());
            occurrenceBtn.setText(occurrenceText);

            // Pending occurrences can be opened by the user who created them or by anyone with the
            // garrison leader permission; other users keep the visible button, but it only shows a
            // no-permission dialog.
            if (dispatch.getOccurrenceUserId() == AppState.getLoggedUser().getId() ||
                    AppState.getLoggedUser().hasPermission("sentry.dispatch.garrison_leader")) {
                setOpenOccurrenceClickListener(dispatch.getOccurrenceId(), BogcmMode.VISUALIZING);
            } else {
                setNoPermissionDialog();
            }
        } else if (dispatch.occurrenceIsApproved()) {
            String occurrenceText = activity.getString(R.string.dispatch_occurrence_visualize_btn,
                    AppState.getConfiguration().getBoName());
            occurrenceBtn.setText(occurrenceText);

            // Same owner-or-leader rule as the pending case, applied to approved occurrences.
            if (dispatch.getOccurrenceUserId() == AppState.getLoggedUser().getId() ||
                    AppState.getLoggedUser().hasPermission("sentry.dispatch.garrison_leader")) {
                setOpenOccurrenceClickListener(dispatch.getOccurrenceId(), BogcmMode.VISUALIZING);
            } else {
                setNoPermissionDialog();
            }
        } else {
            // No recognized state: the button is hidden and its listener removed.
            occurrenceBtn.setOnClickListener(null);
            occurrenceBtn.setVisibility(View.GONE);
        }
    }



    /**
     * Wires the occurrence button to load the occurrence from the server in the given mode; the id
     * is captured when the listener is set.
     */
    private void setOpenOccurrenceClickListener(String occurrenceId, BogcmMode bogcmMode) {
        occurrenceBtn.setOnClickListener(v -> OccurrenceActivityOpener.openOccurrenceFromServer(
                activity,
                occurrenceId,
                bogcmMode
        ));
    }

    /**
     * Keeps the button visible but makes a tap explain that the occurrence cannot be opened,
     * naming the configured BO.
     */
    private void setNoPermissionDialog() {
        occurrenceBtn.setOnClickListener(v ->
        {
            String initialMessage = activity.getString(R.string.occurrence_unable_to_open,
                    AppState.getConfiguration().getBoName());
            DialogUtils.showDialog(
                    activity,
                    activity.getString(R.string.all_no_permission),
                    initialMessage
            );
        });
    }

    /**
     * Shows the encounter button only when all five conditions hold: the encounter app is
     * installed, the user has the encounter permission, no encounter was started, no occurrence
     * exists, and the reason is not an activity reason.
     */
    private void setEncounterBtnVisibility(ReasonModel reason) {
        LoggedUserModel user = AppState.getLoggedUser();
        boolean isEncounterInstalled = isEncounterInstalled(view.getContext().getPackageManager());
        boolean hasEncounterPermission = user.hasPermission("sentry.encounter.app");
        boolean encounterNotStarted = AppState.getDispatch().getEncounterId() == null;
        boolean occurrenceStarted = AppState.getDispatch().hasOccurrence();
        boolean activityReason = reason != null && reason.isActivity();
        if (isEncounterInstalled && hasEncounterPermission && encounterNotStarted && !occurrenceStarted && !activityReason) {
            encounterBtn.setVisibility(View.VISIBLE);
            Logger.d(TAG, "Encounter Btn visible");
        } else {
            encounterBtn.setVisibility(View.GONE);
            Logger.d(TAG, "Encounter app not visible");
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so a normal return
     * means it is installed.
     */
    private boolean isEncounterInstalled(PackageManager pm) {
        try {
            pm.getPackageInfo(ENCOUNTER_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Refreshes the status before launching. On failure a dialog offers a retry that calls this
     * method again with the same start object, as many times as the user chooses; on success it
     * builds an explicit intent carrying the access token, BO name, user id, coordinates, start
     * time, dispatch id and whether an occurrence may be started.
     */
    private void goToEncounterApp(StartEncounterDispatchObject startObject) {
        StatusUpdater.getStatus(success -> {
            if (!success) {
                new androidx.appcompat.app.AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.dashboard_status_failed_to_update_title))
                        .setMessage(activity.getString(R.string.dashboard_status_failed_to_update_status_message))
                        .setPositiveButton(R.string.all_retry, (dialog, which) -> goToEncounterApp(startObject))
                        .setNegativeButton(R.string.all_ok, null)
                        .show();
                return;
            }
            try {
                ReasonModel reason = AppCache.getReasonByStringToSave(AppState.getDispatch().getNature());
                // Recomputed from AppState after the refresh, using the same rule as the
                // occurrence button: the reason is not FORBIDDEN and the dispatch has no
                // occurrence yet.
                boolean canStartOccurrence = (reason == null || reason.getOccurrenceMode() != ReasonOccurrenceMode.FORBIDDEN) &&
                        !AppState.getDispatch().hasOccurrence();
                Intent sentryEncounterIntent = new Intent(ACTION_SENTRY_ENCOUNTER);
                sentryEncounterIntent.setPackage(ENCOUNTER_PACKAGE_NAME);
                // NEW_TASK starts the encounter app in its own task.
                sentryEncounterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sentryEncounterIntent.putExtra(DISPATCH_TOKEN, AppState.getAccessToken());
                sentryEncounterIntent.putExtra(BO_NAME, AppState.getConfiguration().getBoName());
                sentryEncounterIntent.putExtra(DISPATCH_USER_ID, startObject.userSystemId);
                sentryEncounterIntent.putExtra(LATITUDE, startObject.latitude);
                sentryEncounterIntent.putExtra(LONGITUDE, startObject.longitude);
                // The encounter start time is taken when the intent is built, after the status
                // refresh succeeds, not when the user confirmed.
                sentryEncounterIntent.putExtra(DISPATCH_DT_START, DateTimeUtils.nowInISO8601());
                sentryEncounterIntent.putExtra(DISPATCH_ID, AppState.getDispatch().getId());
                sentryEncounterIntent.putExtra(CAN_START_OCCURRENCE, canStartOccurrence);
                // start your next activity
                activity.startActivity(sentryEncounterIntent);
            } catch (ActivityNotFoundException e) {
                Logger.e(TAG, "Encounter app not found in device", e);
                DialogUtils.showDialog(activity, activity.getString(R.string.register_activity_failed), activity.getString(R.string.register_activity_failed));
            }
        });
    }

    /**
     * Needs a last known location; when there is none the encounter is not started, and only a
     * debug log records it, with no message to the user.
     */
    private void createEncounter(GarrisonModel garrison) {
        Location location = LocationSender.INSTANCE.getLastLocation();
        if (location == null) {
            Logger.d(TAG, "Encounter not started, lastLocation is null");
            return;
        }

        // Packs the garrison id, the logged user's id and the location's coordinates;
        // goToEncounterApp reads userSystemId, latitude and longitude from this object.
        goToEncounterApp(new StartEncounterDispatchObject(
                garrison.getId(),
                AppState.getLoggedUser().getId(),
                location.getLatitude(),
                location.getLongitude()
        ));
    }
}
