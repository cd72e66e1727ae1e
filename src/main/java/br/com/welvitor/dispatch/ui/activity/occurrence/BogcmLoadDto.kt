/*
 * Bundles the loaded occurrence with its optional sync info, its mode, the original list items and
 * an optional rejection observation.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import br.com.welvitor.dispatch.model.occurrence.OccurrenceOriginalListItems
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo

class BogcmLoadDto(
    val bogcm: OccurrenceWrapper,
    val syncInfo: BogcmSyncInfo?,
    val mode: BogcmMode,
    val originalListItems: OccurrenceOriginalListItems,
    val rejectionObservation: String? = null
) {
    /**
     * True only in EDITING mode when both coordinates are null; a bogcm with just one coordinate
     * set does not need location.
     */
    fun needsLocation(): Boolean {
        return mode == BogcmMode.EDITING &&
                bogcm.latitude == null &&
                bogcm.longitude == null
    }
}
