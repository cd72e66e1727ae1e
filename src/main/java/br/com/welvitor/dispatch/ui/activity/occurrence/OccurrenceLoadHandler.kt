/*
 * Turns an occurrence load result into view model state. On success it first checks the requested
 * mode against the record's status. Adjusting a non-REJECTED record, or approving a non-PENDING
 * one, drops to view-only mode, asks the list screen to reload and posts a dialog event. It then
 * sets complement ids, records list indexes, derives sync info from attachment ids and passes
 * everything to setOccurrence before posting Idle. The mode lives in a shared Ref so the caller
 * sees any downgrade. Loading is ignored, and Error posts the original id and mode.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import br.com.welvitor.dispatch.model.occurrence.OccurrenceOriginalListItems
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListActivity
import br.com.welvitor.dispatch.ui.utils.extension.getAttachIds
import br.com.welvitor.lib.util.DataState

import kotlin.jvm.internal.Ref

internal class OccurrenceLoadHandler(
    private val occurrenceMode: Ref.ObjectRef<BogcmMode>,
    private val viewModel: BogcmViewModel,
    private val id: String,
    private val mode: BogcmMode
) {
    suspend fun handle(state: DataState<BogcmLoadDto>) {
        if (state == DataState.Loading) {
            // Nothing to do while loading
        } else if (state is DataState.Success) {
            val dto = state.data

            // Each downgrade writes VISUALIZING into the Ref, so the later setOccurrence call uses
            // view-only mode.
            if (occurrenceMode.element == BogcmMode.ADJUSTING && dto!!.bogcm!!.status != OccurrenceStatus.REJECTED) {
                occurrenceMode.element = BogcmMode.VISUALIZING
                OccurrenceListActivity.setLoadList(true)
                viewModel._event.postValue(BogcmEvent.ShowCannotAdjustDialog)
            } else if (occurrenceMode.element == BogcmMode.APPROVAL && dto!!.bogcm!!.status != OccurrenceStatus.PENDING) {
                occurrenceMode.element = BogcmMode.VISUALIZING
                OccurrenceListActivity.setLoadList(true)
                viewModel._event.postValue(BogcmEvent.ShowCannotApproveDialog)
            } else if (occurrenceMode.element != BogcmMode.VISUALIZING) {
                // An occurrence opened to adjust or approve is taken as PENDING; one only viewed
                // keeps the status the server holds.
                dto!!.bogcm.status = OccurrenceStatus.PENDING
            }

            dto.bogcm.data.setIdsOnComplements()

            // Stores the last index of each list, not its size: for example, 3 individuals give 2,
            // and an empty list gives -1.
            val originalListItems = OccurrenceOriginalListItems(
                dto.bogcm.data.individualList.size - 1,
                dto.bogcm.data.apprehensionList.size - 1,
                dto.bogcm.data.vehicleList.size - 1,
                dto.bogcm.data.otherDocumentsList.size - 1
            )

            // Sync info is built from the record's attachment ids, and the same ids are also
            // written onto the record.
            val syncInfo = BogcmSyncInfo.attachesInGed(gedAttachIds = dto.bogcm.getAttachIds())
            dto.bogcm.gedAttachIds = dto.bogcm.getAttachIds()
            viewModel.setOccurrence(
                occurrence = dto.bogcm,
                mode = occurrenceMode.element,
                syncInfo = syncInfo,
                rejectionObservation = dto.rejectionObservation,
                originalListItems = originalListItems
            )
            viewModel._state.postValue(BogcmState.Idle)
        } else if (state is DataState.Error) {
            viewModel._state.postValue(BogcmState.Error(id, mode))
        }
    }

}
