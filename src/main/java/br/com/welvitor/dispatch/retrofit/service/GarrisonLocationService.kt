/*
 * Posts a garrison's position as JSON and renews a garrison by ID. Both return Response<Unit>, so
 * the caller checks isSuccessful.
 */
package br.com.welvitor.dispatch.retrofit.service

import br.com.welvitor.dispatch.model.tracking.GarrisonLocationModel

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GarrisonLocationService {

    @POST("garrison/send")
    suspend fun sendPosition(@Body garrisonLocationModel: GarrisonLocationModel): Response<Unit>

    /**
     * The form field is named garrison_id in snake_case.
     */
    @FormUrlEncoded
    @POST("garrison/renew")
    suspend fun renew(@Field("garrison_id") garrisonId: Long): Response<Unit>
}
