/*
 * Exposes a garrison's name and id as LiveData and turns the repository's location states into
 * screen events. Callers store the id with setGarrisonId, then call the public
 * getGarrisonLocation, which reads that id and starts a flow collection on the IO dispatcher. Each
 * DataState the flow emits goes to onLocationState, which posts a matching LocationEvent to
 * observers of event. An error whose exception is NoGarrisonLocationAvailableException gets its
 * own event, separate from the generic one.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.welvitor.dispatch.model.garrison.GarrisonLocationDto
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.lib.util.SingleLiveEvent
import br.com.welvitor.lib.util.DataState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class LocationViewModel : ViewModel() {
    private val repository = LocationRepository(SentryConnectionRetrofit("despacho/app").gisService)

    private val _garrisonName = MutableLiveData<String>()
    fun getGarrisonName(): LiveData<String> = _garrisonName

    private val _garrisonId = MutableLiveData<Long>()
    fun getGarrisonId(): LiveData<Long> = _garrisonId

    private val _event = SingleLiveEvent<LocationEvent>()
    val event: LiveData<LocationEvent>
        get() = _event

    fun setGarrisonName(garrisonName: String) = _garrisonName.postValue(garrisonName)

    fun setGarrisonId(garrisonId: Long) = _garrisonId.postValue(garrisonId)

    /**
     * Does nothing while no id is stored. Because setGarrisonId uses postValue, a new id is
     * readable here only after the main thread has run the post.
     */
    fun getGarrisonLocation() {
        _garrisonId.value?.also(::getGarrisonLocation)
    }

    private fun getGarrisonLocation(garrisonId: Long) {
        // The collection runs in viewModelScope, so clearing the ViewModel cancels it. The
        // handlers run off the main thread, which is why every event is sent with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            repository
                    .getGarrisonLocationByGarrisonId(garrisonId)
                    .onEach { onLocationState(it) }
                    .launchIn(this)
        }
    }

    internal fun onLocationState(state: DataState<GarrisonLocationDto>) {
        when (state) {
            DataState.Loading -> _event.postValue(LocationEvent.Loading)
            is DataState.Error -> onLocationError(state)
            is DataState.Success -> _event.postValue(LocationEvent.Success(state.data))
        }
    }

    /**
     * A missing location becomes NoGarrisonLocationAvailable; any other exception becomes the
     * generic Error event.
     */
    private fun onLocationError(state: DataState.Error) {
        when (state.exception) {
            is NoGarrisonLocationAvailableException -> _event.postValue(LocationEvent.NoGarrisonLocationAvailable)
            else -> _event.postValue(LocationEvent.Error)
        }
    }

}
