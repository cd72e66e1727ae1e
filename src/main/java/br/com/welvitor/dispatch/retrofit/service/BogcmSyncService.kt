package br.com.welvitor.dispatch.retrofit.service

import br.com.welvitor.dispatch.dto.bogcm.sync.BogcmSyncDuplicationDto
import br.com.welvitor.dispatch.dto.bogcm.sync.BogcmSyncNewestResultDto
import br.com.welvitor.dispatch.dto.bogcm.sync.BogcmSyncStartResultDto

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * syncStart returns its DTO directly, so an HTTP error surfaces as a thrown HttpException. Every
 * other method returns Response and leaves the status check to the caller. Only getNewest and
 * startBasedOnExisting use paths outside open/.
 */
interface BogcmSyncService {

    companion object {

        const val AUTH_HEADER_NAME = "Ym9nY20tYXV0aCA"

        /**
         * This is the default for every bogcmAuthHeader parameter. Passing an explicit argument
         * replaces it for that call only.
         */
        const val AUTH_HEADER_VALUE =
            "QSBEZXVzIHRvZGEgYSBnbMOzcmlh"
    }

    /**
     * Starts a synchronization of a BOGCM with the system.
     *
     * @return the [BogcmSyncStartResultDto] DTO representing the sync operation started.
     */
    @FormUrlEncoded
    @POST("open/bogcm/sync/start")
    suspend fun syncStart(
        @Field("code") code: String, @Field("firebaseToken") firebaseToken: String,
        @Header(AUTH_HEADER_NAME) bogcmAuthHeader: String = AUTH_HEADER_VALUE
    ): BogcmSyncStartResultDto

    /**
     * Checks whether a BOGCM sync has already existed with a specified ID.
     */
    @GET("bogcm/sync/getNewest")
    suspend fun getNewest(
        @Query("bogcmId") bogcmId: String,
        @Header(AUTH_HEADER_NAME) bogcmAuthHeader: String = AUTH_HEADER_VALUE
    ): Response<BogcmSyncNewestResultDto>

    /**
     * Initializes a sync with its data based on an existing sync.
     *
     * @return the initial [BogcmSyncDuplicationDto] initializing the new BOGCM.
     */
    @FormUrlEncoded
    @POST("bogcm/sync/startBasedOnExisting")
    suspend fun startBasedOnExisting(
        @Field("existing") existingSyncId: Long, @Field("firebaseToken") firebaseToken: String,
        @Header(AUTH_HEADER_NAME) bogcmAuthHeader: String = AUTH_HEADER_VALUE
    ): Response<BogcmSyncDuplicationDto>

    /**
     * Syncs data with an ongoing BOGCM sync, without sending any permanence change.
     */
    @Multipart
    @POST("open/bogcm/sync/syncData")
    suspend fun syncData(
        @Part("bogcm") bogcm: RequestBody, @Part("syncId") syncId: Long, @Part("firebaseToken") firebaseToken: String,
        @Header(AUTH_HEADER_NAME) bogcmAuthHeader: String = AUTH_HEADER_VALUE
    ): Response<Unit>

    /**
     * Syncs an attachment with an ongoing BOGCM sync.
     */
    @Multipart
    @POST("open/bogcm/sync/syncAttach")
    suspend fun syncAttach(
        @Part("syncId") syncId: Long, @Part("attachId") attachId: String,
        @Part("firebaseToken") firebaseToken: String, @Part file: MultipartBody.Part,
        @Header(AUTH_HEADER_NAME) bogcmAuthHeader: String = AUTH_HEADER_VALUE
    ): Response<Unit>

    /**
     * Persists an ongoing BOGCM sync.
     */
    @FormUrlEncoded
    @POST("open/bogcm/sync/persist")
    suspend fun persist(
        @Field("syncId") syncId: Long, @Field("firebaseToken") firebaseToken: String,
        @Header(AUTH_HEADER_NAME) bogcmAuthHeader: String = AUTH_HEADER_VALUE
    ): Response<Unit>

    /**
     * Informs the server that a sync is not on-going anymore and marks it as fully synced.
     */
    @FormUrlEncoded
    @POST("open/bogcm/sync/setFullySynced")
    suspend fun setFullySynced(
        @Field("syncId") syncId: Long, @Field("firebaseToken") firebaseToken: String,
        @Header(AUTH_HEADER_NAME) bogcmAuthHeader: String = AUTH_HEADER_VALUE
    ): Response<Unit>
}
