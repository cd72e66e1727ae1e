/*
 * Republishes the current load DTO so observers redraw, after optionally marking the record as
 * syncable. In EDITING mode it also backs the record up and, when syncable, queues sync work.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode

internal class OccurrenceRefresher(
    private val canBeSynced: Boolean,
    private val viewModel: BogcmViewModel
) {
    fun refresh() {
        if (canBeSynced) {
            // _bogcmLoadDto must already hold a value; each !! here throws if it does not.
            viewModel._bogcmLoadDto.value!!.bogcm.setCanBeSynced(true)
        }

        if (viewModel._bogcmLoadDto.value!!.mode == BogcmMode.EDITING) {
            OccurrenceBackup.backup(viewModel._bogcmLoadDto.value!!.bogcm)

            if (canBeSynced) {
                viewModel.enqueueSyncWork()
            }
        }

        // Posts a new BogcmLoadDto built from the current one's fields, wrapping the same bogcm
        // reference.
        viewModel._bogcmLoadDto.postValue(
            BogcmLoadDto(
                bogcm = viewModel._bogcmLoadDto.value!!.bogcm,
                syncInfo = viewModel._bogcmLoadDto.value!!.syncInfo,
                mode = viewModel._bogcmLoadDto.value!!.mode,
                originalListItems = viewModel._bogcmLoadDto.value!!.originalListItems,
                rejectionObservation = viewModel._bogcmLoadDto.value!!.rejectionObservation
            )
        )

    }
}
