/*
 * Starts the occurrence editing activity in several ways and keeps each occurrence's local backup
 * in step with AppState. A new occurrence either gets its number from the server through
 * generateNewOccurrence, or arrives with a ready number in generateNewOccurrenceWithId. Both paths
 * write the id and code into the current dispatch, back up a wrapper through
 * createAndBackUpNewOccurrence and launch the activity with the backup file path. Existing local
 * occurrences are reopened through openBackedUpOccurrence or openNotSentOccurrence. These look the
 * backup up by id, dispatch, code or finally the server, and pass through validateIdAndOpen so the
 * stored number agrees with the requested one.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.dto.bogcm.BogcmNumberGeneratedResultDto;
import br.com.welvitor.dispatch.model.garrison.GarrisonWithSupportersModel;
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper;
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode;
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListItem;
import br.com.welvitor.lib.loadingdialog.LoadingDialog;
import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.retrofit.CallbackWithReturn;
import br.com.welvitor.lib.utils.DialogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class OccurrenceActivityOpener {
    private static final String TAG = "OccurrenceActivityOpener";

    /**
     * Opens an occurrence that lives on the server: only its number and mode go in the intent, no
     * local backup is read or written, and no BO_FILE extra is set.
     */
    public static void openOccurrenceFromServer(@NonNull Context context, @NonNull String occurrenceNumber, @NonNull BogcmMode mode) {
        context.startActivity(new Intent(context, OccurrenceActivity.class)
                .putExtra("br.com.welvitor.dispatch.occurrence.BO_NAME", AppState.getConfiguration().getBoName())
                .putExtra("br.com.welvitor.dispatch.occurrence.OCCURRENCE_TO_LOAD_ID", occurrenceNumber)
                .putExtra("br.com.welvitor.dispatch.occurrence.OCCURRENCE_TO_LOAD_MODE", mode));
    }

    /**
     * Same as the three-argument form, with no extra intent extras.
     */
    public static void generateNewOccurrence(@NonNull Activity activity, @NonNull String name) {
        generateNewOccurrence(activity, name,new HashMap<>());
    }

    /**
     * Asks the server for a number for the current dispatch and, only on success, continues with
     * generateNewOccurrenceWithId as an online occurrence. The call is queued, so this method
     * returns before the activity opens.
     */
    public static void generateNewOccurrence(@NonNull Activity activity, @NonNull String name,
                                             @NonNull Map<String, String> extras) {
        Logger.d(TAG, "Generating occurrence id for dispatch " + AppState.getDispatch().getId());
        LoadingDialog loadingDialog = new LoadingDialog(activity, 1,
                activity.getString(R.string.occurrence_generating_bo_number, AppState.getConfiguration().getBoName()));
        // The request is sent with the current dispatch id and the given name; the reply arrives
        // in one of the two callbacks below.
        new SentryConnectionRetrofit("despacho/app").getBogcmService()
                .getOccurrenceIdByDispatchId(AppState.getDispatch().getId(), name).enqueue(new CallbackWithReturn<>(
                new CallbackWithReturn.CallbackResponse<BogcmNumberGeneratedResultDto>() {
                    @Override
                    public void onSuccess(BogcmNumberGeneratedResultDto result) {
                        Logger.d(TAG, "Number generated successfully for dispatch " + AppState.getDispatch().getId() + ". Number: " + result);
                        // addLoadedRequest is called before generateNewOccurrenceWithId; the
                        // dialog is not dismissed here as it is on failure.
                        loadingDialog.addLoadedRequest();
                        generateNewOccurrenceWithId(activity, result, false, extras);
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        Logger.e(TAG, "Failed to generate occurrence id for dispatch " + AppState.getDispatch().getId() + ". Error: " + errorMessage);
                        // On failure no AppState field is changed and no backup is made; the
                        // dialog is closed and the server message is shown.
                        loadingDialog.dismiss();

                        DialogUtils.showDialog(activity, activity.getString(R.string
                                .occurrence_error_to_generate_bo_number, AppState.getConfiguration().getBoName()), errorMessage);
                    }
                }
        ));
    }

    /**
     * Can also be called directly with a number obtained offline; isOffline reaches the wrapper
     * constructor only when a new wrapper is built.
     */
    public static void generateNewOccurrenceWithId(@NonNull Context context,
                                                   @NonNull BogcmNumberGeneratedResultDto resultDto,
                                                   boolean isOffline,
                                                   @NonNull Map<String, String> extras) {
        Logger.d(TAG, "Generating new occurrence with id " + resultDto.getId() + ". Generated offline: " + (isOffline) );
        // The id and code must be written into the dispatch before createAndBackUpNewOccurrence,
        // which reads both back from AppState.
        AppState.getDispatch().setOccurrenceId(resultDto.getId());
        AppState.getDispatch().setOccurrenceCode(resultDto.getCode());

        OccurrenceWrapper occurrenceWrapper = createAndBackUpNewOccurrence(isOffline);
        // setPackage limits this broadcast to receivers in this app's own package.
        context.sendBroadcast(new Intent()
                .setAction("br.com.welvitor.dispatch.INFORM_VERIFY_STATUS")
                .setPackage(context.getPackageName()));
        Intent intent = new Intent(context, OccurrenceActivity.class)
                .putExtra("br.com.welvitor.dispatch.occurrence.BO_NAME", AppState.getConfiguration().getBoName())
                .putExtra("br.com.welvitor.dispatch.occurrence.OCCURRENCE_TO_LOAD_ID", resultDto.getId())
                .putExtra("br.com.welvitor.dispatch.occurrence.OCCURRENCE_TO_LOAD_MODE", BogcmMode.EDITING)
                .putExtra("br.com.welvitor.dispatch.occurrence.BO_FILE", occurrenceWrapper.getFilePath());
        // Caller extras are put after the standard ones, so an entry with the same key as a
        // standard extra replaces it.
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.startActivity(intent);
    }

    /**
     * Builds or reuses the wrapper for the dispatch's current occurrence number and saves it. A
     * backup found for this number and dispatch is kept and renumbered only when it was generated
     * offline. Any other case, including a found online backup, gets a fresh wrapper from
     * AppState's dispatch, garrison and supporters. The not-sent counter rises only for a fresh
     * wrapper, so renumbering an offline one does not count it twice; a null counter becomes 1.
     */
    private static OccurrenceWrapper createAndBackUpNewOccurrence(boolean isOffline) {
        OccurrenceWrapper wrapper = null;
        boolean createNewWrapper = true;
        wrapper = OccurrenceBackup.getBackup(AppState.getDispatch().getOccurrenceId(),
                AppState.getDispatch().getId(), AppState.getLoggedUser().getId());
        if (wrapper != null && wrapper.wasGeneratedOffline()) {
            Logger.d(TAG, "Updating number from " + wrapper.getId() + " to " + AppState.getDispatch().getOccurrenceId() +
                    ". Backed up occurrence was found with the dispatch id " + wrapper.getDispatchId() +
                    " and the current dispatch id is " + AppState.getDispatch().getId());

            createNewWrapper = false;
            wrapper.setId(AppState.getDispatch().getOccurrenceId());
        }

        if(createNewWrapper) {
            wrapper = new OccurrenceWrapper(AppState.getDispatch(), AppState.getGarrison(),
                    OccurrenceStatus.NUMBER_GENERATED, isOffline, AppState.getGarrisonSupporters().getGarrisonComposition());
        }
        // The code is copied in both branches, so a renumbered offline wrapper also takes the
        // server's code.
        wrapper.setCode(AppState.getDispatch().getOccurrenceCode());
        Logger.d(TAG, "Creating and backing up occurrence " + wrapper.getId());
        // The dispatch status changes before the backup is written. backup assigns a file path
        // when the wrapper has none, and the callers then read that path.
        AppState.getDispatch().setOccurrenceStatus(OccurrenceStatus.STARTED_IN_APP);
        OccurrenceBackup.backup(wrapper);

        if (createNewWrapper) {
            if (AppState.getNotSentOccurrences() != null) {
                AppState.setNotSentOccurrences(AppState.getNotSentOccurrences() + 1);
            } else {
                AppState.setNotSentOccurrences(1);
            }
        }

        return wrapper;
    }

    /**
     * Reopens a local occurrence by number and dispatch. When no backup matches, a new one is
     * built from AppState's current dispatch rather than from the dispatchId argument, and it is
     * opened without the number check.
     */
    public static void openBackedUpOccurrence(@NonNull Context context, @NonNull String occurrenceId,
                                              @NonNull long dispatchId) {
        Logger.d(TAG, "Opening backed up occurrence " + occurrenceId);

        OccurrenceWrapper wrapper = OccurrenceBackup.getBackup(occurrenceId, dispatchId, AppState.getLoggedUser().getId());

        Intent intent = getEditOccurrenceIntent(context);

        if (wrapper != null) {
            validateIdAndOpen(context, occurrenceId, wrapper, intent);
        } else {
            wrapper = createAndBackUpNewOccurrence(false);
            intent.putExtra("br.com.welvitor.dispatch.occurrence.BO_FILE", wrapper.getFilePath());
            context.startActivity(intent);
        }
    }

    /**
     * Shared base intent in editing mode; callers add BO_FILE before starting it.
     */
    private static Intent getEditOccurrenceIntent(Context context) {
        return new Intent(context, OccurrenceActivity.class)
                    .putExtra("br.com.welvitor.dispatch.occurrence.BO_NAME", AppState.getConfiguration().getBoName())
                    .putExtra("br.com.welvitor.dispatch.occurrence.OCCURRENCE_TO_LOAD_MODE", BogcmMode.EDITING);
    }

    /**
     * When the backup carries a non-null number different from the requested one, the activity
     * opens only after the user confirms the dialog. The wrapper is then renamed and saved again,
     * so the opened file holds the requested number. A null number on the wrapper skips the check
     * and opens at once.
     */
    private static void validateIdAndOpen(Context context, String occurrenceId, OccurrenceWrapper wrapper, Intent intent) {
        if (wrapper.getId() != null && !wrapper.getId().equals(occurrenceId)) {
            DialogUtils.showCriticalErrorDialog(context, context.getString(R.string.occurrence_wrong_number),
                    context.getString(R.string.occurrence_number_will_be_updated,
                            AppState.getConfiguration().getBoName(), wrapper.getId(), occurrenceId),
                    context.getString(R.string.all_ok),
                    (dialog, which) -> {
                        Logger.d(TAG, "Fixing occurrence number from " + wrapper.getId() + " to " + occurrenceId);
                        wrapper.setId(occurrenceId);
                        OccurrenceBackup.backup(wrapper);
                        intent.putExtra("br.com.welvitor.dispatch.occurrence.BO_FILE", wrapper.getFilePath());
                        context.startActivity(intent);
                    });
        } else {
            intent.putExtra("br.com.welvitor.dispatch.occurrence.BO_FILE", wrapper.getFilePath());
            context.startActivity(intent);
        }
    }

    /**
     * Opens an occurrence from the not-sent list, returning true once the activity is started or
     * the number dialog is shown. It tries the local backup by id and dispatch, then by code, and
     * last rebuilds one from the garrison the server returns for the dispatch.
     */
    public static boolean openNotSentOccurrence(@NonNull Context context, @NonNull OccurrenceListItem selectedItem) {
        String occurrenceId = selectedItem.getId();
        Long dispatchId = selectedItem.getDispatchId();
        OccurrenceWrapper occurrenceWrapper = OccurrenceBackup.getBackup(occurrenceId, dispatchId,
                AppState.getLoggedUser().getId());

        Intent intent = getEditOccurrenceIntent(context);

        if (occurrenceWrapper == null && selectedItem.getCode() != null) {
            // A backup found only by code is reassigned to the item's id, its dispatch and the
            // logged user, then saved, so the next lookup by id or dispatch finds it.
            occurrenceWrapper = OccurrenceBackup.getByCode(selectedItem.getCode());
            if (occurrenceWrapper != null) {
                occurrenceWrapper.setId(selectedItem.getId());
                occurrenceWrapper.setDispatchId(selectedItem.getDispatchId());
                occurrenceWrapper.setUserId(AppState.getLoggedUser().getId());
                OccurrenceBackup.backup(occurrenceWrapper);
            }
        }

        if(occurrenceWrapper != null) {
            validateIdAndOpen(context, occurrenceId, occurrenceWrapper, intent);
            return true;
        }

        // execute() runs the request synchronously on the calling thread, so this path must not
        // run on the Android main thread.
        try {
            Response<GarrisonWithSupportersModel> response = new SentryConnectionRetrofit().getGarrisonService().
                    getGarrisonByDispatchId(dispatchId).execute();
            // An unsuccessful reply, an empty body or a network IOException returns false without
            // opening anything.
            if (response.isSuccessful() && response.body() != null) {
                occurrenceWrapper = new OccurrenceWrapper(occurrenceId, dispatchId, selectedItem.getOccurrenceData(), response.body().getGarrison(),
                        OccurrenceStatus.NUMBER_GENERATED, false, response.body().getGarrisonSupporters());
                occurrenceWrapper.setCode(selectedItem.getCode());
                OccurrenceBackup.backup(occurrenceWrapper);
                intent.putExtra("br.com.welvitor.dispatch.occurrence.BO_FILE", occurrenceWrapper.getFilePath());
                context.startActivity(intent);
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
    }
}
