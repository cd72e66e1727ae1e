/*
 * Loads a garrison's dispatch history and exposes it to the UI as LiveData, along with a one-shot
 * event for when the user picks an entry. getHistoryByGarrisonId collects the repository's flow
 * and passes each DataState to onLoadHistory, which maps it onto a GarrisonHistoryState.
 * selectHistory stores the chosen entry in selectedHistory and then emits OpenHistory, so
 * observers of the event can read the selection.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.welvitor.dispatch.model.garrison.GarrisonHistoryDispatchDto
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.lib.util.SingleLiveEvent
import br.com.welvitor.lib.util.DataState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GarrisonHistoryViewModel : ViewModel() {

    private val repository =
        GarrisonHistoryRepository(SentryConnectionRetrofit("despacho/app").garrisonHistoryService)

    private val _state = MutableLiveData<GarrisonHistoryState>()
    val state: LiveData<GarrisonHistoryState>
        get() = _state

    private val _event = SingleLiveEvent<GarrisonHistoryEvent>()
    val event: LiveData<GarrisonHistoryEvent>
        get() = _event

    private var _selectedHistory = MutableLiveData<GarrisonHistoryDispatchDto>()
    val selectedHistory: LiveData<GarrisonHistoryDispatchDto>
        get() = _selectedHistory

    fun getHistoryByGarrisonId(garrisonId: Long) {
        // The work runs on Dispatchers.IO, so every LiveData update goes through postValue rather
        // than setValue; launchIn(this) ties the flow collection to this coroutine, so it stops
        // when viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.IO) {
            repository.getHistoryByGarrisonId(garrisonId).onEach {
                onLoadHistory(it, garrisonId)
            }.launchIn(this)
        }
    }

    internal fun onLoadHistory(state: DataState<List<GarrisonHistoryDispatchDto>>, garrisonId: Long) {
        when (state) {
            is DataState.Error -> _state.postValue(GarrisonHistoryState.Error(garrisonId))
            DataState.Loading -> _state.postValue(GarrisonHistoryState.Loading)
            is DataState.Success -> _state.postValue(GarrisonHistoryState.Success(state.data))
        }
    }

    fun selectHistory(history: GarrisonHistoryDispatchDto) {
        // The selected entry is posted before the OpenHistory event, so it is queued ahead of the
        // event.
        _selectedHistory.postValue(history)
        _event.postValue(GarrisonHistoryEvent.OpenHistory)
    }
}
