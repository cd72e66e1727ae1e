/*
 * Streams an attachment by its string ID. Because of @Streaming, the caller must consume and close
 * the body.
 */
package br.com.welvitor.dispatch.retrofit.service

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface GedAttachService {

    @GET("ged/attach/{$PATH_ATTACH_ID}")
    @Streaming
    suspend fun downloadAttach(@Path(PATH_ATTACH_ID) attachId: String): ResponseBody

    companion object {
        private const val PATH_ATTACH_ID = "attachId"
    }
}
