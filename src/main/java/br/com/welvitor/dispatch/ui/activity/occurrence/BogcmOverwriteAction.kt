/*
 * Switches a loaded occurrence over to an available server sync and reopens it for editing.
 * overwrite() takes the loaded record, the target sync id and the current sync info from the
 * state. It asks the sync repository to start from the existing sync, installs the returned record
 * and sync info in EDITING mode, posts Idle and queues sync work. Any exception posts
 * FailedToOverwrite carrying the same state.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.lib.logger.Logger

private const val TAG = "BogcmViewModel"

internal class BogcmOverwriteAction(
    private val state: BogcmState.SyncAvailableForOverwriting,
    private val viewModel: BogcmViewModel,
) {
    suspend fun overwrite() {
        val wrapper = state.loadedBogcm
        val syncId = state.availableSyncId
        val loadedSyncInfo = state.loadedSyncInfo

        try {
            if (loadedSyncInfo != null) {
                Logger.d(TAG, "Overwriting sync ${loadedSyncInfo.id} by $syncId")
            }

            // firebaseToken must already be set: if it is null, the !! throws, and the catch turns
            // that into FailedToOverwrite.
            val successDto = viewModel.syncRepository.startBasedOnExisting(
                bogcm = wrapper,
                syncId = syncId,
                firebaseToken = viewModel.firebaseToken!!,
            )

            viewModel.setOccurrence(
                occurrence = successDto.bogcm,
                mode = BogcmMode.EDITING,
                syncInfo = successDto.syncInfo,
            )
            viewModel._state.postValue(BogcmState.Idle)
            viewModel.enqueueSyncWork()
        } catch (exception: Exception) {
            Logger.e(TAG, "Failed to overwrite ${wrapper.id} with sync $syncId", exception)
            viewModel._state.postValue(BogcmState.FailedToOverwrite(state))
        }
    }
}
