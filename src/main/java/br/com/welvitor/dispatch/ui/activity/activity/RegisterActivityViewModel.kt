/*
 * Drives a screen that registers a dispatch or activity for a garrison by filling a
 * CreateDispatchObject draft and then sending it through RegisterActivityRepository.
 * setInitialValues must run first, because it creates the draft and every setter uses a safe call,
 * so earlier calls are ignored. loadReasons and startNearPlacesJob fill the reason list and the
 * distance-sorted place list on IO threads. Choosing a reason narrows the place lists to mechanics
 * or gas stations. registerConfirm validates the draft, checkMileage can verify the km with the
 * server before registerActivity runs, and every outcome reaches the UI as a
 * RegisterActivityEvent.
 */
package br.com.welvitor.dispatch.ui.activity.activity

import android.location.Location
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.model.DispatchSources
import br.com.welvitor.dispatch.model.PlaceModel
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.service.LocationSender
import br.com.welvitor.dispatch.ui.activity.activity.enums.PlaceType
import br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding.ReverseGeocodingResult
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.util.SingleLiveEvent
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RegisterActivityViewModel : ViewModel() {

    companion object {
        const val TAG = "RegisterActivityViewModel"
    }

    /**
     * Every network call (mileage check and registration) goes through this repository, built on
     * the dispatch service of a connection rooted at "despacho/app".
     */
    private val registerActivityRepository: RegisterActivityRepository =
        RegisterActivityRepository(
            SentryConnectionRetrofit("despacho/app").dispatchService
        )

    /**
     * UI commands are posted here: finish, loading states, error and confirmation dialogs, and the
     * close-with-result command.
     */
    private val _event = SingleLiveEvent<RegisterActivityEvent>()
    val event: LiveData<RegisterActivityEvent>
        get() = _event


    /**
     * This is the draft being edited. It stays null if setInitialValues never ran or rejected its
     * input, and then every setter silently does nothing.
     */
    private var createDispatchObject: CreateDispatchObject? = null
    private val _reasons = MutableLiveData<List<ReasonModel>>()
    val reasons: LiveData<List<ReasonModel>>
        get() = _reasons

    private val _filteredNearPlaces = MutableLiveData<List<PlaceDistance>>()
    val filteredNearPlaces: LiveData<List<PlaceDistance>>
        get() = _filteredNearPlaces

    private val _nearPlaceEvent = SingleLiveEvent<NearPlaceEvent>()
    val nearPlaceEvent : LiveData<NearPlaceEvent>
        get() = _nearPlaceEvent


    /**
     * This is the full distance-sorted list, kept so a reason filter can be removed by reposting
     * it. It stays empty until the near-places job finds at least one place.
     */
    private var nearPlaces = listOf<PlaceDistance>()

    /**
     * This is only set by loadReasons in activity mode when the configured default id matches a
     * cached reason. exitBehavior treats it as part of an untouched draft.
     */
    private var _defaultReason : ReasonModel? = null
    val defaultReason : ReasonModel?
        get() = _defaultReason

    private var _isActivity = false
    val isActivity
        get() = _isActivity

    private var _otherCity = false
    val otherCity
        get() = _otherCity

    private var _showKm = false
    val showKm
        get() = _showKm

    var source: DispatchSources? = null
    /**
     * -1 marks "not provided". setInitialValues finishes the screen when it still holds -1.
     */
    private var garrisonId = -1L
    /**
     * This is kept so calculateNearPlaces can poll whether its own job was cancelled.
     */
    private var nearPlacesJob: Job? = null

    /**
     * The fields are assigned before validation, so they keep the given values even when the
     * screen is finished. The garrisonId check runs before the source check, and either failure
     * posts Finish and leaves the draft null.
     */
    fun setInitialValues(garrisonId: Long, isActivity: Boolean, showKm: Boolean, source: DispatchSources?) {
        this.garrisonId = garrisonId
        this._isActivity = isActivity
        this._showKm = showKm
        this.source = source

        if (this.garrisonId == -1L) {
            Logger.e(TAG, "Missing or invalid garrisonId")
            _event.postValue(RegisterActivityEvent.Finish)
            return
        }

        if (source == null) {
            Logger.e(TAG, "Missing or invalid source")
            _event.postValue(RegisterActivityEvent.Finish)
            return
        }

        createDispatchObject = CreateDispatchObject(
            this.garrisonId,
            this.source,
            AppState.getLoggedUser().id,
            this._isActivity
        )
    }

    //region set screen values
    fun setNumber(number: String?) {
        createDispatchObject?.setNumber(number)
    }

    fun setPlace(place: PlaceModel?) {
        createDispatchObject?.place = place
    }

    fun setAddress(address: String?) {
       createDispatchObject?.setAddress(address)
    }

    fun setNeighborhood(neighborhood: String?) {
       createDispatchObject?.setNeighborhood(neighborhood)
    }

    fun setCrossroads(crossroads: String?) {
        createDispatchObject?.setCrossroads(crossroads)
    }

    /**
     * The filter must run before the reason is stored, because filterPlacesByReason compares the
     * new reason against the one still held in the draft. Storing first would make every change
     * look like no change.
     */
    fun setReason(reason: ReasonModel?) {
        filterPlacesByReason(reason)
        createDispatchObject?.reason = reason
    }

    fun hasPlaceInfo(): Boolean {
        return createDispatchObject?.hasPlaceInfo() ?: false
    }

    /**
     * This reacts only to transitions. Leaving MAINTENANCE or REFUELLING reposts the full lists,
     * and entering one posts only mechanics or gas stations. Reselecting the same reason matches
     * no block. Going from MAINTENANCE to REFUELLING fires the first block and then the fourth.
     * Because postValue keeps only the latest pending value, observers of filteredNearPlaces may
     * see just the gas-station list.
     */
    private fun filterPlacesByReason(reason: ReasonModel?) {
        val currentReason = createDispatchObject?.reason
        if (
            ReasonModel.MAINTENANCE.name == currentReason?.name && (
                    reason == null || reason.name != ReasonModel.MAINTENANCE.name
                )
        ) {
            _nearPlaceEvent.postValue(
                NearPlaceEvent.RemoveFilter(AppCache.getPlaceList())
            )
            _filteredNearPlaces.postValue(nearPlaces)
        }

        if (
            ReasonModel.REFUELLING.name == currentReason?.name && (
                    reason == null || reason.name != ReasonModel.REFUELLING.name
                    )
        ) {
            _nearPlaceEvent.postValue(
                NearPlaceEvent.RemoveFilter(AppCache.getPlaceList())
            )
            _filteredNearPlaces.postValue(nearPlaces)
        }

        if (
            (currentReason == null || currentReason.name != ReasonModel.MAINTENANCE.name)
            &&
            ReasonModel.MAINTENANCE.name == reason?.name
            ) {
            // Both the nearby list and the full cached place list are narrowed by comparing the
            // place type with the PlaceType string.
            val filteredNearPlaces = nearPlaces.filter { placeDistance ->
                placeDistance.place.type == PlaceType.MECHANIC.place
            }
            val filteredPlaceList = AppCache.getPlaceList().filter { place ->
                place.type == PlaceType.MECHANIC.place
            }
            _nearPlaceEvent.postValue(
                NearPlaceEvent.FilterPlaces(filteredPlaceList)
            )
            _filteredNearPlaces.postValue(filteredNearPlaces)
        }

        if (
            (currentReason == null || currentReason.name != ReasonModel.REFUELLING.name )
            &&
            ReasonModel.REFUELLING.name == reason?.name
        ) {
            val filteredNearPlaces = nearPlaces.filter { placeDistance ->
                placeDistance.place.type == PlaceType.GAS_STATION.place
            }
            val filteredPlaceList = AppCache.getPlaceList().filter { place ->
                place.type == PlaceType.GAS_STATION.place
            }
            _nearPlaceEvent.postValue(
                NearPlaceEvent.FilterPlaces(filteredPlaceList)
            )
            _filteredNearPlaces.postValue(filteredNearPlaces)
        }
    }

    /**
     * A selected mechanic or gas station is kept and returned. For any other place, or none, the
     * visible address fields and the hidden ones (including place itself) are cleared, and null is
     * returned. The number field is left as it is.
     */
    fun getSelectedPlaceOrClear(): PlaceModel? {
        createDispatchObject?.let { createDispatchObject ->
            if (listOf(PlaceType.GAS_STATION.place, PlaceType.MECHANIC.place).contains(createDispatchObject.place?.type)) {
                return createDispatchObject.place
            }
        }
        setAddress(null)
        setNeighborhood(null)
        setCrossroads(null)
        setCity(null)
        clearInvisibleInfo()
        return null
    }

    fun setCity(city : String?) {
        createDispatchObject?.city = city
    }

    fun setOtherCity(otherCity : Boolean) {
        _otherCity = otherCity
    }

    fun setKm(km : Int?) {
        createDispatchObject?.km = km
    }

    fun setInitialObservation(observation : String) {
        createDispatchObject?.setInitialObservation(observation)
    }

    // endregion

    fun loadReasons() {
        viewModelScope.launch(Dispatchers.IO) {
            val filteredReasonList = mutableListOf<ReasonModel>()

            val defaultReasonId = AppState.getConfiguration().activityDefaultReasonId

            // A reason is listed when its isActivity flag matches the screen mode. The default is
            // searched among all cached reasons in activity mode, even ones not listed. If ids
            // repeat, the last match wins.
            AppCache.getReasonList().forEach { reason ->
                if (isActivity == reason.isActivity) {
                    filteredReasonList.add(reason)
                }
                if (isActivity && defaultReasonId != null) {
                    if (reason.id == defaultReasonId) {
                        _defaultReason = reason
                    }
                }
            }

            // This selects the default in the draft and also applies its place filter, as if the
            // user had picked it.
            _defaultReason?.let {
                setReason(it) // set as selected reason value in memory
            }

            _reasons.postValue(filteredReasonList)
        }
    }

    fun startNearPlacesJob() {
        // The lazy start guarantees nearPlacesJob is assigned before the body reads it. Started
        // eagerly, the body could find the field null, and calculateNearPlaces would treat null as
        // cancelled and return an empty list at once.
        nearPlacesJob = viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.LAZY) {
            val nearPlaces = calculateNearPlaces()
            // An empty result means the job was cancelled, so the previous list is left untouched
            // and nothing is posted.
            if (nearPlaces.isNotEmpty()) {
                this@RegisterActivityViewModel.nearPlaces = nearPlaces
                _filteredNearPlaces.postValue(nearPlaces)
            }
        }
        nearPlacesJob?.start()
    }

    /**
     * This blocks an IO thread, polling once a second until a last location and at least one
     * cached place with a location exist. Cancelling the job (for example when viewModelScope is
     * cleared) ends the wait within about a second with an empty list.
     */
    private fun calculateNearPlaces(): List<PlaceDistance> {
        while (true) { // Loop until there are lastLocation and placeList
            val lastLocation: Location? = LocationSender.lastLocation

            when {
                lastLocation == null -> {
                    // Check loop condition
                    if (nearPlacesJob?.isCancelled == false) {
                        // Waste a second and try again
                        SystemClock.sleep(1000)
                    } else {
                        return emptyList<PlaceDistance>() // No lastLocation but cancelled
                    }
                }
                else -> {
                    val validPlaceList = AppCache.getPlaceList().filter { place ->
                        place.location != null
                    }

                    when {
                        validPlaceList.isNotEmpty() -> {
                            val nearPlaces = mutableListOf<PlaceDistance>()

                            // Distances come from Location.distanceTo in meters. The index is the
                            // position in validPlaceList before sorting. Places at 300 m and 120 m
                            // become [120 m with index 1, 300 m with index 0].
                            nearPlaces.addAll(
                                validPlaceList.mapIndexed { index, placeModel ->
                                    PlaceDistance(
                                        lastLocation.distanceTo(placeModel.location),
                                        placeModel,
                                        index
                                    )
                                }
                            )
                            // sortBy is stable, so places at equal distance keep their list order.
                            nearPlaces.sortBy { it.distance }
                            return nearPlaces // with lastLocation and validPlaceList
                        }
                        else -> {
                            // No place with location yet: stop if cancelled, otherwise wait and try again
                            if (nearPlacesJob?.isCancelled == false) {
                                SystemClock.sleep(1000)
                            } else {
                                return emptyList<PlaceDistance>()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A geocoded point replaces any chosen place. Place and crossroads become null, and the
     * address, coordinates, city, district and sector all come from the result.
     */
    fun setReverseGeocodeResult(reverseGeocodingResult: ReverseGeocodingResult) {
        createDispatchObject?.place = null
        createDispatchObject?.setAddress(reverseGeocodingResult.street)
        createDispatchObject?.setNumber(reverseGeocodingResult.number)
        createDispatchObject?.setNeighborhood(reverseGeocodingResult.neighborhood)
        createDispatchObject?.setCrossroads(null)
        createDispatchObject?.setLatitude(reverseGeocodingResult.latitude)
        createDispatchObject?.setLongitude(reverseGeocodingResult.longitude)
        createDispatchObject?.city = reverseGeocodingResult.city
        createDispatchObject?.setDistrict(reverseGeocodingResult.district)
        createDispatchObject?.setSector(reverseGeocodingResult.sector)
    }

    /**
     * Places are matched by name only, so two places sharing the selected place's name are both
     * reported as checked.
     */
    fun radioNearsPlaceIsChecked(placeDistance: PlaceDistance): Boolean {
        return (
                createDispatchObject?.place != null
                        &&
                createDispatchObject?.place?.name == placeDistance.place.name
                )
    }

    /**
     * Only fields the user does not type are cleared: place, sector, coordinates, city and
     * district. Address, number, neighborhood and crossroads stay.
     */
    fun clearInvisibleInfo() {
        createDispatchObject?.place = null
        createDispatchObject?.setSector(null)
        createDispatchObject?.setLatitude(null)
        createDispatchObject?.setLongitude(null)
        createDispatchObject?.city = null
        createDispatchObject?.setDistrict(null)
    }

    /**
     * With no km entered, the failure event is posted without any network call. On a valid result
     * the flow calls registerActivity, which launches its own coroutine.
     */
    fun checkMileage() {
        val km = createDispatchObject?.km
        if (km == null) {
            _event.postValue(RegisterActivityEvent.ShowFailedToValidateMileage)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            registerActivityRepository
                .checkMileage(km, garrisonId)
                .onEach { result ->
                    when (result) {
                        is DataState.Loading -> {
                            _event.postValue(RegisterActivityEvent.ShowLoadingMileage)
                        }
                        is DataState.Error -> {
                            _event.postValue(RegisterActivityEvent.ShowFailedToValidateMileage)
                        }
                        is DataState.Success -> {
                            if (result.data.invalid) {
                                _event.postValue(RegisterActivityEvent.ShowInvalidMileage(result.data.currentMileage))
                            } else {
                                registerActivity()
                            }
                        }
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * This does nothing when the draft is null. The error text is forwarded only for
     * NotAcceptableException; any other failure sends an empty string.
     */
    fun registerActivity() {
        viewModelScope.launch(Dispatchers.IO) {
            createDispatchObject?.let { createDispatchObject ->
                registerActivityRepository
                    .registerActivity(createDispatchObject)
                    .onEach { result ->
                        when (result) {
                            is DataState.Loading -> {
                                _event.postValue(RegisterActivityEvent.ShowLoadingRegisterActivity)
                            }
                            is DataState.Error -> {
                                _event.postValue(
                                    RegisterActivityEvent.ShowFailedRegisterActivity(
                                        error = if (result.exception is NotAcceptableException) {
                                            result.exception.message
                                        } else {
                                            ""
                                        },
                                        isActivity = isActivity
                                    )
                                )
                            }
                            is DataState.Success -> {
                                _event.postValue(RegisterActivityEvent.CloseWithResultOk(source))
                            }
                        }
                    }.launchIn(this)
            }
        }
    }

    /**
     * Every failing rule adds its message, so the user sees all problems at once. A missing draft
     * yields only the unexpected-error message.
     */
    fun registerConfirm() {
        val messageIds = mutableListOf<Int>()

        createDispatchObject?.let { createDispatchObject ->
            if (createDispatchObject.reason == null)
                messageIds.add(R.string.register_activity_reason_missing_message)

            if (!createDispatchObject.hasPlaceInfo())
                messageIds.add(R.string.register_activity_place_missing_message)

            // City is required only when the user marked the place as being in another city.
            if (_otherCity && createDispatchObject.city.isNullOrEmpty()) {
                messageIds.add(R.string.register_activity_city_missing_message)
            }

            if (isMaintenanceInWrongPlace()) {
                messageIds.add(R.string.register_activity_wrong_maintenance_place)
            }

            if (isRefuellingInWrongPlace()) {
                messageIds.add(R.string.register_activity_wrong_refuelling_place)
            }
        } ?: run {
            messageIds.add(R.string.all_unexpected_error_message)
        }

        if (messageIds.isNotEmpty()) {
            _event.postValue(
                RegisterActivityEvent.ShowRegisterFillError(messageIds)
            )
        } else {
            _event.postValue(RegisterActivityEvent.ShowRegisterConfirm)
        }
    }

    /**
     * This is true only when the km field is shown and a value was entered. The value itself is
     * not checked here.
     */
    fun doCheckMileage(): Boolean {
        if (
            _showKm
            &&
            (
                createDispatchObject?.let {
                    it.km != null
                } ?: false
            )
        ) {
            return true
        }
        return false
    }


    /**
     * This returns true when the reason is MAINTENANCE and the place is missing or its type is not
     * a mechanic. MAINTENANCE with a gas station returns true, and any other reason returns false.
     */
    private fun isMaintenanceInWrongPlace(): Boolean {
        return (
            createDispatchObject?.let { createDispatchObject ->
                if (createDispatchObject.reason != null && createDispatchObject.reason?.name != null) {
                    val placeIsNull = createDispatchObject.place?.type == null

                    if (
                        createDispatchObject.reason?.name == ReasonModel.MAINTENANCE.name
                        &&
                        (placeIsNull || createDispatchObject.place?.type != PlaceType.MECHANIC.place)
                    ) {
                        return true
                    }
                }
                return false
            } ?: false
        )
    }

    /**
     * This mirrors isMaintenanceInWrongPlace for REFUELLING, which needs a gas-station place.
     */
    private fun isRefuellingInWrongPlace(): Boolean {
        return (
                createDispatchObject?.let { createDispatchObject ->
                    if (createDispatchObject.reason != null && createDispatchObject.reason?.name != null) {
                        val placeIsNull = createDispatchObject.place?.type == null

                        if (
                            createDispatchObject.reason?.name == ReasonModel.REFUELLING.name
                            &&
                            (placeIsNull || createDispatchObject.place?.type != PlaceType.GAS_STATION.place)
                        ) {
                            return true
                        }
                    }
                    return false
                } ?: false
                )
    }

    /**
     * The draft is compared as JSON with a fresh draft holding only the default reason. Gson omits
     * null fields by default, so a field cleared back to null counts as untouched. A null draft
     * serializes to "null", which differs, so the exit confirmation is shown.
     */
    fun exitBehavior() {
        val currentObject = Gson().toJson(createDispatchObject)
        val clearedObject = Gson().toJson(
            CreateDispatchObject(
                garrisonId,
                source,
                AppState.getLoggedUser().id,
                isActivity
            ).apply {
                reason = _defaultReason
            }
        )
        if (!currentObject.equals(clearedObject)) {
            _event.postValue(RegisterActivityEvent.ShowExitConfirmation)
        } else {
            _event.postValue(RegisterActivityEvent.Finish)
        }
    }
}
