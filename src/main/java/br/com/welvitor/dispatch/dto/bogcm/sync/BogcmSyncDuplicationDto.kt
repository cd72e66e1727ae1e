/*
 * Groups an occurrence wrapper, sync id and removed-attach count; as a plain class, equality is by
 * reference.
 */
package br.com.welvitor.dispatch.dto.bogcm.sync

import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper

class BogcmSyncDuplicationDto(
        val bogcm: OccurrenceWrapper,
        val syncId: Long,
        val removedAttaches: Int
)
