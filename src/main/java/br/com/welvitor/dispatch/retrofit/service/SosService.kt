/*
 * Declares Retrofit calls for one SOS event: a suspending fetch by id, and a streamed subscription
 * whose body the caller reads as updates arrive.
 */
package br.com.welvitor.dispatch.retrofit.service

import br.com.welvitor.dispatch.model.sos.SosEventModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface SosService {

    @GET("sos/event/dispatch/{sosId}/subscribe")
    @Streaming
    fun subscribeToSosUpdates(
            @Path("sosId") sosId: Long
    ): Call<ResponseBody>

    @GET("sos/event/dispatch/{sosId}")
    suspend fun getSos(
            @Path("sosId") sosId: Long
    ): SosEventModel
}
