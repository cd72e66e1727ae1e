/*
 * Runs the going-mileage flow: the UI first asks for confirmation of an entered mileage, then
 * submits it, optionally after a server check for the current garrison. Repository flows emit
 * DataState values that onMileageCheckState and onSubmitState turn into GoingMileageEvent values
 * posted on event. A successful check whose result is not invalid chains straight into submit, so
 * one call to submitMileage can produce events from both stages.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.dispatchmileage

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.model.MileageCheckDto
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.lib.util.SingleLiveEvent
import br.com.welvitor.lib.util.DataState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import retrofit2.Response

class GoingMileageViewModel : ViewModel() {

    private val goingMileageRepository = GoingMileageRepository(
        SentryConnectionRetrofit("despacho/app").dispatchService
    )
    /**
     * Both ids are read once, when the view model is created, so later AppState changes are not
     * seen by this instance.
     */
    private val garrisonId: Long = AppState.getGarrison().id
    private val dispatchId = AppState.getDispatch().id

    private val _event = SingleLiveEvent<GoingMileageEvent>()
    val event: LiveData<GoingMileageEvent>
        get() = _event

    fun submitConfirmation(mileage: Int?) {
        if (!isMileageValid(mileage))
            _event.postValue(GoingMileageEvent.InvalidForm)
        else
            _event.postValue(GoingMileageEvent.SubmitConfirmation(mileage!!))
    }

    fun submitMileage(mileage: Int, ignoreMileageCheck: Boolean) {
        // True skips the server check and goes straight to submission.
        if (ignoreMileageCheck)
            submit(mileage)
        else
            checkMileage(mileage)
    }

    private fun isMileageValid(mileage: Int?) = mileage != null

    private fun checkMileage(mileage: Int) {
        // The flow is collected on the IO dispatcher, which is why every event uses postValue
        // rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            goingMileageRepository.checkMileage(garrisonId, mileage).onEach {
                onMileageCheckState(it, mileage)
            }.launchIn(this)
        }
    }

    @VisibleForTesting
    internal fun onMileageCheckState(state: DataState<MileageCheckDto>, mileage: Int) {
        when (state) {
            DataState.Loading -> {
                _event.postValue(GoingMileageEvent.CheckingMileage)
            }
            is DataState.Error -> {
                // Error and invalid events carry the entered mileage, so the UI keeps the value
                // the user typed.
                _event.postValue(GoingMileageEvent.CheckMileageError(mileage))
            }
            is DataState.Success -> {
                if (state.data.invalid)
                    _event.postValue(GoingMileageEvent.MileageIsInvalid(mileage, state.data))
                else
                    submit(mileage)
            }
        }
    }

    private fun submit(mileage: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            goingMileageRepository.submitGoingMileage(dispatchId, mileage).onEach {
                onSubmitState(it, mileage)
            }.launchIn(this)
        }
    }

    @VisibleForTesting
    internal fun onSubmitState(state: DataState<Response<Unit>>, mileage: Int) {
        when (state) {
            DataState.Loading -> {
                _event.postValue(GoingMileageEvent.Submitting)
            }
            is DataState.Error -> {
                _event.postValue(GoingMileageEvent.SubmitError(mileage))
            }
            is DataState.Success -> {
                _event.postValue(GoingMileageEvent.SubmitSuccess)
            }
        }
    }
}
