/*
 * Loads the inspection checklist for the logged user's garrison, checks how far each vehicle's
 * checklist has been answered and submits the answers, reporting the outcome to the screen as
 * LiveData values and events. Loading runs once from init on the IO dispatcher: it builds a fresh
 * wrapper, copies over earlier answers that reported news, publishes the wrapper and then calls
 * validateAnswers. validateAnswers posts one status per vehicle, in the same order as
 * inspection.inspections, and submitConfirmation depends on that order. The inspection field is
 * shared by every method and is replaced once loading finishes.
 */
package br.com.welvitor.dispatch.ui.activity.inspection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.model.garrison.GarrisonModel
import br.com.welvitor.dispatch.model.inspection.InspectionAnswer
import br.com.welvitor.dispatch.model.user.LoggedUserModel
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.lib.util.SingleLiveEvent
import br.com.welvitor.lib.util.DataState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class InspectionViewModel : ViewModel() {
    private val user: LoggedUserModel = AppState.getLoggedUser()
    private val garrisonModel: GarrisonModel = AppState.getGarrison()
    private val inspectionRepository =
        InspectionRepository(SentryConnectionRetrofit("despacho/app").getInspectionService())

    private val _inspectionItems = MutableLiveData<InspectionItemAnswerWrapper>()
    val inspectionItems: LiveData<InspectionItemAnswerWrapper> get() = _inspectionItems

    private val _currentVehicle = MutableLiveData(-1)
    val currentVehicle: LiveData<Int> get() = _currentVehicle

    internal val _inspectionEvent = SingleLiveEvent<InspectionEvent>()
    val inspectionEvent: LiveData<InspectionEvent> get() = _inspectionEvent

    /**
     * Starts with no vehicles, so validation or submission before loading finishes works on an
     * empty list; loadInspectionItems replaces it.
     */
    var inspection = InspectionItemAnswerWrapper(emptyList(), garrisonModel, user.id)

    private val _answerStatus = MutableLiveData<List<InspectionAnswerStatus>>()
    val answerStatus: LiveData<List<InspectionAnswerStatus>> get() = _answerStatus

    /**
     * Keeps the last validation launch so the next call can cancel it before starting another.
     */
    private var validationJob: Job? = null

    init {
        loadInspectionItems()
    }

    private fun loadInspectionItems() {
        viewModelScope.launch(Dispatchers.IO) {
            val loadedItems = inspectionRepository.loadInspectionItems()
            val lastInspection = inspectionRepository.getLastInspection(garrisonModel.getId())
            inspection =
                InspectionItemAnswerWrapper(loadedItems, garrisonModel, user.id)
            val newInspectionsMap = inspection.inspections.associateBy { it.vehicleId }
            // A null last inspection leaves this map null, so nothing is carried over; old
            // vehicles missing from the new wrapper are skipped.
            val oldInspectionsMap = lastInspection?.associateBy { it.vehicleId }
            // Carry over answers from the last inspection that reported news
            oldInspectionsMap?.forEach { (vehicleId, oldWrapper) ->
                val newWrapper = newInspectionsMap[vehicleId] ?: return@forEach
                val oldItemsMap = oldWrapper.data.associateBy { it.item }
                val newItemsMap = newWrapper.data.associateBy { it.item }
                oldItemsMap.forEach { (item, oldAnswer) ->
                    if (newItemsMap.containsKey(item) && oldAnswer.answer != InspectionAnswer.NOTHING_NEW) {
                        val newAnswer = newItemsMap[item] ?: return@forEach
                        newAnswer.answer = oldAnswer.answer
                    }
                }
            }
            _inspectionItems.postValue(inspection)
            // Runs after inspection has been reassigned, so statuses are computed for the freshly
            // loaded wrapper.
            validateAnswers()
        }
    }

    fun setCurrentVehicle(index: Int) {
        _currentVehicle.postValue(index)
    }

    fun validateAnswers() {
        validationJob?.cancel()
        validationJob = viewModelScope.launch(Dispatchers.IO) {
            val answerStatusList = mutableListOf<InspectionAnswerStatus>()
            val currentInspectionItems = inspection.inspections
            // Adds exactly one status per wrapper in iteration order, so status i belongs to
            // inspection.inspections[i].
            currentInspectionItems.forEach { wrapper ->
                var fullyAnswered = true
                var hasNews = false

                wrapper.data.forEach { item ->
                    if (item.answer == null) fullyAnswered = false
                    else if (item.answer != InspectionAnswer.NOTHING_NEW) hasNews = true
                }

                // Example: answers [NOTHING_NEW, any other] give FULLY_ANSWERED_NEWS;
                // [NOTHING_NEW, null] give INCOMPLETE, because one missing answer outweighs any
                // news.
                if (fullyAnswered) {
                    if (hasNews) answerStatusList.add(InspectionAnswerStatus.FULLY_ANSWERED_NEWS)
                    else answerStatusList.add(InspectionAnswerStatus.FULLY_ANSWERED_NOTHING_NEW)
                } else {
                    answerStatusList.add(InspectionAnswerStatus.INCOMPLETE)
                }
            }

            _answerStatus.postValue(answerStatusList)
        }
    }

    fun submitConfirmation() {
        val incompleteVehicles = mutableListOf<String>()
        // A status index is an index in inspection.inspections, whose vehicleId names the
        // composition. If no status has been posted yet, nothing counts as incomplete and
        // confirmation is requested.
        _answerStatus.value?.forEachIndexed { index, isComplete ->
            if (isComplete == InspectionAnswerStatus.INCOMPLETE) {
                // Every vehicleId in the inspection must appear in the garrison composition,
                // otherwise first throws NoSuchElementException.
                incompleteVehicles += garrisonModel.composition.first { it.vehicleId == inspection.inspections[index].vehicleId }.vehiclePlate
            }
        }

        if (incompleteVehicles.isEmpty()) {
            _inspectionEvent.postValue(InspectionEvent.SubmitConfirmation)
        } else {
            _inspectionEvent.postValue(InspectionEvent.IncompleteVehicles(incompleteVehicles))
        }
    }

    fun submitInspection() {
        viewModelScope.launch(Dispatchers.IO) {
            val submissionFlow = inspectionRepository.submit(inspection.inspections)
            submissionFlow.onEach { state ->
                when (state) {
                    is DataState.Success -> {
                        // A null status list counts as no news.
                        val containsNews = answerStatus.value?.any { it == InspectionAnswerStatus.FULLY_ANSWERED_NEWS }
                            ?: false

                        _inspectionEvent.postValue(InspectionEvent.SubmitSuccess(containsNews))
                    }
                    is DataState.Error -> _inspectionEvent.postValue(InspectionEvent.SubmitError)
                    is DataState.Loading -> _inspectionEvent.postValue(InspectionEvent.SendingInspection)
                }
            }.launchIn(this)
        }
    }
}
