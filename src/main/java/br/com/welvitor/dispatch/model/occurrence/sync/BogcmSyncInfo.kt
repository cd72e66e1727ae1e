/*
 * Tracks the sync state for one id: which attachment ids are synced or in ged, and two nullable
 * timestamps. The companion factory builds a placeholder with a negative id, which isNonExistent
 * then reports.
 */
package br.com.welvitor.dispatch.model.occurrence.sync

data class BogcmSyncInfo(
        val id: Long,
        val syncedAttachIds: MutableList<String> = mutableListOf(),
        val gedAttachIds: MutableList<String> = mutableListOf(),
        var lastDataSync: Long? = null,
        var lastFullSyncNotified: Long? = null
) {

    companion object {
        private const val NONEXISTENT_SYNC_ID = -1L

        /**
         * The list is copied with toMutableList, so later changes to this object do not alter the
         * caller's list.
         */
        fun attachesInGed(gedAttachIds: List<String>) =
                BogcmSyncInfo(
                        id = NONEXISTENT_SYNC_ID,
                        gedAttachIds = gedAttachIds.toMutableList()
                )
    }

    /**
     * Any negative id counts as nonexistent, not just the factory's -1.
     */
    val isNonExistent
        get() = id < 0

    /**
     * Both lookups scan their list linearly, with exact string matching.
     */
    fun isAttachIdSynced(attachId: String) = syncedAttachIds.contains(attachId)

    fun isAttachInGed(attachId: String) = gedAttachIds.contains(attachId)

}
