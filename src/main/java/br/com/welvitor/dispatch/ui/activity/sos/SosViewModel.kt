/*
 * Drives an SOS screen: watchSos loads one SOS event from SosRepository and publishes the event,
 * its citizen and its location through LiveData. If the event has no end date, it also subscribes
 * to live location updates and retries every two seconds after an error. Navigation between the
 * map, citizen and address views is kept in _screen, and one-off requests for the UI go out
 * through _event. A one-second loop recomputes how long ago the last location was reported. Until
 * watchSos delivers data, the citizen and citizen-route methods return without effect.
 */
package br.com.welvitor.dispatch.ui.activity.sos

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.dispatch.model.sos.CitizenModel
import br.com.welvitor.dispatch.model.sos.SosAddress
import br.com.welvitor.dispatch.model.sos.SosEventLocationModel
import br.com.welvitor.dispatch.model.sos.SosEventModel
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.util.SingleLiveEvent
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SosViewModel : ViewModel() {

    internal val sosRepository: SosRepository

    internal val _state = MutableLiveData<SosState>(SosState.Loading)
    internal val _event = SingleLiveEvent<SosEvent>()

    private val _screen = MutableLiveData<SosVisibleScreen>(SosVisibleScreen.Map)
    private val _address = MutableLiveData<SosAddress>()
    internal val _sos = MutableLiveData<SosEventModel>()
    private val _citizen = MutableLiveData<CitizenModel>()
    internal val _location = MutableLiveData<SosEventLocationModel>()
    private val _lastLocationDelta = MutableLiveData<LocationTimeDelta>()
    private val _garrisonLocation = MutableLiveData<Location>()
    private val _selectedCardId = MutableLiveData<String>()

    /**
     * Holds the running update subscription, so that starting a new one can cancel the previous
     * collector first.
     */
    private var subscriptionJob: Job? = null

    init {
        val retrofit = SentryConnectionRetrofit("keeper/app")
        val retrofitService = retrofit.getSosService()

        sosRepository = SosRepository(retrofitService)

        // Runs until viewModelScope is cancelled. It recomputes the elapsed time each second, so
        // the displayed age of the last report keeps advancing even when no new location arrives.
        viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                _location.value?.let {
                    calculateLocationTimeDelta(it)
                }

                delay(1_000L)
            }
        }
    }

    val state: LiveData<SosState> = _state
    val event: LiveData<SosEvent> = _event

    val screen: LiveData<SosVisibleScreen> = _screen
    val address: LiveData<SosAddress> = _address
    val sos: LiveData<SosEventModel> = _sos
    val citizen: LiveData<CitizenModel> = _citizen
    val location: LiveData<SosEventLocationModel> = _location
    val lastLocationDelta: LiveData<LocationTimeDelta> = _lastLocationDelta
    val garrisonLocation: LiveData<Location> = _garrisonLocation
    val selectedCardId: LiveData<String> = _selectedCardId

    fun showMap() {
        _screen.postValue(SosVisibleScreen.Map)
    }

    /**
     * Back navigation: Address goes to Citizen or Map depending on its flag, and Citizen goes to
     * Map. From Map, the UI is asked to confirm leaving. If no screen is set yet, nothing happens.
     */
    fun showPreviousScreen() {
        val currentScreen = _screen.value ?: return

        when (currentScreen) {
            is SosVisibleScreen.Address -> {
                if (currentScreen.backToCitizen)
                    _screen.postValue(SosVisibleScreen.Citizen)
                else
                    _screen.postValue(SosVisibleScreen.Map)
            }
            SosVisibleScreen.Citizen -> {
                _screen.postValue(SosVisibleScreen.Map)
            }
            SosVisibleScreen.Map -> {
                _event.postValue(SosEvent.ConfirmExit)
            }
        }
    }

    fun showCitizen() {
        val sos = _sos.value ?: return

        _screen.postValue(SosVisibleScreen.Citizen)

        // The citizen is filled only the first time, so a value already present is kept.
        if (_citizen.value == null)
            _citizen.postValue(sos.citizen)
    }

    fun showAddress(address: SosAddress, backToCitizen: Boolean) {
        _screen.postValue(SosVisibleScreen.Address(backToCitizen))
        _address.postValue(address)
    }

    /**
     * An address opened from the citizen view returns there. Every other case goes through
     * showPreviousScreen, so hiding from Map still raises ConfirmExit.
     */
    fun hideAddress() {
        val currentScreen = _screen.value
        if (currentScreen is SosVisibleScreen.Address && currentScreen.backToCitizen)
            _screen.postValue(SosVisibleScreen.Citizen)
        else
            showPreviousScreen()
    }

    fun focusOnAddress(address: SosAddress) {
        _event.postValue(SosEvent.FocusOnAddress(address))
    }

    fun focusOnCitizen() {
        _event.postValue(SosEvent.FocusOnCitizen)
    }

    fun openRouteForCitizen() {
        val location = _location.value ?: return

        _event.postValue(SosEvent.OpenRoute(LatLng(location.latitude, location.longitude)))
    }

    fun openRouteForAddress(address: SosAddress) {
        // A route is requested only when both coordinates are present; otherwise no event is
        // posted.
        val lat = address.latitude ?: return
        val lng = address.longitude ?: return

        _event.postValue(SosEvent.OpenRoute(LatLng(lat, lng)))
    }

    fun watchSos(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // Each repository emission becomes a screen state. On success, the location is
            // published only when fromEventModel can derive one. An open event (dtEnd null) starts
            // the live subscription, while an ended one tells the UI it is finalized.
            sosRepository.getSos(id).onEach {
                when (it) {
                    is DataState.Loading -> {
                        _state.postValue(SosState.Loading)
                    }
                    is DataState.Error -> {
                        _state.postValue(SosState.FailedToLoadEvent)
                    }
                    is DataState.Success -> {
                        val sosModel = it.data

                        _state.postValue(SosState.Loaded)
                        _sos.postValue(sosModel)
                        SosEventLocationModel.fromEventModel(sosModel)?.let { location ->
                            _location.postValue(location)
                        }

                        if (sosModel.dtEnd == null)
                            subscribeToSosUpdates(sosModel.id)
                        else
                            _event.postValue(SosEvent.ShowSosFinalized)
                    }
                }
            }.launchIn(this)
        }
    }

    fun updateGarrisonLocation(location: Location) {
        _garrisonLocation.postValue(location)
    }

    private fun subscribeToSosUpdates(id: Long) {
        // Cancelling first keeps at most one update collector running per call chain.
        subscriptionJob?.cancel()

        subscriptionJob = viewModelScope.launch(Dispatchers.IO) {
            Logger.d(TAG, "Subscribing to SOS updates. Id: $id")
            sosRepository.subscribeToSosUpdates(id).onEach {
                when (it) {
                    is DataState.Loading -> {
                        // no-op
                    }
                    is DataState.Error -> {
                        // The retry is launched on viewModelScope rather than inside
                        // subscriptionJob. Otherwise, the cancel at the start of
                        // subscribeToSosUpdates would kill the coroutine that is doing the retry.
                        // Retries continue every two seconds for as long as errors arrive.
                        viewModelScope.launch(Dispatchers.IO) {
                            delay(2_000)
                            Logger.d(TAG, "Retrying to subscribe to SOS updates. Id: $id")
                            subscribeToSosUpdates(id)
                        }
                    }
                    is DataState.Success -> {
                        val newState = it.data
                        _location.postValue(newState)
                        // Computed at once, so the delta reflects the fresh report without waiting
                        // for the next one-second tick.
                        calculateLocationTimeDelta(newState)

                        val newTarget = newState.target
                        if (newTarget != null) {
                            val sos = _sos.value
                            // The same SosEventModel instance is changed and posted again, so
                            // observers of sos see the new target. This happens only when the
                            // target actually differs.
                            if (sos != null && sos.target != newTarget) {
                                sos.target = newTarget
                                _sos.postValue(sos)
                            }
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun calculateLocationTimeDelta(locationModel: SosEventLocationModel) {
        // Example: for 93,784 elapsed seconds, minutes is 1563, hours is 26 and days is 1. The
        // delta then holds 1563−1560 = 3 minutes, 26−24 = 2 hours and 1 day.
        val rawSeconds = (Date().time - locationModel.dtLocalUtc.time) / 1000
        val minutes = rawSeconds / 60
        val hours = minutes / 60
        val days = hours / 24
        val position = LatLng(locationModel.latitude, locationModel.longitude)

        val newLocationDelta =
            LocationTimeDelta(
                minutes = minutes - (hours * 60),
                hours = hours - (days * 24),
                days,
                position
            )

        // Data-class equality means a value is posted only when a field changes. The per-second
        // loop therefore notifies observers about once a minute, or when the position moves.
        if (_lastLocationDelta.value != newLocationDelta)
            _lastLocationDelta.postValue(newLocationDelta)
    }

    fun selectCard(cardId: String) {
        _selectedCardId.postValue(cardId)
    }

    fun unselectCard() {
        // Posting null clears the selection for observers.
        _selectedCardId.postValue(null)
    }

    /**
     * Time since the last location report, split into days plus the leftover hours and minutes,
     * together with where that report was made.
     */
    data class LocationTimeDelta(
        val minutes: Long,
        val hours: Long,
        val days: Long,
        val position: LatLng
    )

    companion object {
        private const val TAG = "SosViewModel"
    }
}
