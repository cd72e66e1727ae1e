/*
 * Retrofit declaration of a streamed GET that downloads an attachment by its string id and passes
 * the file name as the "name" query parameter.
 */
package br.com.welvitor.dispatch.retrofit.service

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface AttachService {

    @Streaming
    @GET("attach/download/{attachId}")
    suspend fun downloadAttach(
        @Path(PATH_ATTACH_ID) attachId: String,
        @Query("name") fileName: String
    ): ResponseBody

    companion object {
        private const val PATH_ATTACH_ID = "attachId"
    }
}
