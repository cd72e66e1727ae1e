/*
 * Retrofit endpoints for BOGCM records: loading, a legacy send, update, number generation,
 * deletion and approval. The Call methods must be executed or enqueued by the caller. The suspend
 * get variants return a Response, and the caller checks whether it succeeded. The multipart calls
 * send the record as a RequestBody part named bogcm plus image parts. Every write call except
 * occurrenceApproval also carries a firebaseToken field.
 */
package br.com.welvitor.dispatch.retrofit.service

import br.com.welvitor.dispatch.dto.bogcm.BogcmNumberGeneratedResultDto
import br.com.welvitor.dispatch.dto.bogcm.BogcmResult
import br.com.welvitor.dispatch.model.occurrence.ApprovalWrapper
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface BogcmService {

    /**
     * Gets a BOGCM with all its related entities and attachments and bundles them together.
     */
    @GET("bogcm/get")
    suspend fun get(@Query("id") id: String): Response<BogcmLoadDto>

    /**
     * Deprecated in favour of the sync flow. The images part has no name, so each
     * MultipartBody.Part must carry its own form-data name.
     */
    @Deprecated("Deprecated in favor of the BOGCM syncing process")
    @Multipart
    @POST("bogcm/send")
    fun sendOccurrence(
        @Part("bogcm") bogcm: RequestBody,
        @Part images: MutableList<MultipartBody.Part>,
        @Part("firebaseToken") firebaseToken: String
    ): Call<BogcmResult>

    /**
     * Uses the same part layout as sendOccurrence: a bogcm body, self-named image parts and the
     * token.
     */
    @Multipart
    @POST("bogcm/update")
    fun updateOccurrence(
        @Part("bogcm") bogcm: RequestBody, @Part images: MutableList<MultipartBody.Part>,
        @Part("firebaseToken") firebaseToken: String
    ): Call<BogcmResult>

    /**
     * Despite the get prefix, this is a form POST to dispatch/generateNumberBo, and it returns a
     * BogcmNumberGeneratedResultDto.
     */
    @FormUrlEncoded
    @POST("dispatch/generateNumberBo")
    fun getOccurrenceIdByDispatchId(
        @Field("dispatchId") dispatchId: Long, @Field("firebaseToken") firebaseToken: String
    ): Call<BogcmNumberGeneratedResultDto>

    /**
     * Posts the ID with a justification text. Call<Void> means success is judged from the status
     * code alone.
     */
    @FormUrlEncoded
    @POST("bogcm/setDeleted")
    fun setDeleted(
        @Field("id") occurrenceId: String,
        @Field("justification") justification: String,
        @Field("firebaseToken") firebaseToken: String
    ): Call<Void>

    /**
     * The converter serializes ApprovalWrapper as the JSON body.
     */
    @POST("bogcm/approval")
    fun occurrenceApproval(@Body approvalWrapper: ApprovalWrapper): Call<Void>

    /**
     * Gets a BOGCM with all its related entities and attachments and bundles them together.
     */
    @GET("bogcm/getWithoutPermission")
    suspend fun getWithoutPermission(@Query("id") id: String): Response<BogcmLoadDto>
}
