/*
 * Holds the state of one occurrence report while it is loaded, edited, saved and synced, and
 * exposes it to the screen through LiveData. Loading starts from a local backup file or from the
 * server by id. Local loads first check the server's newest sync, which can end in editing,
 * visualizing, overwriting or an error state. Once a load has posted a BogcmLoadDto, every mutator
 * changes that DTO's occurrence in place and queues a save through a chain of jobs that run one
 * after another. Item ids of individuals and vehicles are kept as position plus one, and
 * apprehensions refer to them by those ids.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.model.encounter.EncounterIndividual
import br.com.welvitor.dispatch.model.encounter.EncounterVehicle
import br.com.welvitor.dispatch.model.occurrence.Address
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
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualConditions
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualSexes
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceSources
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.repository.BogcmRepository
import br.com.welvitor.dispatch.ui.activity.occurrence.repository.BogcmSyncRepository
import br.com.welvitor.dispatch.ui.activity.occurrence.repository.NewestSyncDownload
import br.com.welvitor.dispatch.ui.activity.occurrence.repository.exception.BogcmAlreadySentException
import br.com.welvitor.dispatch.ui.utils.extension.getAttachIds
import br.com.welvitor.dispatch.worker.sync.BogcmSyncWorker
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.util.SingleLiveEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Background work runs on Dispatchers.IO inside viewModelScope, so it stops when the view model is
 * cleared. Results are sent back with postValue, which means a value read right after posting can
 * still be the old one.
 */
class BogcmViewModel : ViewModel() {

    /**
     * Internal, so it can be reached outside this class within the same module; it is not used by
     * the members shown here.
     */
    internal val attachRepository = AttachRepository()

    /**
     * The loaded occurrence with its sync info, mode, original list items and rejection note.
     * Every mutator reads and changes the occurrence held in this value, so it must be non-null
     * before any of them is called.
     */
    internal val _bogcmLoadDto = MutableLiveData<BogcmLoadDto>()
    val bogcmLoadDto: LiveData<BogcmLoadDto>
        get() = _bogcmLoadDto

    private val mutableBoName = MutableLiveData<String>()
    val boName: LiveData<String>
        get() = mutableBoName

    /**
     * One-shot events such as dialogs and exit, which are delivered once rather than replayed to a
     * new observer.
     */
    internal val _event = SingleLiveEvent<BogcmEvent>()
    val event: LiveData<BogcmEvent>
        get() = _event

    /**
     * Starts as Loading, so the screen shows loading until a load finishes in Idle, an error, or
     * an overwrite offer.
     */
    internal val _state = MutableLiveData<BogcmState>(BogcmState.Loading)
    val state: LiveData<BogcmState>
        get() = _state

    /**
     * The last queued save. Each refreshOccurrence call joins this job before it starts, so saves
     * run in the order the edits were made.
     */
    private var savingBogcmJob: Job? = null

    /**
     * Each repository builds its own SentryConnectionRetrofit, both on the same "despacho/app"
     * path.
     */
    private val bogcmRepository: BogcmRepository = BogcmRepository(
        SentryConnectionRetrofit(
            "despacho/app"
        ).bogcmService
    )
    internal val syncRepository: BogcmSyncRepository = BogcmSyncRepository(
        SentryConnectionRetrofit(
            "despacho/app"
        ).bogcmSyncService
    )

    /**
     * Needed by searchAndDownloadNewestSync on the empty-occurrence path. If it is still null
     * there, the non-null assertion throws, and that exception goes through the same catch as a
     * failed search.
     */
    internal var firebaseToken: String? = null

    fun setFirebaseToken(firebaseToken: String) {
        this.firebaseToken = firebaseToken
    }

    /**
     * Opens a backup file for editing. Does nothing once a DTO has been posted, so a second call
     * cannot replace the occurrence already loaded; the real work runs in
     * loadBogcmAndCheckSyncStatus on the IO dispatcher.
     */
    fun loadBogcmForEditing(
        path: String,
        ignoreNewestSyncError: Boolean,
        individualsJson: String?,
        vehiclesJson: String?
    ) {
        if (_bogcmLoadDto.value != null) {
            return
        }
        setLoadingState()

        val bogcmToBeLoaded = File(path)
        viewModelScope.launch(Dispatchers.IO) {
            loadBogcmAndCheckSyncStatus(
                bogcmToBeLoaded,
                ignoreNewestSyncError,
                individualsJson,
                vehiclesJson
            )
        }
    }

    /**
     * Loads an occurrence from the server by id and lets OccurrenceLoadHandler react to each
     * emission of the repository's flow. A call with the id that is already loaded is ignored. The
     * cache is skipped when the logged user has either of the two permissions checked here.
     */
    fun loadOccurrence(id: String, mode: BogcmMode) {
        if (_bogcmLoadDto.value?.bogcm?.id == id) {
            return
        }
        setLoadingState()
        val ignoreCache = AppState.getLoggedUser().hasPermission("sentry.dispatch.garrison_leader")
                || AppState.getLoggedUser().hasPermission("sentry.dispatch.bo.visualization")
        // The chosen mode is held in a Ref.ObjectRef and passed to the handler together with the
        // plain mode value.
        val occurrenceMode = Ref.ObjectRef<BogcmMode>().apply { element = mode }
        viewModelScope.launch(Dispatchers.IO) {
            bogcmRepository.getOccurrence(
                id,
                ignoreCache
            ).onEach {
                // A new handler is built for each emitted value; it gets this view model, the id
                // and the mode.
                OccurrenceLoadHandler(
                    occurrenceMode,
                    this@BogcmViewModel,
                    id,
                    mode
                ).handle(it)
            }.launchIn(this)
        }
    }

    /**
     * Reads the backup file and picks one of three paths. A file that yields no occurrence posts
     * Exit. The order of the checks matters: an occurrence marked ready to send is only shown,
     * even if it could also be synced.
     */
    private suspend fun loadBogcmAndCheckSyncStatus(
        bogcmToBeLoaded: File,
        ignoreNewestSyncResultError: Boolean,
        individualsJson: String?,
        vehiclesJson: String?
    ) {
        val bogcm = OccurrenceBackup.getOccurrenceFromFile(bogcmToBeLoaded)
        if (bogcm == null) {
            _event.postValue(BogcmEvent.Exit)
            return
        }
        val syncInfo = OccurrenceBackup.getSyncInfo(bogcm)

        when {
            bogcm.isReadyToSend -> {
                // ready to send
                setBogcmReadyToSend(bogcm, syncInfo)
            }
            // An occurrence with no id also takes this path, and setBogcmForEditing then skips the
            // server check for it.
            bogcm.canBeSynced() || bogcm.id.isNullOrBlank() -> {
                // ready for syncing. checking for overwriting in the server.
                setBogcmForEditing(bogcm, syncInfo, ignoreNewestSyncResultError)
            }
            else -> {
                //unsynced empty bogcm
                setEmptyBogcmForEditing(
                    bogcm,
                    ignoreNewestSyncResultError,
                    individualsJson,
                    vehiclesJson
                )
            }
        }
    }

    /**
     * Shows the ready-to-send dialog, queues the sync worker so the upload can go ahead, and opens
     * the occurrence read-only.
     */
    private fun setBogcmReadyToSend(bogcm: OccurrenceWrapper, syncInfo: BogcmSyncInfo?) {
        _event.postValue(BogcmEvent.ShowBogcmReadyToSendDialog)
        enqueueSyncWork()
        setOccurrence(bogcm, BogcmMode.VISUALIZING, syncInfo)
        _state.postValue(BogcmState.Idle)
    }

    /**
     * Handles a local occurrence that cannot be synced yet. It asks the server for its newest sync
     * and may merge in individuals and vehicles passed as JSON. With no network it opens the local
     * copy at once, with no sync info.
     */
    private suspend fun setEmptyBogcmForEditing(
        bogcm: OccurrenceWrapper,
        ignoreError: Boolean,
        individualsJson: String?,
        vehiclesJson: String?
    ) {
        // skip newest sync search: no network
        if (!DashboardActivity.getConnectionTestLastResult()) {
            Logger.d(
                TAG,
                "No network. Skipping newest sync search for empty BOGCM ${bogcm.id}"
            )
            setOccurrence(bogcm, BogcmMode.EDITING, null)
            _state.postValue(BogcmState.Idle)
            return
        }
        try {
            Logger.d(TAG, "Searching for the newest sync for empty BOGCM ${bogcm.id}")
            // A null token throws here and is handled like any other failure in the catch below.
            val firebaseToken = this.firebaseToken!!
            val newestSyncResult = syncRepository.searchAndDownloadNewestSync(bogcm, firebaseToken)
            when (newestSyncResult) {
                // The server reports the occurrence as already sent, so it is reloaded from the
                // server read-only and the local copy is not opened.
                NewestSyncDownload.BogcmAlreadySent -> {
                    _event.postValue(BogcmEvent.ShowBogcmAlreadySentDialog)
                    loadOccurrence(bogcm.id, BogcmMode.VISUALIZING)
                }
                NewestSyncDownload.NoNewest -> {
                    Logger.d(TAG, "No newest sync to download")
                    // With no encounter JSON there is no sync info. Otherwise the encounter data
                    // is added, and sync info built from the occurrence's attach ids is saved next
                    // to the backup before the occurrence is shown.
                    val syncInfo: BogcmSyncInfo? = if (individualsJson.isNullOrBlank() && vehiclesJson.isNullOrBlank()) {
                        null
                    } else {
                        addEncounterInfoIntoBogcm(bogcm, individualsJson, vehiclesJson)
                        BogcmSyncInfo.attachesInGed(bogcm.getAttachIds()).also {
                            OccurrenceBackup.saveSyncInfo(bogcm, it)
                        }
                    }
                    setOccurrence(bogcm, BogcmMode.EDITING, syncInfo)
                    _state.postValue(BogcmState.Idle)
                }
                is NewestSyncDownload.Downloaded -> {
                    // The downloaded copy replaces the local one in the editor. The dialog tells
                    // the user which phone it came from and which attaches were removed.
                    val result = newestSyncResult.result
                    setOccurrence(
                        result.bogcm, BogcmMode.EDITING,
                        result.syncInfo
                    )
                    _event.postValue(
                        BogcmEvent.ShowBogcmDownloadedDialog(
                            newestSyncResult.phone,
                            result.removedAttaches
                        )
                    )
                    _state.postValue(BogcmState.Idle)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to use the newest sync for BOGCM ${bogcm.id}", e)
            // ignoreError lets the user open the local copy after a failed search. Without it the
            // state becomes FailedToGetNewestSync, which the screen can use to retry or to choose
            // to ignore.
            if (ignoreError) {
                Logger.d(
                    TAG,
                    "Ignoring the getting newest sync error (search and download)"
                )
                setOccurrence(bogcm, BogcmMode.EDITING, null)
                _state.postValue(BogcmState.Idle)
                return
            }
            _state.postValue(BogcmState.FailedToGetNewestSync)
        }
    }

    /**
     * Handles a local occurrence that can be synced. It compares its sync info with the newest
     * sync on the server and either opens it for editing or offers to overwrite it. The server is
     * not asked when the occurrence has no id or the last connection test failed.
     */
    private suspend fun setBogcmForEditing(
        bogcm: OccurrenceWrapper,
        syncInfo: BogcmSyncInfo?,
        ignoreError: Boolean
    ) {
        // skip newest sync search: the BOGCM has no id
        if (bogcm.id.isNullOrBlank()) {
            Logger.d(
                TAG,
                "BOGCM has no id. Skipping search for newest sync. Code: ${bogcm.code}"
            )
            setOccurrence(bogcm, BogcmMode.EDITING, syncInfo)
            _state.postValue(BogcmState.Idle)
            return
        }
        // skip newest sync search: no network
        if (!DashboardActivity.getConnectionTestLastResult()) {
            Logger.d(
                TAG,
                "No network. Skipping search for newest sync. Code: ${bogcm.code}"
            )
            setOccurrence(bogcm, BogcmMode.EDITING, syncInfo)
            _state.postValue(BogcmState.Idle)
            return
        }
        try {
            Logger.d(TAG, "Searching for the newest sync for BOGCM ${bogcm.id}")
            val newestSyncResult = syncRepository.getNewestSync(bogcm.id)
            val newestSyncId = newestSyncResult.newestSyncId
            if (newestSyncId != null) {
                // An overwrite is offered when there is no local sync info, or when the local sync
                // id differs from the server's newest. For example, local id 5 and newest 7 offers
                // it, while 7 and 7 goes straight to editing.
                val isOverwriteAvailable =
                    syncInfo == null || syncInfo.id != newestSyncId
                Logger.d(
                    TAG,
                    "Sync found $newestSyncId | local: ${syncInfo?.id} " +
                            "| overwriting available: $isOverwriteAvailable"
                )
                if (isOverwriteAvailable) {
                    // The state carries everything overwriteSync and keepLocalCopy need later: the
                    // newest sync id, phone, the fully-synced flag, the loaded occurrence, its
                    // sync info and the mode.
                    _state.postValue(
                        BogcmState.SyncAvailableForOverwriting(
                            newestSyncId,
                            newestSyncResult.phone,
                            newestSyncResult.fullySynced,
                            bogcm,
                            syncInfo,
                            BogcmMode.EDITING
                        )
                    )
                    return
                }
            } else {
                Logger.d(TAG, "Newest sync not found")
            }
            setOccurrence(bogcm, BogcmMode.EDITING, syncInfo)
            _state.postValue(BogcmState.Idle)
        } catch (e: BogcmAlreadySentException) {
            Logger.e(TAG, "BOGCM already sent. Setting local as overwritten")
            bogcm.isOverwritten = true
            OccurrenceBackup.backup(bogcm)
            enqueueSyncWork()
            _event.postValue(BogcmEvent.ShowBogcmAlreadySentDialog)
            loadOccurrence(bogcm.id, BogcmMode.VISUALIZING)
        } catch (e: Exception) {
            Logger.e(
                TAG,
                "Failed to search for the newest sync for BOGCM ${bogcm.id}",
                e
            )
            if (ignoreError) {
                Logger.d(
                    TAG,
                    "User chose to ignore the getting newest sync error (get newest)"
                )
                setOccurrence(bogcm, BogcmMode.EDITING, syncInfo)
                _state.postValue(BogcmState.Idle)
                return
            }
            _state.postValue(BogcmState.FailedToGetNewestSync)
        }
    }

    /**
     * Posts the DTO the screen renders. Occurrences whose source is WEB are always shown
     * read-only, whatever mode was asked for. The web dialog is shown only when such an occurrence
     * is not APPROVED and a non-visualizing mode was asked for.
     */
    fun setOccurrence(
        occurrence: OccurrenceWrapper,
        mode: BogcmMode,
        syncInfo: BogcmSyncInfo?,
        rejectionObservation: String? = null,
        originalListItems: OccurrenceOriginalListItems = OccurrenceOriginalListItems()
    ) {
        var newMode = mode
        if (occurrence.source == OccurrenceSources.WEB && newMode != BogcmMode.VISUALIZING) {
            newMode = BogcmMode.VISUALIZING
            if (occurrence.status != OccurrenceStatus.APPROVED) {
                _event.postValue(BogcmEvent.WebBogcmDialog)
            }
        }
        _bogcmLoadDto.postValue(
            BogcmLoadDto(
                occurrence,
                syncInfo,
                newMode,
                originalListItems,
                rejectionObservation
            )
        )
    }

    /**
     * Queues a save of the current occurrence behind any save still running. canBeSynced is passed
     * to OccurrenceRefresher; only updateLocation passes false.
     */
    private fun refreshOccurrence(canBeSynced: Boolean = true) {
        val previousJob = savingBogcmJob
        // The new job is stored before it runs, so a later call will wait for this one.
        savingBogcmJob = viewModelScope.launch(Dispatchers.IO) {
            previousJob?.join()
            OccurrenceRefresher(canBeSynced, this@BogcmViewModel).refresh()
        }
    }

    /**
     * Like the other mutators, it edits the posted occurrence in place and then queues a save.
     * isOccurrenceSet throws NullPointerException when nothing has been loaded yet.
     */
    fun updateOccurrenceData(occurrenceData: OccurrenceData) {
        isOccurrenceSet()
        _bogcmLoadDto.value!!.bogcm.data.occurrenceData = occurrenceData
        refreshOccurrence()
    }

    /**
     * The new individual gets the last individual's id plus one, so ids keep following list order.
     */
    fun addIndividual(individual: Individual) {
        isOccurrenceSet()
        individual.itemId = getNextIndividualId()
        _bogcmLoadDto.value!!.bogcm.data.individualList.add(individual)
        refreshOccurrence()
    }

    /**
     * Replaces the individual at the index. The caller must keep its itemId, because apprehensions
     * and vehicles refer to individuals by that id.
     */
    fun updateIndividual(index: Int, individual: Individual) {
        isOccurrenceSet()
        _bogcmLoadDto.value!!.bogcm.data.individualList[index] = individual
        refreshOccurrence()
    }

    /**
     * Removes the individual and renumbers the rest from 1 in list order, moving apprehension and
     * vehicle links to the new ids. Example: removing index 0 from ids 1, 2, 3 leaves ids 1, 2,
     * and an apprehension linked to old 3 now points to 2.
     */
    fun removeIndividual(index: Int) {
        isOccurrenceSet()

        _bogcmLoadDto.value!!.bogcm.data.individualList.removeAt(index)
        val individuals = _bogcmLoadDto.value!!.bogcm.data.individualList

        // reorder the individuals and its relations in apprehensions and vehicles
        individuals.forEachIndexed { i, individual ->

            val relatedPerson = individual.itemId
            // Each new id is never larger than the old one, so an id handled in a later step is
            // not confused with one already renumbered.
            individual.itemId = i + 1

            for (apprehension in _bogcmLoadDto.value!!.bogcm.data.apprehensionList) {
                if (apprehension.relatedPerson == relatedPerson) {
                    apprehension.relatedPerson = individual.itemId
                }
            }
            for (vehicle in _bogcmLoadDto.value!!.bogcm.data.vehicleList) {
                if (vehicle.relatedPerson == relatedPerson) {
                    vehicle.relatedPerson = individual.itemId
                }
            }
        }

        refreshOccurrence()
    }

    fun addApprehension(apprehension: Apprehension) {
        isOccurrenceSet()
        _bogcmLoadDto.value!!.bogcm.data.apprehensionList.add(apprehension)
        refreshOccurrence()
    }

    fun updateApprehension(index: Int, apprehension: Apprehension) {
        isOccurrenceSet()
        _bogcmLoadDto.value!!.bogcm.data.apprehensionList[index] = apprehension
        refreshOccurrence()
    }

    /**
     * An apprehension linked to a vehicle is removed through removeVehicle, which also deletes the
     * vehicle. This relies on vehicle ids being position plus one, so relatedVehicle 3 is list
     * index 2. This method does not call isOccurrenceSet, so with no DTO the non-null assertion
     * throws.
     */
    fun removeApprehension(index: Int) {
        val apprehension = _bogcmLoadDto.value!!.bogcm.data.apprehensionList[index]
        if (apprehension.relatedVehicle != null) {
            removeVehicle(apprehension.relatedVehicle - 1)
        } else {
            _bogcmLoadDto.value!!.bogcm.data.apprehensionList.removeAt(index)
            refreshOccurrence()
        }
    }

    /**
     * The vehicle gets the next id. When an apprehension is given, it is linked to that id and
     * appended to the apprehension list.
     */
    fun addVehicle(vehicle: Vehicle, apprehension: Apprehension?) {
        isOccurrenceSet()
        vehicle.itemId = getNextVehicleId()
        _bogcmLoadDto.value!!.bogcm.data.vehicleList.add(vehicle)

        apprehension?.let {
            it.relatedVehicle = vehicle.itemId
            _bogcmLoadDto.value!!.bogcm.data.apprehensionList.add(it)
        }

        refreshOccurrence()
    }

    /**
     * Syncs the apprehension linked to this vehicle's itemId, using the last match. If one exists,
     * a new apprehension's destination, receiver and description are copied into it with quantity
     * 1.0, and a null apprehension removes it. If none exists, a given apprehension is linked and
     * added. The vehicle is then replaced at the index.
     */
    fun updateVehicle(vehicle: Vehicle, apprehension: Apprehension?, index: Int) {
        isOccurrenceSet()

        val apprehensionList = _bogcmLoadDto.value!!.bogcm.data.apprehensionList
        val apprehensionIndex =
            apprehensionList.indexOfLast { it.relatedVehicle == vehicle.itemId }
        if (apprehensionIndex != -1) {
            apprehension?.let {
                _bogcmLoadDto.value!!.bogcm.data.apprehensionList[apprehensionIndex].run {
                    destination = it.destination
                    receiver = it.receiver
                    description = it.description
                    quantity = 1.0
                }
            } ?: _bogcmLoadDto.value!!.bogcm.data.apprehensionList.removeAt(apprehensionIndex)
        } else {
            apprehension?.let {
                it.relatedVehicle = vehicle.itemId
                _bogcmLoadDto.value!!.bogcm.data.apprehensionList.add(it)
            }
        }
        _bogcmLoadDto.value!!.bogcm.data.vehicleList[index] = vehicle

        refreshOccurrence()
    }

    /**
     * Removes the vehicle and its last linked apprehension, then renumbers the remaining vehicles
     * from 1 and moves apprehension links along. Example: removing index 1 of vehicles 1, 2, 3
     * leaves 1, 2, and an apprehension linked to old 3 now points to 2.
     */
    fun removeVehicle(index: Int) {
        isOccurrenceSet()

        val vehicleToRemove = _bogcmLoadDto.value!!.bogcm.data.vehicleList[index]
        val apprehensionList = _bogcmLoadDto.value!!.bogcm.data.apprehensionList
        val apprehensionToRemoveIndex = apprehensionList
            .indexOfLast { it.relatedVehicle == vehicleToRemove.itemId }
        if (apprehensionToRemoveIndex != -1) {
            _bogcmLoadDto.value!!.bogcm.data.apprehensionList.removeAt(apprehensionToRemoveIndex)
        }
        _bogcmLoadDto.value!!.bogcm.data.vehicleList.removeAt(index)

        // reorder the vehicles and its relations in apprehensions
        val vehicles = _bogcmLoadDto.value!!.bogcm.data.vehicleList
        vehicles.forEachIndexed { i, vehicle ->

            val relatedVehicleId = vehicle.itemId
            vehicle.itemId = i + 1

            for (apprehension in _bogcmLoadDto.value!!.bogcm.data.apprehensionList) {
                if (apprehension.relatedVehicle == relatedVehicleId) {
                    apprehension.relatedVehicle = vehicle.itemId
                }
            }
        }

        refreshOccurrence()
    }

    /**
     * Returns the last vehicle's itemId plus one, or 1 when the list is empty. For ids 1, 2, 3 it
     * returns 4.
     */
    private fun getNextVehicleId(): Int {
        var nextVehicleId = 0
        val lastItem = _bogcmLoadDto.value!!.bogcm.data.vehicleList
        for (vehicle in lastItem) {
            nextVehicleId = vehicle.itemId
        }
        return ++nextVehicleId
    }

    /**
     * Same rule as getNextVehicleId, applied to individuals.
     */
    private fun getNextIndividualId(): Int {
        var nextIndividualId = 0
        val individualList = _bogcmLoadDto.value!!.bogcm.data.individualList
        for (individual in individualList) {
            nextIndividualId = individual.itemId
        }
        return ++nextIndividualId
    }

    fun updateCroqui(croqui: Croqui) {
        isOccurrenceSet()
        _bogcmLoadDto.value!!.bogcm.data.croqui = croqui
        refreshOccurrence()
    }

    fun addOtherDocument(otherDocument: OtherDocuments) {
        isOccurrenceSet()
        _bogcmLoadDto.value!!.bogcm.data.otherDocumentsList.add(otherDocument)
        refreshOccurrence()
    }

    fun updateOtherDocument(otherDocument: OtherDocuments, index: Int) {
        isOccurrenceSet()
        _bogcmLoadDto.value!!.bogcm.data.otherDocumentsList[index] = otherDocument
        refreshOccurrence()
    }

    fun removeOtherDocument(index: Int) {
        isOccurrenceSet()
        _bogcmLoadDto.value!!.bogcm.data.otherDocumentsList.removeAt(index)
        refreshOccurrence()
    }

    /**
     * Replaces the report text, its complement list and its signature together, then queues a
     * single save.
     */
    fun updateGcmReport(
        gcmReport: String?,
        complementList: List<GcmReportComplement>,
        gcmSignature: Attach?
    ) {
        isOccurrenceSet()
        _bogcmLoadDto.value!!.bogcm.data.gcmReport = gcmReport
        _bogcmLoadDto.value!!.bogcm.data.gcmReportComplementList = complementList
        _bogcmLoadDto.value!!.bogcm.data.gcmReportSignature = gcmSignature
        refreshOccurrence()
    }

    fun updateComplements(complementList: List<GcmReportComplement>) {
        isOccurrenceSet()
        _bogcmLoadDto.value!!.bogcm.data.gcmReportComplementList = complementList
        refreshOccurrence()
    }

    /**
     * Saved with canBeSynced set to false, unlike every other edit.
     */
    fun updateLocation(latitude: Double, longitude: Double) {
        isOccurrenceSet()
        _bogcmLoadDto.value!!.bogcm.latitude = latitude
        _bogcmLoadDto.value!!.bogcm.longitude = longitude
        refreshOccurrence(canBeSynced = false)
    }

    /**
     * Set directly with value, so it must be called on the main thread.
     */
    fun setBoName(boName: String) {
        mutableBoName.value = boName
    }

    /**
     * Throws when no DTO has been posted yet, including a load whose postValue has not been
     * delivered.
     */
    private fun isOccurrenceSet() {
        if (_bogcmLoadDto.value == null) {
            throw NullPointerException("No occurrence set")
        }
    }

    /**
     * Returns a new LiveData for each call, which RemoteAttachFileLoader fills with the loading,
     * success or error state of the file. syncId is passed through to the loader.
     */
    fun openRemoteAttachFile(
        attach: Attach,
        syncId: Long? = null
    ): LiveData<DataState<File>> {
        val dataState = MutableLiveData<DataState<File>>()
        viewModelScope.launch(Dispatchers.IO) {
            RemoteAttachFileLoader(
                dataState,
                this@BogcmViewModel,
                attach,
                syncId
            ).load(this)
        }
        return dataState
    }

    /** Sets the occurrence as ready to send */
    fun setReadyToSend() {
        isOccurrenceSet()
        // The flag is saved by the queued refresh. The next local load will then open the
        // occurrence read-only and queue the sync worker.
        _bogcmLoadDto.value!!.bogcm.isReadyToSend = true
        refreshOccurrence()
    }

    /**
     * Queued as unique work under "bogcm_sync_worker" with KEEP, so while a request with that name
     * is pending or running, a new one is dropped.
     */
    internal fun enqueueSyncWork() {
        val bogcmSyncWork = BogcmSyncWorker.createRequest()
        WorkManager.getInstance(MWApplication.getAppContext()).enqueueUniqueWork(
            "bogcm_sync_worker",
            ExistingWorkPolicy.KEEP,
            bogcmSyncWork
        )
    }

    /**
     * Runs only from SyncAvailableForOverwriting, or from FailedToOverwrite, whose stored offer is
     * reused as a retry. The queued sync work is cancelled before the state moves to Overwriting
     * and BogcmOverwriteAction runs on IO. In any other state the call does nothing.
     */
    fun overwriteSync() {
        val dto: BogcmState.SyncAvailableForOverwriting = when (val value = _state.value) {
            is BogcmState.SyncAvailableForOverwriting -> {
                value
            }
            is BogcmState.FailedToOverwrite -> {
                value.availableState
            }
            else -> {
                return
            }
        }
        WorkManager.getInstance(MWApplication.getAppContext())
            .cancelUniqueWork("bogcm_sync_worker")
        _state.postValue(BogcmState.Overwriting)
        viewModelScope.launch(Dispatchers.IO) {
            BogcmOverwriteAction(dto, this@BogcmViewModel).overwrite()
        }
    }

    /**
     * Turns down the overwrite offer and opens the occurrence and sync info that were loaded
     * locally, in the stored mode.
     */
    fun keepLocalCopy() {
        val dto = (_state.value as? BogcmState.SyncAvailableForOverwriting) ?: return
        Logger.d(TAG, "Keeping local copy")
        setOccurrence(dto.loadedBogcm, dto.mode, dto.loadedSyncInfo)
        _state.postValue(BogcmState.Idle)
    }

    /**
     * After a failed overwrite, shows the original offer again so the user can choose once more.
     */
    fun backToOverwriteAvailable() {
        val dto = (_state.value as? BogcmState.FailedToOverwrite) ?: return
        _state.postValue(dto.availableState)
    }

    /**
     * Reads the current value, which can lag behind a pending postValue, so Loading may in some
     * cases be posted twice.
     */
    private fun setLoadingState() {
        if (_state.value !is BogcmState.Loading) {
            _state.postValue(BogcmState.Loading)
        }
    }

    /**
     * Converts encounter JSON into occurrence items. Individuals and vehicles are numbered from 1,
     * with no regard to items already in the lists. Gson and enum parsing errors are thrown to the
     * caller, where setEmptyBogcmForEditing's catch handles them.
     */
    private fun addEncounterInfoIntoBogcm(
        bogcm: OccurrenceWrapper,
        individualsJson: String?,
        vehiclesJson: String?
    ) {
        Logger.d(TAG, "Adding encounter info into BOGCM")

        individualsJson?.takeIf { it.isNotBlank() }?.let {
            val token: Type = object : TypeToken<List<EncounterIndividual>>() {}.type
            val individualsList: List<EncounterIndividual> =
                Gson().fromJson(individualsJson, token)
            // One fresh croqui collects the attaches of every individual. It is assigned to the
            // occurrence inside the loop, so it replaces any croqui the occurrence already had.
            val croqui = Croqui()
            var individualId = 1
            for (item in individualsList) {
                Logger.d(
                    TAG, "Adding encounter info into BOGCM"
                )
                val individual = Individual()
                val individualAddress = Address()
                val conditions: MutableList<IndividualConditions> = mutableListOf()
                // Every encounter individual is marked APPROACHED, and STREET_SITUATION is added
                // only when homeless is exactly true.
                conditions.add(IndividualConditions.APPROACHED)
                if (item.homeless == true) conditions.add(
                    IndividualConditions.STREET_SITUATION
                )

                individualAddress.address = item.address.address
                individualAddress.neighborhood = item.address.neighborhood
                individualAddress.number = item.address.number
                individualAddress.complement = item.address.complement
                individualAddress.city = item.address.city
                individualAddress.zipCode = item.address.zipCode

                individual.itemId = individualId++
                individual.name = item.name
                individual.cpf = item.cpf
                individual.mother = item.mother
                individual.father = item.father
                individual.rg = item.rg
                individual.emitterRg = item.emitterRg
                individual.cnh = item.cnh
                // Converts the date from yyyy-MM-dd to dd/MM/yyyy; a string that does not match
                // throws ParseException.
                individual.dtBirth = convertDateFromEncounterToBogcm(item.dtBirth)
                individual.cityOfBirth = item.cityOfBirth
                // Nationality ends as BRAZIL when some cached city's toString equals the birth
                // city, and as an empty string when none does. An empty cache leaves it unset.
                individual.cityOfBirth?.let { cityOfBirth ->
                    for (city in AppCache.getCityList()) {
                        if (cityOfBirth == city.toString()) {
                            individual.nationality = BRAZIL
                            break
                        }
                        individual.nationality = ""
                    }
                }
                // Matches the enum by name; a value that is not an IndividualSexes name throws
                // IllegalArgumentException.
                individual.sex = item.sex?.let { sex -> IndividualSexes.valueOf(sex.toString()) }
                individual.conditions = conditions
                individual.address = individualAddress
                individual.relatedPhotoFaceId = item.faceAttach
                individual.documentPhotoId = item.documentAttach

                for (att in item.attaches) {
                    val attachment = Attach()

                    // Face and document attaches go to the individual and every other attach goes
                    // to the shared croqui. Both kinds are marked remote and get the same
                    // description, which names the individual.
                    if (att.attachId == item.faceAttach || att.attachId == item.documentAttach) {
                        attachment.run {
                            attachId = att.attachId
                            name = att.name
                            size = att.size
                            extension = att.extension
                            description = MWApplication.getAppContext().getString(
                                R.string.encounter_attach_individual_description,
                                item.name
                            )
                            isRemoteAttach = true
                        }
                        individual.attachs.add(attachment)
                    } else {
                        attachment.run {
                            attachId = att.attachId
                            name = att.name
                            size = att.size
                            extension = att.extension
                            description = MWApplication.getAppContext().getString(
                                R.string.encounter_attach_individual_description,
                                item.name
                            )
                            isRemoteAttach = true
                        }
                        croqui.attachs.add(attachment)
                    }
                }
                bogcm.data.croqui = croqui
                bogcm.data.individualList.add(individual)
            }
        }
        vehiclesJson?.takeIf { it.isNotBlank() }?.let {
            val token: Type = object : TypeToken<List<EncounterVehicle>>() {}.type
            val vehiclesList: List<EncounterVehicle> =
                Gson().fromJson(vehiclesJson, token)
            // Vehicles get ids 1, 2, 3 in JSON order. Each attach is copied as a remote attach
            // with a fixed description.
            var vehicleId = 1
            for (item in vehiclesList) {
                val vehicle = Vehicle()

                vehicle.itemId = vehicleId++
                vehicle.plate = item.plate
                vehicle.formattedPlate
                vehicle.brandModel = item.brandModel
                vehicle.type = item.type
                vehicle.color = item.color
                vehicle.fabricationYear = item.fabricationYear
                vehicle.modelYear = item.modelYear
                vehicle.renavam = item.renavam
                vehicle.chassis = item.chassis
                vehicle.city = item.city

                for (att in item.attaches) {
                    val attachment = Attach()

                    attachment.run {
                        attachId = att.attachId
                        name = att.name
                        size = att.size
                        extension = att.extension
                        description = MWApplication.getAppContext().getString(
                            R.string.encounter_attach_description
                        )
                        isRemoteAttach = true
                    }
                    vehicle.attachs.add(attachment)
                }
                bogcm.data.vehicleList.add(vehicle)
            }
        }
    }

    /**
     * Returns null for a null input. The en-US and pt-BR locales are fixed, so the result does not
     * depend on the device locale.
     */
    private fun convertDateFromEncounterToBogcm(date: String?): String? {
        if (date == null) return null
        val dateFromEncounter: DateFormat =
            SimpleDateFormat("yyyy-MM-dd", Locale("en", "US"))
        val dateForBogcm: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR"))
        return dateFromEncounter.parse(date)?.let { dateForBogcm.format(it) }
    }

    /**
     * Posts the same Exit event used when a backup file cannot be read.
     */
    fun exit() {
        _event.postValue(BogcmEvent.Exit)
    }

    companion object {
        private const val TAG = "BogcmViewModel"
        private const val BRAZIL = "BRASIL"
    }
}
