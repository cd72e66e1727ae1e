/*
 * Runs a reverse-geocoding lookup for one coordinate pair and exposes its progress as LiveData.
 * getReverseGeocoding first rejects a target more than 100 m from LocationSender.lastLocation. It
 * then collects the repository flow on the IO dispatcher, mapping Loading, Error and Success into
 * state changes and events. A Success whose six address fields are all blank counts as not found.
 * The UI renders from state, reacts to event, and calls useResult when it accepts a Loaded result.
 */
package br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.service.LocationSender
import br.com.welvitor.lib.util.SingleLiveEvent
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ReverseGeocodingViewModel : ViewModel() {
    companion object {
        private const val TAG = "ReverseGeocodingViewModel"
        /**
         * Compared against Location.distanceTo, which returns meters. A distance of exactly 100
         * still passes because the check is strictly greater-than.
         */
        private const val MAX_DISTANCE_METERS = 100
    }

    private val repository = ReverseGeocodingRepository(
        SentryConnectionRetrofit("despacho/app").reverseGeocodingService
    )

    private val _state = MutableLiveData<ReverseGeocodingState>(ReverseGeocodingState.Idle)
    val state: LiveData<ReverseGeocodingState>
        get() = _state

    private val _event = SingleLiveEvent<ReverseGeocodingEvent>()
    val event: LiveData<ReverseGeocodingEvent>
        get() = _event

    fun getReverseGeocoding(latitude: Double, longitude: Double) {
        // When no last location is known, the distance check is skipped and the lookup always
        // proceeds.
        val lastLocation = LocationSender.lastLocation
        if (lastLocation != null) {
            val targetLocation = Location("").apply {
                this.latitude = latitude
                this.longitude = longitude
            }

            val distance = lastLocation.distanceTo(targetLocation)
            // Example: a target 150 m away resets state to Idle, emits DistanceLimitExceeded and
            // returns without any network call.
            if (distance > MAX_DISTANCE_METERS) {
                _state.postValue(ReverseGeocodingState.Idle)
                _event.postValue(ReverseGeocodingEvent.DistanceLimitExceeded)
                Logger.i(TAG, "User is beyond the allowed ${MAX_DISTANCE_METERS}m. Current distance: ${distance}m")
                return
            }
        }

        // postValue is used because this block runs on Dispatchers.IO, off the main thread.
        // launchIn(this) ties collection to this coroutine inside viewModelScope, so it stops when
        // the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            repository.getReverseGeocoding(latitude, longitude)
                .onEach {
                    when {
                        it == DataState.Loading -> _state.postValue(ReverseGeocodingState.Loading)
                        it is DataState.Error -> {
                            _state.postValue(ReverseGeocodingState.Idle)
                            _event.postValue(ReverseGeocodingEvent.Failed)
                        }
                        it is DataState.Success -> {
                            val reverseGeocoding = ReverseGeocodingResult(
                                dto = it.data,
                                latitude = latitude,
                                longitude = longitude,
                            )

                            // Coordinates don't count here. A result with only a non-blank city is
                            // still Loaded, but if all six text fields are null, empty or
                            // whitespace, state falls back to Idle with NotFound.
                            if (
                                reverseGeocoding.street.isNullOrBlank() &&
                                reverseGeocoding.number.isNullOrBlank() &&
                                reverseGeocoding.neighborhood.isNullOrBlank() &&
                                reverseGeocoding.city.isNullOrBlank() &&
                                reverseGeocoding.district.isNullOrBlank() &&
                                reverseGeocoding.sector.isNullOrBlank()
                            ) {
                                Logger.e(TAG, "Location information is empty")
                                _state.postValue(ReverseGeocodingState.Idle)
                                _event.postValue(ReverseGeocodingEvent.NotFound)
                                return@onEach
                            }

                            _state.postValue(ReverseGeocodingState.Loaded(reverseGeocoding))
                        }
                    }
                }
                .launchIn(this)
        }
    }

    fun useResult(result: ReverseGeocodingResult) {
        // State is left unchanged; the result travels only in the event payload.
        _event.postValue(ReverseGeocodingEvent.ReturnWithSuccess(result))
    }
}
