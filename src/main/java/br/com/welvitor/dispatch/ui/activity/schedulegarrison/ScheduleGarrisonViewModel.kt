/*
 * Holds the state behind a garrison's scheduled-activity screens and exposes it through LiveData.
 * It loads schedules through a repository backed by a Retrofit service, flattens them into
 * per-activity rows, filters those rows by status and tracks which schedules the user picked to
 * assign. One-shot navigation, dialog and error outcomes go through a separate event stream, apart
 * from the data LiveData. garrisonSelectedId must be set before loading or assigning, or those
 * calls post an error. Starting an activity runs validateStartActivity, then checkKm, which may
 * check the final mileage with the server before startScheduleActivity sends activityToFinish.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.model.MileageCheckDto
import br.com.welvitor.dispatch.model.occurrence.enums.ScheduleActivityStatus
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleFinalizeActivityDto
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonActivityDto
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonModel
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.CallbackWithReturn
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.util.SingleLiveEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ScheduleGarrisonViewModel : ViewModel() {

    /**
     * Built once per ViewModel with the "despacho/app" path; checkKm builds its own
     * SentryConnectionRetrofit with the same path for the mileage call.
     */
    private val scheduleGarrisonRepository =
        ScheduleGarrisonRepository(
            SentryConnectionRetrofit("despacho/app").scheduleGarrisonService
        )

    /**
     * Navigation, dialog and error signals go through this stream; screen data goes through the
     * LiveData fields below.
     */
    private val _event = SingleLiveEvent<ScheduleGarrisonEvent>()
    val event: LiveData<ScheduleGarrisonEvent>
        get() = _event

    private val _selectedActivity = MutableLiveData<ScheduleGarrisonActivityDto>()
    val selectedActivity: LiveData<ScheduleGarrisonActivityDto>
        get() = _selectedActivity

    private val _selectedScheduleGarrisonAppoint = MutableLiveData<List<ScheduleGarrisonActivityDto>>()
    val selectedScheduleGarrisonAppoint: LiveData<List<ScheduleGarrisonActivityDto>>
        get() = _selectedScheduleGarrisonAppoint

    private val _scheduleGarrisonFiltered = MutableLiveData<List<ScheduleGarrisonActivityDto>>()
    val scheduleGarrisonFiltered: LiveData<List<ScheduleGarrisonActivityDto>>
        get() = _scheduleGarrisonFiltered

    private val _scheduleGarrisonAppoint = MutableLiveData<List<ScheduleGarrisonModel>>()
    val scheduleGarrisonAppoint: LiveData<List<ScheduleGarrisonModel>>
        get() = _scheduleGarrisonAppoint

    /**
     * Full flattened and ordered list before filtering; applyScheduleActivityStatusFilter rebuilds
     * the filtered output from it on every call, so this must be replaced before the filter runs.
     */
    var scheduleGarrisonOrdered: List<ScheduleGarrisonActivityDto> = emptyList()
    /**
     * Null means no filter, so every activity in scheduleGarrisonOrdered is shown.
     */
    var statusFilter: ScheduleActivityStatus? = null
    var isMyTeamMode: Boolean = false
    /**
     * Schedules marked for assignment; selectedScheduleGarrisonToSend toggles entries, and the
     * list's size feeds the cancel and send confirmations.
     */
    val selectedScheduleToAppoint = mutableListOf<ScheduleGarrisonModel>()
    /**
     * Item ids that can currently be started; with the NEARBY filter these pass even when their
     * status differs.
     */
    var availableActivities: List<String> = emptyList()

    /**
     * Filled by the final observation and km setters, read by checkKm and sent by
     * startScheduleActivity; this class never resets it.
     */
    var activityToFinish = ScheduleFinalizeActivityDto()

    fun selectActivity(scheduleActivity: ScheduleGarrisonActivityDto) {
        _event.postValue(ScheduleGarrisonEvent.OpenScheduleActivityBottomSheet)
        _selectedActivity.postValue(scheduleActivity)
    }

    /**
     * -1 marks "no garrison selected"; each guard below compares against -1L before any network
     * call.
     */
    var garrisonSelectedId: Long = -1
    var garrisonSelectedName: String = ""

    fun loadScheduleGarrisonAppoint() {
        val gId = garrisonSelectedId

        if (gId != -1L) {
            // The repository call runs on the IO dispatcher, so results are published with
            // postValue rather than setValue.
            viewModelScope.launch(Dispatchers.IO) {
                val scheduleGarrisonAppoint = scheduleGarrisonRepository.getScheduleGarrisonAppoint(
                    garrisonSelectedId
                )

                // A null result from the repository is the only failure signal here and maps to
                // GetScheduleGarrisonError.
                if (scheduleGarrisonAppoint != null) {
                    _scheduleGarrisonAppoint.postValue(scheduleGarrisonAppoint)
                    _event.postValue(ScheduleGarrisonEvent.OpenScheduleGarrisonAppoint)
                } else {
                    _event.postValue(ScheduleGarrisonEvent.GetScheduleGarrisonError)
                }
            }
        } else {

            Logger.e(TAG, "garrisonId is null")
            _event.postValue(ScheduleGarrisonEvent.ShowGenericError)
        }
    }

    /**
     * Maps one schedule's activities into rows stamped with that schedule's id and name, the same
     * field mapping as getOrderedScheduleActivities but without sorting.
     */
    fun openScheduleActivityAppoint(scheduleGarrisonModel: ScheduleGarrisonModel) {
        _event.postValue(ScheduleGarrisonEvent.OpenScheduleActivityAppoint)

        val tempList = arrayListOf<ScheduleGarrisonActivityDto>()

        for (schedule in scheduleGarrisonModel.activities) {
            tempList.add(
                ScheduleGarrisonActivityDto(
                    scheduleGarrisonId = scheduleGarrisonModel.id,
                    scheduleGarrisonName = scheduleGarrisonModel.name,
                    itemId = schedule.itemId,
                    startText = schedule.startText,
                    start = schedule.start,
                    status = schedule.status,
                    duration = schedule.duration,
                    priority = schedule.priority,
                    reason = schedule.reason,
                    description = schedule.description,
                    place = schedule.place,
                    latitude = schedule.latitude,
                    longitude = schedule.longitude
                )
            )
        }

        _selectedScheduleGarrisonAppoint.postValue(tempList)
    }

    /**
     * Toggle based on the model's equals: selecting A, B, then A again leaves [B].
     */
    fun selectedScheduleGarrisonToSend(scheduleGarrisonModel: ScheduleGarrisonModel) {
        if (selectedScheduleToAppoint.contains(scheduleGarrisonModel)) {
            selectedScheduleToAppoint.remove(scheduleGarrisonModel)
        } else {
            selectedScheduleToAppoint.add(scheduleGarrisonModel)
        }
    }

    /**
     * Back handling per screen: only the appoint screen with a selection asks for confirmation,
     * passing the count, e.g. 2 selected shows a confirmation for 2. A screen not listed here
     * posts nothing.
     */
    fun validateToCancel(currentScreen: ScheduleGarrisonScreen) {
        if (currentScreen == ScheduleGarrisonScreen.ScheduleGarrison) {
            _event.postValue(ScheduleGarrisonEvent.Exit)
        } else if (currentScreen == ScheduleGarrisonScreen.ScheduleGarrisonAppoint) {
            if (selectedScheduleToAppoint.isNotEmpty()) {
                _event.postValue(
                    ScheduleGarrisonEvent.ShowAddScheduleCancelConfirmation(
                        selectedScheduleToAppoint.size
                    )
                )
            } else {
                _event.postValue(ScheduleGarrisonEvent.PreviousScreen)
            }
        } else if (currentScreen == ScheduleGarrisonScreen.ScheduleActivityAppoint) {
            _event.postValue(ScheduleGarrisonEvent.PreviousScreen)
        } else if (currentScreen == ScheduleGarrisonScreen.StartScheduleActivity) {
            _event.postValue(ScheduleGarrisonEvent.PreviousScreen)
        }
    }

    fun showAppointConfirmation() {
        // An empty selection posts a warning instead of a confirmation, so appointToGarrison is
        // not reached with no ids.
        if (selectedScheduleToAppoint.isEmpty()) {
            _event.postValue(ScheduleGarrisonEvent.ShowNoScheduleGarrisonSelected)
        } else {
            _event.postValue(ScheduleGarrisonEvent.ShowSendConfirmation(selectedScheduleToAppoint.size))
        }
    }

    fun getScheduleGarrison() {
        val gId = garrisonSelectedId

        if (gId != -1L) {
            viewModelScope.launch(Dispatchers.IO) {
                val scheduleGarrison =
                    scheduleGarrisonRepository.getScheduleGarrison(garrisonSelectedId)

                if (scheduleGarrison != null) {
                    // The new list replaces the old one and the current statusFilter is reapplied
                    // at once.
                    scheduleGarrisonOrdered = getOrderedScheduleActivities(scheduleGarrison)
                    applyScheduleActivityStatusFilter()
                } else {
                    _event.postValue(ScheduleGarrisonEvent.GetScheduleGarrisonError)
                }
            }
        } else {

            Logger.e(TAG, "garrisonId is null")
            _event.postValue(ScheduleGarrisonEvent.ShowGenericError)
        }
    }

    /**
     * Same ordering and filtering path as getScheduleGarrison, for data that is already in hand.
     */
    fun setScheduleGarrison(scheduleGarrison: List<ScheduleGarrisonModel>) {
        scheduleGarrisonOrdered = getOrderedScheduleActivities(scheduleGarrison)
        applyScheduleActivityStatusFilter()
    }

    fun applyScheduleActivityStatusFilter() {
        val filter = statusFilter

        val tempList = arrayListOf<ScheduleGarrisonActivityDto>()
        for (schedule in scheduleGarrisonOrdered) {
            var canAdd = true

            // A row is kept when there is no filter, when its status equals the filter, or when
            // the filter is NEARBY and its itemId is in availableActivities. E.g. filter NEARBY, a
            // row whose status is not NEARBY and itemId "7": kept if "7" is available, dropped
            // otherwise.
            val isNearbyAndCanBeStarted =
                filter == ScheduleActivityStatus.NEARBY && availableActivities.contains(schedule.itemId)

            if (filter != null && filter != schedule.status && !isNearbyAndCanBeStarted) {
                canAdd = false
            }

            if (canAdd) {
                tempList.add(schedule)
            }
        }

        _scheduleGarrisonFiltered.postValue(tempList)
    }

    /**
     * Flattens every schedule's activities into rows in schedule order, then reorders them by
     * start.
     */
    private fun getOrderedScheduleActivities(scheduleGarrison: List<ScheduleGarrisonModel>): List<ScheduleGarrisonActivityDto> {
        val ordered = arrayListOf<ScheduleGarrisonActivityDto>()

        for (schedule in scheduleGarrison) {
            for (activity in schedule.activities) {
                ordered.add(
                    ScheduleGarrisonActivityDto(
                        scheduleGarrisonId = schedule.id,
                        scheduleGarrisonName = schedule.name,
                        itemId = activity.itemId,
                        startText = activity.startText,
                        start = activity.start,
                        status = activity.status,
                        duration = activity.duration,
                        priority = activity.priority,
                        reason = activity.reason,
                        description = activity.description,
                        place = activity.place,
                        latitude = activity.latitude,
                        longitude = activity.longitude
                    )
                )
            }
        }

        // Activities without a start come first, followed by the rest sorted by start
        return ordered.filter {
            it.start == null
        } + ordered.filter {
            it.start != null
        }.sortedBy {
            // sortedBy is stable, so rows with equal starts keep their schedule order; starts
            // null, 10, null, 5 come out as null, null, 5, 10.
            it.start
        }
    }

    fun appointToGarrison() {
        val gId = garrisonSelectedId

        if (gId != -1L) {
            viewModelScope.launch(Dispatchers.IO) {
                val scheduleIdList = arrayListOf<Long>()

                // Ids are read from the selection when the coroutine runs, not when the method is
                // called.
                for (schedule in selectedScheduleToAppoint) {
                    scheduleIdList.add(schedule.id)
                }

                scheduleGarrisonRepository.appointToGarrison(
                    scheduleIds = scheduleIdList,
                    garrisonId = garrisonSelectedId
                ).onEach {
                    // Each DataState emitted by the flow maps to exactly one event; launchIn(this)
                    // collects inside the launched coroutine, so collection ends with
                    // viewModelScope.
                    when (it) {
                        is DataState.Loading -> {
                            _event.postValue(ScheduleGarrisonEvent.SubmittingAppointScheduleGarrison)
                        }

                        is DataState.Error -> {
                            _event.postValue(ScheduleGarrisonEvent.ErrorAppointScheduleGarrison)
                        }

                        is DataState.Success -> {
                            // The flag is true only when the garrison just assigned to is the one
                            // held in AppState.
                            _event.postValue(
                                ScheduleGarrisonEvent.SuccessAppointScheduleGarrison(
                                    garrisonSelectedId == AppState.getGarrison()?.id
                                )
                            )
                        }
                    }
                }.launchIn(this)
            }
        } else {

            Logger.e(TAG, "garrisonId is null")
            _event.postValue(ScheduleGarrisonEvent.ErrorAppointScheduleGarrison)
        }
    }

    fun startScheduleActivity() {
        // Both values come from the currently selected activity; without a schedule id and a
        // non-empty item id an error event is posted and no request is made.
        val scheduleId = _selectedActivity.value?.scheduleGarrisonId
        val scheduleItemId = _selectedActivity.value?.itemId
        var currentDispatchId: Long? = null

        if (scheduleId != null && !scheduleItemId.isNullOrEmpty()) {
            // An open dispatch in AppState is sent as dispatchToCloseId; with none the request
            // carries null.
            if (AppState.getDispatch() != null) {
                currentDispatchId = AppState.getDispatch().id
            }

            // Sends activityToFinish as it stands, so final km and observation must be set through
            // the setters before this runs.
            viewModelScope.launch(Dispatchers.IO) {
                scheduleGarrisonRepository.startScheduleActivity(
                    garrisonId = AppState.getGarrison().id,
                    scheduleId = scheduleId,
                    scheduleItemId = scheduleItemId,
                    dispatchToCloseId = currentDispatchId,
                    activityToFinish
                ).onEach {
                    when (it) {
                        is DataState.Loading -> {
                            _event.postValue(ScheduleGarrisonEvent.ShowLoadingDispatchBySchedule)
                        }

                        is DataState.Error -> {
                            _event.postValue(ScheduleGarrisonEvent.ShowErrorDispatchBySchedule)
                        }

                        is DataState.Success -> {
                            _event.postValue(ScheduleGarrisonEvent.ShowSuccessDispatchBySchedule)
                        }
                    }
                }.launchIn(this)
            }
        } else {
            _event.postValue(ScheduleGarrisonEvent.ShowErrorDispatchBySchedule)
            Logger.e(TAG, "ScheduleId or scheduleItemId is null")
        }
    }

    fun setActivityFinalObservation(finalObservation: String) {
        activityToFinish.finalObservation = finalObservation
    }

    fun setActivityFinalKm(finalKm: Int?) {
        activityToFinish.finalKm = finalKm
    }

    fun validateStartActivity() {
        // With no open dispatch the start confirmation is shown directly; with one, the start
        // screen opens instead.
        if (AppState.getDispatch() == null) {
            _event.postValue(ScheduleGarrisonEvent.ShowStartActivityConfirmation)
        } else {
            _event.postValue(ScheduleGarrisonEvent.OpenScheduleActivityStart)
        }
    }

    fun showStartActivityConfirmation() {
        _event.postValue(ScheduleGarrisonEvent.ShowStartActivityConfirmation)
    }

    /**
     * Reapplies the filter so NEARBY results reflect the new set of startable item ids.
     */
    fun updateScheduleActivitiesAvailable(scheduleActivitiesAvailable: List<String>) {
        availableActivities = scheduleActivitiesAvailable

        applyScheduleActivityStatusFilter()
    }

    /**
     * Without a final km the mileage check is skipped and the activity starts directly. With one,
     * the server's answer decides: invalid shows the current mileage (or a generic km error if the
     * server sent none), valid goes on to startScheduleActivity.
     */
    fun checkKm() {
        val finalKm = activityToFinish.finalKm
        if (finalKm != null) {
            _event.postValue(ScheduleGarrisonEvent.ShowLoadingKm)

            SentryConnectionRetrofit("despacho/app").dispatchService.checkMileageCall(
                AppState.getGarrison().id, finalKm
            ).enqueue(
                CallbackWithReturn(object :
                    CallbackWithReturn.CallbackResponse<MileageCheckDto> {
                    override fun onSuccess(result: MileageCheckDto?) {
                        result?.run {
                            // If the result is invalid but currentMileage is null, ShowErrorKm is
                            // posted instead of ShowInvalidKm.
                            if (invalid) {
                                _event.postValue(
                                    currentMileage?.let { km ->
                                        ScheduleGarrisonEvent.ShowInvalidKm(
                                            currentKm = km
                                        )
                                    } ?: ScheduleGarrisonEvent.ShowErrorKm
                                )
                            } else {
                                startScheduleActivity()
                            }
                        }
                    }

                    // Any failed mileage call posts ShowErrorKm, and the activity is not started.
                    override fun onFail(result: String?) {
                        Logger.e(TAG, "Check Km returned null.")
                        _event.postValue(ScheduleGarrisonEvent.ShowErrorKm)
                    }
                }))

        } else {
            startScheduleActivity()
        }
    }

    companion object {
        private const val TAG = "ScheduleGarrisonViewModel"
    }
}
