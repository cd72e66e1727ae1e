/*
 * Pairs an occurrence wrapper with its sync info, which may be null.
 */
package br.com.welvitor.dispatch.worker.sync

import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo

class BogcmWithSyncInfoDto(
    val bogcm: OccurrenceWrapper,
    val syncInfo: BogcmSyncInfo?
)
