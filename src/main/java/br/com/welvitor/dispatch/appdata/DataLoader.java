/*
 * Fetches the app's reference lists and configuration from the cache service in one request and
 * fills AppCache and AppState from the returned JSON. load() enqueues the request. On success,
 * loadCacheAndConfigurationFromJson parses each named key, and the logged user is then read from
 * the same response. Only when that user is present does OnDataLoadedCallback fire and the
 * response go to AppCacheBackup. Any failure, including a missing user, shows a critical error
 * dialog whose retry button calls load() again, so loading can repeat until it succeeds or the
 * activity finishes.
 */
package br.com.welvitor.dispatch.appdata;

import android.app.Activity;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.AttendanceStatus;
import br.com.welvitor.dispatch.model.ConfigurationModel;
import br.com.welvitor.dispatch.model.PlaceModel;
import br.com.welvitor.dispatch.model.ProvidenceModel;
import br.com.welvitor.dispatch.model.SectorModel;
import br.com.welvitor.dispatch.model.attachment.MaxSizeFileModel;
import br.com.welvitor.dispatch.model.garrison.cache.TeamModel;
import br.com.welvitor.dispatch.model.inspection.InspectionItem;
import br.com.welvitor.dispatch.model.maintenance.MaintenanceItemModel;
import br.com.welvitor.dispatch.model.occurrence.ObjectSubtype;
import br.com.welvitor.dispatch.model.occurrence.ObjectType;
import br.com.welvitor.dispatch.model.occurrence.cache.BrandModelModel;
import br.com.welvitor.dispatch.model.occurrence.cache.CityModel;
import br.com.welvitor.dispatch.model.occurrence.cache.CountryModel;
import br.com.welvitor.dispatch.model.occurrence.cache.EducationDegree;
import br.com.welvitor.dispatch.model.occurrence.cache.IndividualColorModel;
import br.com.welvitor.dispatch.model.occurrence.cache.NeighborhoodModel;
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel;
import br.com.welvitor.dispatch.model.occurrence.cache.StreetModel;
import br.com.welvitor.dispatch.model.occurrence.cache.VehicleColorModel;
import br.com.welvitor.dispatch.model.occurrence.cache.VehicleTypeModel;
import br.com.welvitor.dispatch.model.user.LoggedUserModel;
import br.com.welvitor.dispatch.model.user.UserModel;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.retrofit.service.CacheService;
import br.com.welvitor.lib.retrofit.CallbackWithReturn;
import br.com.welvitor.lib.utils.DialogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DataLoader {

	/**
	 * Hosts the error dialog and resolves string resources, so it must stay valid for as long as
	 * requests from this loader can complete.
	 */
	private final Activity activity;
	private final OnDataLoadedCallback callback;
	private final CacheService cacheService;

	public DataLoader(Activity activity, OnDataLoadedCallback callback) {
		this.activity = activity;
		// Built once per loader, so every retry through load() reuses the same service instance.
		cacheService = new SentryConnectionRetrofit().getCacheService();
		this.callback = callback;
	}

	/**
	 * Shows a blocking error dialog with a fixed title; its retry button re-runs load() on this
	 * same loader.
	 */
	private void createCriticalErrorDialog(String errorMessage) {
		// A finishing activity cannot host the dialog, so the error is dropped and no retry is
		// offered.
		if (activity.isFinishing()) return;

		DialogUtils.showCriticalErrorDialog(activity, "Erro ao carregar os dados", errorMessage,
				activity.getString(R.string.all_retry), (dialog, which) -> load());
	}

	/**
	 * Static and independent of any loader instance, so it needs only the JSON object.
	 * jsonObject.get returns null for an absent key, and Gson.fromJson returns null for a null
	 * element, so a missing key stores null through the matching setter. A value of the wrong JSON
	 * shape throws out of this method and leaves the later keys unset.
	 */
	public static void loadCacheAndConfigurationFromJson(JsonObject jsonObject) {
		Gson gson = new Gson();

		// One Type serves both userList and leaderList because both hold UserModel entries.
		Type userListType = new TypeToken<List<UserModel>>() {}.getType();
		AppCache.setUserList(gson.fromJson(jsonObject.get("userList"), userListType));

		AppCache.setLeaderList(gson.fromJson(jsonObject.get("leaderList"), userListType));

		Type teamListType = new TypeToken<List<TeamModel>>() {}.getType();
		AppCache.setTeamList(gson.fromJson(jsonObject.get("teamList"), teamListType));

		Type sectorListType = new TypeToken<List<SectorModel>>() {}.getType();
		AppCache.setSectorList(gson.fromJson(jsonObject.get("sectorList"), sectorListType));

		Type placeListType = new TypeToken<List<PlaceModel>>() {}.getType();
		AppCache.setPlaceList(gson.fromJson(jsonObject.get("placeList"), placeListType));

		Type providenceListType = new TypeToken<List<ProvidenceModel>>() {}.getType();
		AppCache.setProvidenceList(gson.fromJson(jsonObject.get("providenceList"), providenceListType));

		Type reasonListType = new TypeToken<List<ReasonModel>>() {}.getType();
		AppCache.setReasonList(gson.fromJson(jsonObject.get("reasonList"), reasonListType));

		Type cityListType = new TypeToken<List<CityModel>>() {}.getType();
		AppCache.setCityList(gson.fromJson(jsonObject.get("cityList"), cityListType));

		Type streetListType = new TypeToken<List<StreetModel>>() {}.getType();
		AppCache.setStreetList(gson.fromJson(jsonObject.get("streetList"), streetListType));

		Type neighborhoodListType = new TypeToken<List<NeighborhoodModel>>() {}.getType();
		AppCache.setNeighborhoodList(gson.fromJson(jsonObject.get("neighborhoodList"), neighborhoodListType));

		Type individualColorListType = new TypeToken<List<IndividualColorModel>>() {}.getType();
		AppCache.setIndividualColorList(gson.fromJson(jsonObject.get("individualColorList"), individualColorListType));

		Type educationDegreeListType = new TypeToken<List<EducationDegree>>() {}.getType();
		AppCache.setEducationDegreeList(gson.fromJson(jsonObject.get("educationDegreeList"), educationDegreeListType));

		Type countryListType = new TypeToken<List<CountryModel>>() {}.getType();
		AppCache.setCountryList(gson.fromJson(jsonObject.get("countryList"), countryListType));

		Type brandModelListType = new TypeToken<List<BrandModelModel>>() {}.getType();
		AppCache.setBrandModelList(gson.fromJson(jsonObject.get("brandModelList"), brandModelListType));

		Type vehicleColorListType = new TypeToken<List<VehicleColorModel>>() {}.getType();
		AppCache.setVehicleColorList(gson.fromJson(jsonObject.get("vehicleColorList"), vehicleColorListType));

		Type vehicleTypeListType = new TypeToken<List<VehicleTypeModel>>() {}.getType();
		AppCache.setVehicleTypeList(gson.fromJson(jsonObject.get("vehicleTypeList"), vehicleTypeListType));

		Type objectTypeListType = new TypeToken<List<ObjectType>>() {}.getType();
		AppCache.setObjectTypeList(gson.fromJson(jsonObject.get("objectTypeList"), objectTypeListType));

		Type objectSubtypeListType = new TypeToken<List<ObjectSubtype>>() {}.getType();
		AppCache.setObjectSubtypesOnObjectTypeList(gson.fromJson(jsonObject.get("objectSubtypeList"), objectSubtypeListType));

		Type attendanceStatusListType = new TypeToken<List<AttendanceStatus>>() {}.getType();
		AppCache.setAttendanceStatusList(gson.fromJson(jsonObject.get("attendanceStatusList"), attendanceStatusListType));

		// The configuration is a single object and is stored in AppState, while every other key
		// here goes to AppCache.
		AppState.setConfiguration(gson.fromJson(jsonObject.get("configuration"), ConfigurationModel.class));

		Type inspectionItemListType = new TypeToken<List<InspectionItem>>() {}.getType();
		AppCache.setInspectionItemList(gson.fromJson(jsonObject.get("inspectionItemList"), inspectionItemListType));

		Type maintenanceItemListType = new TypeToken<List<MaintenanceItemModel>>() {}.getType();
		// This JSON key is "maintenanceItems", unlike the "...List" naming of the other list keys.
		AppCache.setMaintenanceItemList(gson.fromJson(jsonObject.get("maintenanceItems"), maintenanceItemListType));

		// An absent flag arrives as a null Boolean rather than false.
		Type authorizationCodeType = new TypeToken<Boolean>() {}.getType();
		AppCache.setAuthorizationCodeRefuelling(gson.fromJson(jsonObject.get("isAuthorizationCodeRefuelling"), authorizationCodeType));

		Type maxSizeFileType = new TypeToken<MaxSizeFileModel>() {}.getType();
		AppCache.setMaxSizeFileModel(gson.fromJson(jsonObject.get("maxFileSizeUpload"), maxSizeFileType));

		Type allowUnregisteredAddressType = new TypeToken<Boolean>() {}.getType();
		AppCache.setAllowUnregisteredAddress(gson.fromJson(jsonObject.get("allowUnregisteredAddress"), allowUnregisteredAddressType));

		Type ibgeType = new TypeToken<String>() {}.getType();
		AppCache.setIbge(gson.fromJson(jsonObject.get("ibge"), ibgeType));
	}

	/**
	 * Asynchronous: this returns immediately, and the outcome arrives in one of the handlers
	 * below. The second CallbackWithReturn argument passes its error message string straight to
	 * createCriticalErrorDialog.
	 */
	public void load() {
		cacheService.getCache().enqueue(new CallbackWithReturn<>(new CallbackWithReturn.CallbackResponse<JsonObject>() {
			@Override
			public void onSuccess(JsonObject response) {
				// The cache is filled before the user check, so even a response without a user
				// leaves the new lists in AppCache.
				loadCacheAndConfigurationFromJson(response);

				Gson gson = new Gson();
				LoggedUserModel loggedUserModel = gson.fromJson(response.get("loggedUser"), LoggedUserModel.class);

				// A null loggedUser, from either a missing key or a JSON null, is routed to onFail
				// with a resource message and so shows the retry dialog. With a user present, the
				// callback is notified first, and the response is backed up afterwards.
				if (loggedUserModel != null) {
					AppState.setLoggedUser(loggedUserModel);
					callback.onLoaded();
					AppCacheBackup.backup(response);
				} else
					onFail(DataLoader.this.activity.getResources().getString(R.string.data_loader_error_to_load_user_data));
			}

			@Override
			public void onFail(String errorMessage) {
				createCriticalErrorDialog(errorMessage);
			}
		}, this::createCriticalErrorDialog));
	}

	public interface OnDataLoadedCallback {
		void onLoaded();
	}

}
