/*
 * Fetches the logged user's current status from the server and reconciles it with AppState:
 * occurrence counts, garrison, supported garrison, supporters, dispatch, and pending and not-sent
 * occurrences. The response is parsed on a new background thread. Comparing the new garrison and
 * dispatch with those still held in AppState decides which broadcasts go out after AppState is
 * overwritten, and every broadcast is limited to the app's own package. If the logged user is not
 * the main contingent of the garrison, the user is sent to sign-in and the remaining state is left
 * untouched. The optional OnGetStatus callback receives true or false.
 */
package br.com.welvitor.dispatch.appdata;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.application.MWApplication;
import br.com.welvitor.dispatch.model.DispatchModel;
import br.com.welvitor.dispatch.model.FinalInfoByMainAndSupportModel;
import br.com.welvitor.dispatch.model.UserOccurrencesCount;
import br.com.welvitor.dispatch.model.garrison.GarrisonModel;
import br.com.welvitor.dispatch.model.garrison.IntegrantModel;
import br.com.welvitor.dispatch.model.garrison.enums.SimplifiedGarrisonModel;
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper;
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsDto;
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceBackup;
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListItem;
import br.com.welvitor.dispatch.ui.activity.occurrence.preview.GarrisonSupportersModel;
import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.retrofit.CallbackWithReturn;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StatusUpdater {

	private static final String TAG = "StatusUpdater";

	/**
	 * Same status refresh with no caller notification.
	 */
	public static void getStatus() {
		getStatus(null);
	}

	public static void getStatus(OnGetStatus onGetStatusCallback) {
		// Without a logged user no request is made and no callback is invoked at all.
		if (AppState.getLoggedUser() == null) return;

		new SentryConnectionRetrofit().getStatusService().statusByUserId().enqueue(new CallbackWithReturn<>(new CallbackWithReturn.CallbackResponse<JsonObject>() {
			@Override
			public void onSuccess(JsonObject response) {
				// Parsing and AppState writes run on a fresh thread, and the broadcasts are sent
				// from it too; only the OnGetStatus callback is posted back to the main looper.
				new Thread(() -> {
					Gson gson = new Gson();

					Type userOccurrenceStatusType = new TypeToken<UserOccurrencesCount>() {}.getType();
					UserOccurrencesCount newUserOccurrencesCount = gson.fromJson(response.get("occurrenceStatus"), userOccurrenceStatusType);
					// Stored before the main-contingent check, so the counts are updated even when
					// the method returns early below.
					AppState.setUserOccurrencesCount(newUserOccurrencesCount);

					Type garrisonModelType = new TypeToken<GarrisonModel>() {}.getType();
					GarrisonModel garrisonModel = gson.fromJson(response.get("garrison"), garrisonModelType);

					Type supportedGarrisonType = new TypeToken<SimplifiedGarrisonModel>() {}.getType();
					SimplifiedGarrisonModel supportedGarrison = gson.fromJson(response.get("supportedGarrison"), supportedGarrisonType);

					Type garrisonSupportersModelType = new TypeToken<GarrisonSupportersModel>() {}.getType();
					GarrisonSupportersModel garrisonSupportersModel = gson.fromJson(response.get("garrisonSupporters"), garrisonSupportersModelType);

					Type dispatchModelType = new TypeToken<DispatchModel>() {}.getType();
					DispatchModel newDispatchModel = gson.fromJson(response.get("dispatch"), dispatchModelType);

					// Boxed so that an absent key gives null instead of failing.
					Integer pendingOccurrences = gson.fromJson(response.get("pendingOccurrences"), Integer.class);

					int notSentOccurrences = getNotSentOccurrencesCount(response, gson);

					// The flags are gathered first and acted on only after AppState is
					// overwritten, so broadcast receivers read the new state.
					boolean updateDispatch = false;
					boolean dispatched = false;
					boolean garrisonModified = false;
					boolean panicCancelled = false;
					boolean dispatchFinalized = false;
					boolean recreateOccurrence = false;

					if (garrisonModel != null) {
						IntegrantModel display = null;
						IntegrantModel conductor = null;
						IntegrantModel leader = null;

						// Only the first composition entry is checked. When it has no display and
						// no conductor, its first integrant is taken, so that list must then be
						// non-empty.
						List<IntegrantModel> integrants = garrisonModel.getComposition().get(0).getIntegrants();

						for (IntegrantModel integrantModel : integrants) {
							if (integrantModel.isDisplay()) {
								display = integrantModel;
								break;
							}
						}

						// Sem exibição, procura o condutor; sem condutor, usa o primeiro integrante
						if (display == null) {
							for (IntegrantModel integrantModel : integrants) {
								if (integrantModel.isConductor()) {
									conductor = integrantModel;
									break;
								}
							}

							if (conductor == null)
								leader = integrants.get(0);
						}

						IntegrantModel integrantNotMainContingent = null;
						// The checked integrant is the display, else the conductor, else the first
						// integrant, and its contingent must be the logged user. Example: for
						// integrants [A conductor, B display], B is chosen; if B's id differs from
						// the user's, the user is sent to sign-in naming B. If there is no display
						// and A's id differs, A is named instead.
						if (display == null || display.getContingent().getId().equals(AppState.getLoggedUser().getId())) {
							if (conductor != null && !conductor.getContingent().getId().equals(AppState.getLoggedUser().getId())) {
								integrantNotMainContingent = conductor;
							} else if (leader != null && !leader.getContingent().getId().equals(AppState.getLoggedUser().getId())) {
								integrantNotMainContingent = leader;
							}
						} else {
							integrantNotMainContingent = display;
						}

						if (integrantNotMainContingent != null) {
							MWApplication.goToSignInActivityWithMessage(
									MWApplication.getAppContext().getString(
											R.string.dashboard_status_not_main_contingent_message,
											AppState.getLoggedUser().getNamewar(),
											integrantNotMainContingent.getContingent().getNameWar(),
											integrantNotMainContingent.getPosition()
									)
							);

							return;
						}

						garrisonModel.reviewStartFormat();

						// A garrison counts as modified when none was held before or its id
						// changed. Panic counts as cancelled only when the held garrison was
						// panicking and the new one is not. A null garrisonModel leaves both flags
						// false.
						if (AppState.getGarrison() == null)
							garrisonModified = true;
						else {
							garrisonModified = !AppState.getGarrison().getId().equals(garrisonModel.getId());
							panicCancelled = AppState.getGarrison().isPanicking() && !garrisonModel.isPanicking();
						}
					}

					if (newDispatchModel != null) {
						newDispatchModel.setStartDate();

						if (AppState.getDispatch() != null) {
							// A different dispatch id is a new dispatch. With the same id, the
							// occurrence is recreated only when the server now reports an unsent
							// occurrence id that the held dispatch lacked.
							if (AppState.getDispatch().getId() != newDispatchModel.getId()) {
								dispatched = updateDispatch = true;
							} else {
								if (newDispatchModel.getOccurrenceId() != null && newDispatchModel.occurrenceHasNotBeenSent() && AppState.getDispatch().getOccurrenceId() == null)
									recreateOccurrence = true;
							}
						} else
							dispatched = updateDispatch = true;

						// A new dispatch that carries an unsent occurrence always needs its local
						// occurrence prepared.
						if (updateDispatch) {
							if (newDispatchModel.getOccurrenceId() != null && newDispatchModel.occurrenceHasNotBeenSent())
								recreateOccurrence = true;
						}
					} else if (AppState.getDispatch() != null) {

						/*Lógica para recuperar o final do mileage e da observação do veículo principal
						* e mostrar para o suporte, ao final do despacho do suporte, avisando quilometragem e observação
						* que veio do veículo principal.*/
						if (AppState.getSupportedGarrison() != null) {
							// Reached when the server returns no dispatch but one is still held.
							// AppState still has the old dispatch and supported garrison here
							// because they are overwritten only later. The held dispatch id goes
							// as the support id, together with its supported dispatch id.
							long supportDispatchId = AppState.getDispatch().getId();
							new SentryConnectionRetrofit("despacho/app").getDispatchService().getFinalInfoByMainAndSupport(AppState.getDispatch().getSupportedDispatchId(), supportDispatchId).enqueue(
									new CallbackWithReturn<>(new CallbackWithReturn.CallbackResponse<JsonElement>() {
										@Override
										public void onSuccess(JsonElement response) {
											// Runs in this request's own callback, apart from the
											// status thread. The broadcast carries the main
											// dispatch's final observation formatted into a
											// message, plus a DTO with the support dispatch id and
											// whether support already has a final observation and
											// mileage. A failed request sends nothing.
											FinalInfoByMainAndSupportModel finalInfoByMainAndSupportModel = new Gson().fromJson(response, FinalInfoByMainAndSupportModel.class);
											String finalObservationOfMainDispatch = finalInfoByMainAndSupportModel.getMainFinalObservation();

											String message = MWApplication.getAppContext().getString(R.string.dashboard_status_main_dispatch_finalized_observation, finalObservationOfMainDispatch);

											FinalMileageAndObsDto finalMileageAndObsDto = new FinalMileageAndObsDto(
													supportDispatchId,
													finalInfoByMainAndSupportModel.getHasSupportFinalObservation(),
													finalInfoByMainAndSupportModel.getHasSupportFinalKm());

											Intent intent = new Intent()
													.setAction("br.com.welvitor.dispatch.STATUS_SUPPORTED_DISPATCH_FINALIZED")
													.putExtra("message", message)
													.putExtra("br.com.welvitor.dispatch.FINAL_MILEAGE_AND_OBS", finalMileageAndObsDto)
													.setPackage(MWApplication.getAppContext().getPackageName());
											MWApplication.getAppContext().sendBroadcast(intent);
										}

										@Override
										public void onFail(String errorMessage) {

										}
									})
							);
						}

						// Set whether or not a supported garrison exists, so
						// STATUS_DISPATCH_FINALIZED goes out without waiting for the final-info
						// request.
						dispatchFinalized = true;
					}

					// The occurrence is looked up in order: first the backup keyed by occurrence
					// id, dispatch id and user id; then a backup found by occurrence code,
					// re-keyed to the new ids and saved; and otherwise a new wrapper with
					// NUMBER_GENERATED status. That last path reads the supporters' composition,
					// so garrisonSupportersModel must be non-null there.
					if (recreateOccurrence && garrisonModel != null) {
						OccurrenceWrapper occurrenceWrapperBackup = OccurrenceBackup.getBackup(newDispatchModel.getOccurrenceId(), newDispatchModel.getId(), AppState.getLoggedUser().getId());

						if (occurrenceWrapperBackup == null) {
							if (newDispatchModel.getOccurrenceCode() != null) {
								occurrenceWrapperBackup = OccurrenceBackup.getByCode(newDispatchModel.getOccurrenceCode());

								if (occurrenceWrapperBackup != null) {
									occurrenceWrapperBackup.setId(newDispatchModel.getOccurrenceId());
									occurrenceWrapperBackup.setDispatchId(newDispatchModel.getId());
									occurrenceWrapperBackup.setUserId(AppState.getLoggedUser().getId());
									OccurrenceBackup.backup(occurrenceWrapperBackup);
								}
							}

							if (occurrenceWrapperBackup == null) {
								Logger.d(TAG, "Creating occurrence with id " + newDispatchModel.getOccurrenceId() + " for dispatch " + newDispatchModel.getId());
								occurrenceWrapperBackup = new OccurrenceWrapper(newDispatchModel, garrisonModel, OccurrenceStatus.NUMBER_GENERATED, false, garrisonSupportersModel.getGarrisonComposition());
								occurrenceWrapperBackup.setCode(newDispatchModel.getOccurrenceCode());
								OccurrenceBackup.backup(occurrenceWrapperBackup);
							}
						}
					}

					// Every value is overwritten, so a key missing from the response clears what
					// was stored.
					AppState.setGarrison(garrisonModel);
					AppState.setSupportedGarrison(supportedGarrison);
					AppState.setGarrisonSupporters(garrisonSupportersModel);
					AppState.setDispatch(newDispatchModel);
					// Zero or negative counts are stored as null: 0 gives null, and 3 stays 3.
					AppState.setPendingOccurrences(pendingOccurrences != null && pendingOccurrences > 0 ? pendingOccurrences : null);
					AppState.setNotSentOccurrences(notSentOccurrences);

					if (garrisonModified) {
						Intent intent = new Intent()
								.setAction("br.com.welvitor.dispatch.STATUS_GET_IN_GARRISON")
								.setPackage(MWApplication.getAppContext().getPackageName());
						MWApplication.getAppContext().sendBroadcast(intent);
					}

					// dispatched is set only when a dispatch is returned, and dispatchFinalized
					// only when none is, so at most one of these two broadcasts is sent.
					if (dispatched) {
						Intent intent = new Intent()
								.setAction("br.com.welvitor.dispatch.STATUS_GET_DISPATCHED")
								.setPackage(MWApplication.getAppContext().getPackageName());
						MWApplication.getAppContext().sendBroadcast(intent);

					} else if (dispatchFinalized) {
						Intent intent = new Intent()
								.setAction("br.com.welvitor.dispatch.STATUS_DISPATCH_FINALIZED")
								.setPackage(MWApplication.getAppContext().getPackageName());
						MWApplication.getAppContext().sendBroadcast(intent);
					}

					if (panicCancelled) {
						Intent intent = new Intent()
								.setAction("br.com.welvitor.dispatch.STATUS_PANIC_CANCELLED")
								.setPackage(MWApplication.getAppContext().getPackageName());
						MWApplication.getAppContext().sendBroadcast(intent);
					}

					// Sent after any specific status broadcast on each successful path, except
					// when the not-main-contingent check returned early.
					Intent intent = new Intent()
							.setAction("br.com.welvitor.dispatch.STATUS_LOADED")
							.setPackage(MWApplication.getAppContext().getPackageName());
					MWApplication.getAppContext().sendBroadcast(intent);

					if (onGetStatusCallback != null)
						new Handler(Looper.getMainLooper()).post(() -> onGetStatusCallback.onGetStatus(true));
				}).start();
			}

			@Override
			public void onFail(String errorMessage) {
				// STATUS_FAILED is broadcast and the callback gets false, called directly here
				// rather than posted to the main looper.
				Intent intent = new Intent()
						.setAction("br.com.welvitor.dispatch.STATUS_FAILED")
						.setPackage(MWApplication.getAppContext().getPackageName());
				MWApplication.getAppContext().sendBroadcast(intent);

				if (onGetStatusCallback != null)
					onGetStatusCallback.onGetStatus(false);
			}
		}, true));
	}

	/**
	 * Counts the union of the server's not-sent ids and the ids of occurrences backed up locally
	 * for the user. Example: server ["a","b"] and local ["b","c"] give a, b, c, so the result is
	 * 3. Local ids are appended to the parsed list, so the server key must yield a non-null list.
	 * Duplicates already in the server list are counted as they are.
	 */
	private static int getNotSentOccurrencesCount(JsonObject response, Gson gson) {
		Type notSentOccurrencesType = new TypeToken<List<String>>() {}.getType();
		List<String> notSentOccurrenceList = gson.fromJson(response.get("notSentOccurrences"), notSentOccurrencesType);

		for (OccurrenceListItem occurrenceListItem : OccurrenceBackup.getOccurrenceListByUserId(AppState.getLoggedUser())) {
			boolean found = false;

			for (String occurrenceId : notSentOccurrenceList) {
				if (occurrenceId.equals(occurrenceListItem.getId())) {
					found = true;
					break;
				}
			}

			if (!found)
				notSentOccurrenceList.add(occurrenceListItem.getId());
		}

		return notSentOccurrenceList.size();
	}

	public interface OnGetStatus {
		void onGetStatus(boolean success);
	}

}
