/*
 * Retrofit declaration of a streamed GET that fetches an attendance attachment's bytes by numeric
 * id; the attachment repository writes the body into its cache.
 */
package br.com.welvitor.dispatch.retrofit.service

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface AttendanceAttachmentService {

    @Streaming
    @GET("attachment/get/{attachId}")
    suspend fun download(@Path(PATH_ATTACH_ID) attachId: Long): ResponseBody

    companion object {
        private const val PATH_ATTACH_ID = "attachId"
    }
}
