/*
 * Lists the states of the BOGCM flow as a sealed hierarchy, so `when` expressions over it can be
 * exhaustive. SyncAvailableForOverwriting carries the data that the overwrite bottom sheet
 * displays.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo

sealed class BogcmState {
    object Loading: BogcmState()
    class Error(val id: String, val mode: BogcmMode): BogcmState()
    object FailedToGetNewestSync: BogcmState()
    class SyncAvailableForOverwriting(
        val availableSyncId: Long,
        val phone: String?,
        val fullySynced: Boolean,
        val loadedBogcm: OccurrenceWrapper,
        val loadedSyncInfo: BogcmSyncInfo?,
        val mode: BogcmMode
    ): BogcmState()

    object Overwriting: BogcmState()
    /**
     * This keeps the earlier SyncAvailableForOverwriting data after a failed overwrite.
     */
    class FailedToOverwrite(val availableState: SyncAvailableForOverwriting): BogcmState()
    object Idle: BogcmState()
}
