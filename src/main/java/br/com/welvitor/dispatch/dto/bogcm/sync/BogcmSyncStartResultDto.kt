/*
 * Wraps the Long id of a started sync as a data class.
 */
package br.com.welvitor.dispatch.dto.bogcm.sync

data class BogcmSyncStartResultDto(
        val id: Long
)
