/*
 * Holds the occurrence lists for one sync pass, grouped by the action each needs.
 */
package br.com.welvitor.dispatch.worker.sync

import br.com.welvitor.dispatch.ui.activity.occurrence.upload.BogcmSyncUploadPartsDto

class BogcmSyncEligible(
    val toSync: List<BogcmSyncUploadPartsDto>,
    val toSetFullySynced: List<BogcmWithSyncInfoDto>,
    val toDelete: List<BogcmWithSyncInfoDto>,
    val readyToSend: List<BogcmWithSyncInfoDto>,
) {
    /**
     * True only when all four lists are empty.
     */
    fun isEmpty(): Boolean =
        toSync.isEmpty() && toDelete.isEmpty()
                && toSetFullySynced.isEmpty() && readyToSend.isEmpty()
}
