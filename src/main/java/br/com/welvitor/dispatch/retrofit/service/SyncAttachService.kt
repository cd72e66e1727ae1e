/*
 * Declares a streamed, suspending download of one attachment of a sync, whose body the caller
 * reads and closes.
 */
package br.com.welvitor.dispatch.retrofit.service

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface SyncAttachService {

    @GET("bogcm/sync/attach/{$PATH_SYNC_ID}/{$PATH_ATTACH_ID}")
    @Streaming
    suspend fun downloadAttach(
        @Path(PATH_SYNC_ID) syncId: Long,
        @Path(PATH_ATTACH_ID) attachId: String,
    ): ResponseBody

    companion object {
        private const val PATH_SYNC_ID = "syncId"
        private const val PATH_ATTACH_ID = "attachId"
    }
}
