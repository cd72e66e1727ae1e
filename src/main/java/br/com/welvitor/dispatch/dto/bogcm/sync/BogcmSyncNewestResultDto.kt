/*
 * Carries an optional newest sync id and phone, plus a fully-synced flag.
 */
package br.com.welvitor.dispatch.dto.bogcm.sync

class BogcmSyncNewestResultDto (
        val newestSyncId: Long?,
        val phone: String?,
        val fullySynced: Boolean
)
