/*
 * Carries an OccurrenceWrapper, its BogcmSyncInfo and a count of removed attaches as one immutable
 * result.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.repository

import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo

class BogcmOverwritingSuccessDto(
    val bogcm: OccurrenceWrapper,
    val syncInfo: BogcmSyncInfo,
    val removedAttaches: Int
)
