/*
 * Retrofit endpoints for dispatch flows: starting, submitting and finalizing dispatches, fetching
 * final information, and mileage checks. The caller builds the request bodies as raw Gson
 * JsonObjects, so field names are not checked at compile time.
 */
package br.com.welvitor.dispatch.retrofit.service

import br.com.welvitor.dispatch.model.MileageCheckDto

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface DispatchService {

    @POST("dispatch/startEncounterDispatch")
    fun createDispatchEncounter(@Body jsonObject: JsonObject): Call<Void>

    /**
     * dispatchJson goes as a converted JSON part, and the files go as self-named parts.
     */
    @Multipart
    @POST("dispatch/finalize")
    fun finalizeDispatch(
        @Part("dispatchJson") jsonObject: JsonObject,
        @Part uploadFiles: List<MultipartBody.Part>
    ): Call<Void>

    /**
     * Sends the two dispatch IDs as form fields. The reply is untyped JSON that the caller must
     * parse.
     */
    @FormUrlEncoded
    @POST("dispatch/getFinalInformationByMainAndSupport")
    fun getFinalInfoByMainAndSupport(
        @Field("dispatchMain") dispatchMainId: Long,
        @Field("dispatchSupport") dispatchSupportId: Long
    ): Call<JsonElement>

    @POST("dispatch/submit")
    suspend fun createDispatch(@Body jsonObject: JsonObject): Response<Unit>

    /**
     * Returns the DTO directly, so a non-2xx reply throws instead of returning.
     */
    @FormUrlEncoded
    @POST("vehicle/checkMileage")
    suspend fun checkMileage(
        @Field("garrisonId") garrisonId: Long,
        @Field("actualKm") mileage: Int
    ): MileageCheckDto

    /**
     * Same URL and fields as checkMileage, but it returns a Call for callback-style code.
     */
    @FormUrlEncoded
    @POST("vehicle/checkMileage")
    fun checkMileageCall(
        @Field("garrisonId") garrisonId: Long,
        @Field("actualKm") mileage: Int
    ): Call<MileageCheckDto>

    @FormUrlEncoded
    @POST("dispatch/goingMileage/submit")
    suspend fun submitGoingMileage(
        @Field("dispatchId") dispatchId: Long, @Field("actualKm") mileage: Int
    ): Response<Unit>

}
