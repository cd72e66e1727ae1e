/*
 * Holds one occurrence under edit and republishes it through LiveData after each change.
 * setOccurrence must run first; most mutators check that with isOccurrenceSet, change the wrapper
 * in place, then call refreshOccurrence so observers get a new OccurrenceObject around the same
 * wrapper. Individuals and vehicles carry 1-based item ids that apprehensions and vehicles point
 * to through relatedPerson and relatedVehicle, and removals renumber those ids and rewrite the
 * pointers. Remote attach files are fetched on the IO dispatcher and streamed into LiveData
 * created for that call.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.welvitor.dispatch.model.occurrence.Apprehension
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.model.occurrence.Croqui
import br.com.welvitor.dispatch.model.occurrence.GcmReportComplement
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.OccurrenceData
import br.com.welvitor.dispatch.model.occurrence.OccurrenceOriginalListItems
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import br.com.welvitor.dispatch.model.occurrence.OtherDocuments
import br.com.welvitor.dispatch.model.occurrence.Vehicle
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceModes
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus
import br.com.welvitor.dispatch.ui.utils.DataState

import java.io.File
import java.util.Objects

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class OccurrenceViewModel : ViewModel() {

    /**
     * Repository used by openRemoteAttachFile to produce a flow of file states for one attach.
     */
    val attachRepository = AttachRepository()

    /**
     * Written only by setOccurrence and refreshOccurrence; outside code reads it through the
     * read-only occurrence property.
     */
    private val mutableOccurrenceObject = MutableLiveData<OccurrenceObject>()
    val occurrence: LiveData<OccurrenceObject>
        get() = mutableOccurrenceObject

    /**
     * Kept apart from the occurrence and changed only by setBoName, so occurrence refreshes do not
     * emit on it.
     */
    private val mutableBoName = MutableLiveData<String>()
    val boName: LiveData<String>
        get() = mutableBoName
    
    fun setOccurrence(
        occurrence: OccurrenceWrapper,
        mode: OccurrenceModes,
        rejectionObservation: String? = null
    ) {
        // In MODE_EDITING the default counts are kept and nothing below runs. Otherwise each count
        // is the last original index, so 3 individuals give individualCount 2 and an empty list
        // gives -1.
        var items = OccurrenceOriginalListItems()
        if (mode != OccurrenceModes.MODE_EDITING) {
            items = OccurrenceOriginalListItems(
                individualCount = occurrence.data.individualList.size - 1,
                apprehensionCount = occurrence.data.apprehensionList.size - 1,
                vehicleCount = occurrence.data.vehicleList.size - 1,
                otherDocumentCount = occurrence.data.otherDocumentsList.size - 1
            )

            // Remember original attach ids.
            occurrence.data.individualList.forEach { it.setOriginalAttachIds() }
            // These calls and setIdsOnComplements change the passed wrapper itself before it is
            // published.
            occurrence.data.apprehensionList.forEach { it.setOriginalAttachIds() }
            occurrence.data.vehicleList.forEach { it.setOriginalAttachIds() }
            occurrence.data.otherDocumentsList.forEach { it.setOriginalAttachIds() }
            occurrence.data.croqui.setOriginalAttachIds()

            occurrence.data.setIdsOnComplements()
        }
        // setValue must run on the main thread, as must every method here that ends in
        // refreshOccurrence.
        mutableOccurrenceObject.value = OccurrenceObject(occurrence, mode, items, rejectionObservation)
    }

    private fun refreshOccurrence() {
        // The wrapper is changed in place, so a fresh OccurrenceObject is set to make LiveData
        // notify observers. Throws NullPointerException if no occurrence was set.
        with(mutableOccurrenceObject.value!!) {
            mutableOccurrenceObject.value = OccurrenceObject(occurrence, mode, originalListItems, rejectionObservation)
        }
    }

    fun updateOccurrenceStatus(status: OccurrenceStatus) {
        // Throws NullPointerException before anything is changed if setOccurrence has not run.
        isOccurrenceSet()
        with(mutableOccurrenceObject.value!!) { occurrence.status = status }
        refreshOccurrence()
    }

    fun updateOccurrenceData(occurrenceData: OccurrenceData) {
        isOccurrenceSet()
        with(mutableOccurrenceObject.value!!) { occurrence.data.occurrenceData = occurrenceData }
        refreshOccurrence()
    }

    fun addIndividual(individual: Individual) {
        isOccurrenceSet()
        // The id is the last individual's id plus one, assigned before the add so the new
        // individual never sees its own id.
        individual.itemId = getNextIndividualId()

        with(mutableOccurrenceObject.value!!) { occurrence.data.individualList.add(individual) }

        refreshOccurrence()
    }

    fun updateIndividual(index: Int, individual: Individual) {
        isOccurrenceSet()
        // The replacement's itemId is not reassigned, so apprehensions and vehicles stay linked
        // only if it carries the id of the individual it replaces.
        with(mutableOccurrenceObject.value!!) { occurrence.data.individualList[index] = individual }

        refreshOccurrence()
    }

    fun removeIndividual(index: Int) {
        isOccurrenceSet()

        // Remove individual from list.
        with(mutableOccurrenceObject.value!!) {
            // Links to the removed id are cleared first, so the renumbering below cannot attach
            // them to the individual that takes over that id.
            val removedId = occurrence.data.individualList.removeAt(index).itemId
            // Unlink apprehensions and vehicles that referenced the removed individual.
            occurrence.data.apprehensionList.forEach { if (it.relatedPerson == removedId) it.relatedPerson = null }
            occurrence.data.vehicleList.forEach { if (it.relatedPerson == removedId) it.relatedPerson = null }
        }

        // Re-set ids sequentially.
        with(mutableOccurrenceObject.value!!) {
            occurrence.data.individualList.forEachIndexed { i, individual ->
                val previousId = individual.itemId
                // Ids become position plus one. With ids 1, 2, 3 and index 1 removed, the
                // remaining 1 and 3 become 1 and 2, and any relatedPerson of 3 is rewritten to 2.
                individual.itemId = i + 1
                with(mutableOccurrenceObject.value!!) {
                    // Set new id on apprehensions that reference this individual.
                    occurrence.data.apprehensionList.forEach { apprehension ->
                        if (apprehension.relatedPerson != null) {
                            if (apprehension.relatedPerson == previousId) {
                                apprehension.relatedPerson = individual.itemId
                            }
                        }
                    }
                    // Set new id on vehicles that reference this individual.
                    occurrence.data.vehicleList.forEach { vehicle ->
                        if (vehicle.relatedPerson != null) {
                            if (vehicle.relatedPerson == previousId) {
                                vehicle.relatedPerson = individual.itemId
                            }
                        }
                    }
                }
            }
        }

        refreshOccurrence()
    }

    fun addApprehension(apprehension: Apprehension) {
        isOccurrenceSet()

        // The apprehension is added as given, with no id or link assigned here.
        with(mutableOccurrenceObject.value!!) { occurrence.data.apprehensionList.add(apprehension) }

        refreshOccurrence()
    }

    fun updateApprehension(index: Int, apprehension: Apprehension) {
        isOccurrenceSet()

        with(mutableOccurrenceObject.value!!) { occurrence.data.apprehensionList[index] = apprehension }

        refreshOccurrence()
    }

    fun removeApprehension(index: Int) {
        // If the occurrence is unset, value!! throws NullPointerException here, since
        // isOccurrenceSet is not called.
        with(mutableOccurrenceObject.value!!) { occurrence.data.apprehensionList[index] }.let { apprehension ->
            if (apprehension.relatedVehicle != null) {
                // A vehicle-linked apprehension is removed through its vehicle. Vehicle ids equal
                // position plus one, so relatedVehicle 2 means index 1, and removeVehicle deletes
                // the apprehension along with it.
                removeVehicle(apprehension.relatedVehicle!! - 1)
            }
            else {
                // Remove apprehension from list.
                with(mutableOccurrenceObject.value!!) { occurrence.data.apprehensionList.removeAt(index) }

                refreshOccurrence()
            }
        }
    }

    fun addVehicle(vehicle: Vehicle, apprehension: Apprehension?) {
        isOccurrenceSet()

        // The vehicle needs its id before the apprehension is linked to it below.
        vehicle.itemId = getNextVehicleId()
        with(mutableOccurrenceObject.value!!) { occurrence.data.vehicleList.add(vehicle) }
        if (apprehension != null) {
            apprehension.relatedVehicle = vehicle.itemId
            with(mutableOccurrenceObject.value!!) { occurrence.data.apprehensionList.add(apprehension) }
        }

        refreshOccurrence()
    }

    fun updateVehicle(vehicle: Vehicle, apprehension: Apprehension?, index: Int) {
        isOccurrenceSet()

        // forEachIndexed overwrites the match, so this ends as the last apprehension pointing at
        // vehicle.itemId, or -1. The search uses the incoming vehicle's id, so it must carry the
        // id of the vehicle being replaced.
        var relatedApprehensionIndex = -1
        with(mutableOccurrenceObject.value!!) { occurrence.data.apprehensionList }.forEachIndexed { i, element ->
            if (element.relatedVehicle != null) {
                if (element.relatedVehicle == vehicle.itemId) {
                    relatedApprehensionIndex = i
                }
            }
        }
        if (relatedApprehensionIndex != -1) {
            // The linked apprehension object is kept. Only destination, receiver and description
            // are copied, and quantity is forced to 1.0.
            if (apprehension != null) {
                (with(mutableOccurrenceObject.value!!) { occurrence.data.apprehensionList[relatedApprehensionIndex] }).also { oldApprehension ->
                    oldApprehension.apply {
                        destination = apprehension.destination
                        receiver = apprehension.receiver
                        description = apprehension.description
                        quantity = 1.0
                    }
                }
            }
            else {
                // Passing no apprehension unlinks the vehicle by deleting its linked apprehension.
                with(mutableOccurrenceObject.value!!) { occurrence.data.apprehensionList.removeAt(relatedApprehensionIndex) }
            }
        }
        else {
            // With no linked apprehension, a supplied one is linked to this vehicle and appended.
            if (apprehension != null) {
                apprehension.relatedVehicle = vehicle.itemId
                with(mutableOccurrenceObject.value!!) { occurrence.data.apprehensionList.add(apprehension) }
            }
        }
        // The vehicle is replaced only after its apprehension has been reconciled.
        with (mutableOccurrenceObject.value!!) { occurrence.data.vehicleList[index] = vehicle }

        refreshOccurrence()
    }

    fun removeVehicle(index: Int) {
        isOccurrenceSet()

        val vehicle = with(mutableOccurrenceObject.value!!) { occurrence.data.vehicleList[index] }
        // The last apprehension pointing at this vehicle, or -1 if none does.
        val relatedApprehensionIndex = with(mutableOccurrenceObject.value!!) { occurrence.data.apprehensionList }.let { list ->
            var relatedIndex = -1
            list.forEachIndexed { i, item ->
                if (item.relatedVehicle != null) {
                    if (item.relatedVehicle == vehicle.itemId) {
                        relatedIndex = i
                    }
                }
            }
            relatedIndex
        }
        if (relatedApprehensionIndex != -1) {
            // The linked apprehension is removed before the vehicle, while the vehicle's id still
            // matches its relatedVehicle.
            with(mutableOccurrenceObject.value!!) { occurrence.data.apprehensionList.removeAt(relatedApprehensionIndex) }
        }
        with(mutableOccurrenceObject.value!!) { occurrence.data.vehicleList.removeAt(index) }

        with(mutableOccurrenceObject.value!!) {
            // Renumbered like individuals. With vehicles 1, 2, 3 and index 0 removed, 2 and 3
            // become 1 and 2, and relatedVehicle values follow.
            occurrence.data.vehicleList.forEachIndexed { i, item ->
                val previousId = item.itemId
                item.itemId = i + 1
                with (mutableOccurrenceObject.value!!) {
                    occurrence.data.apprehensionList.forEach { apprehension ->
                        if (apprehension.relatedVehicle != null) {
                            if (apprehension.relatedVehicle == previousId) {
                                apprehension.relatedVehicle = item.itemId
                            }
                        }
                    }
                }
            }
        }

        refreshOccurrence()
    }

    private fun getNextVehicleId(): Int {
        // Takes the last vehicle's id, not a true maximum: ids 1, 2, 3 give 4 and an empty list
        // gives 1. The renumbering in removeVehicle keeps the last id equal to the list size.
        var biggerId = 0
        with(mutableOccurrenceObject.value!!) { occurrence.data.vehicleList }.forEach {
            biggerId = it.itemId
        }
        return biggerId + 1
    }

    private fun getNextIndividualId(): Int {
        // Same rule as getNextVehicleId, kept valid by the renumbering in removeIndividual.
        var biggerId = 0
        with(mutableOccurrenceObject.value!!) { occurrence.data.individualList }.forEach {
            biggerId = it.itemId
        }
        return biggerId + 1
    }

    fun updateCroqui(croqui: Croqui) {
        isOccurrenceSet()

        // The whole croqui object is replaced.
        with(mutableOccurrenceObject.value!!) { occurrence.data.croqui = croqui }

        refreshOccurrence()
    }

    fun addOtherDocument(otherDocument: OtherDocuments) {
        isOccurrenceSet()

        with(mutableOccurrenceObject.value!!) { occurrence.data.otherDocumentsList.add(otherDocument) }

        refreshOccurrence()
    }

    fun updateOtherDocument(otherDocument: OtherDocuments, index: Int) {
        isOccurrenceSet()

        with(mutableOccurrenceObject.value!!) { occurrence.data.otherDocumentsList[index] = otherDocument }

        refreshOccurrence()
    }

    fun removeOtherDocument(index: Int) {
        isOccurrenceSet()

        with(mutableOccurrenceObject.value!!) { occurrence.data.otherDocumentsList.removeAt(index) }

        refreshOccurrence()
    }

    fun updateGcmReport(gcmReport: String?, complementList: List<GcmReportComplement>) {
        isOccurrenceSet()

        // Report and complements are both set before one refresh, so observers never see only one
        // of them changed.
        with(mutableOccurrenceObject.value!!) { occurrence.data.gcmReport = gcmReport }
        with(mutableOccurrenceObject.value!!) { occurrence.data.gcmReportComplementList = complementList }

        refreshOccurrence()
    }

    fun updateComplements(complementList: List<GcmReportComplement>) {
        isOccurrenceSet()

        with(mutableOccurrenceObject.value!!) { occurrence.data.gcmReportComplementList = complementList }

        refreshOccurrence()
    }

    fun updateLocation(latitude: Double, longitude: Double) {
        isOccurrenceSet()

        // Both coordinates are set before one refresh, so observers get a consistent position.
        with(mutableOccurrenceObject.value!!) { occurrence.latitude = latitude }
        with(mutableOccurrenceObject.value!!) { occurrence.longitude = longitude }

        refreshOccurrence()
    }

    fun setBoName(boName: String) {
        // Works without an occurrence set, since boName is separate from it.
        mutableBoName.value = boName
    }

    private fun isOccurrenceSet() {
        // Used only to throw. A null value raises NullPointerException with the message "No
        // occurrence set".
        Objects.requireNonNull(mutableOccurrenceObject.value, "No occurrence set")
    }

    /**
     * Retrieves the remote attach file and publishes its state as live data,
     * starting with [DataState.Loading].
     *
     * @param attach remote attach that is referenced in the occurrence data model.
     * @return state of the retrieved file as live data.
     */
    fun openRemoteAttachFile(attach: Attach): LiveData<DataState<File>> {
        // A new LiveData for each call, so each caller observes only its own request.
        val data = MutableLiveData<DataState<File>>()

        // Runs in viewModelScope, so the fetch is cancelled when the ViewModel is cleared.
        // postValue is used because this runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // LiveData keeps only the latest posted value, so observers may miss Loading if a
            // later state is posted before the main thread delivers it.
            data.postValue(DataState.Loading)
            // launchIn starts the collection as a child of this coroutine, and every state from
            // the flow is forwarded.
            attachRepository.getAttach(attach)
                .onEach { dataState ->
                    data.postValue(dataState)
                }
                .launchIn(this)
        }

        // Returned at once, before any state has been posted.
        return data
    }
}
