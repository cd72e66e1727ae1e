/*
 * Uploads and downloads dispatch attachments. The path placeholders come from private constants,
 * so each URL template and its @Path name stay matched.
 */
package br.com.welvitor.dispatch.retrofit.service

import com.google.gson.JsonElement

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming

interface DispatchAttachmentService {

    /**
     * The converter serializes the JsonElement description as its own part, alongside the
     * self-named file parts.
     */
    @Multipart
    @POST("dispatch/addAttachments/{$PATH_DISPATCH_ID}")
    suspend fun addAttachments(
        @Path(PATH_DISPATCH_ID) dispatchId: Long,
        @Part attachments: List<MultipartBody.Part>,
        @Part("attachmentDescription") attachmentDescription: JsonElement
    ): Response<Unit>

    @Streaming
    @GET("attachment/get/{$PATH_ATTACH_ID}")
    suspend fun download(@Path(PATH_ATTACH_ID) attachId: Long): ResponseBody

    companion object {
        private const val PATH_DISPATCH_ID = "dispatchId"
        private const val PATH_ATTACH_ID = "attachId"
    }
}
