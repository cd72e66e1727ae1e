/*
 * Declares a Retrofit GET that fetches an occurrence's latest status entry by id; callers execute
 * the returned Call.
 */
package br.com.welvitor.dispatch.retrofit.service

import br.com.welvitor.dispatch.model.occurrence.OccurrenceStatusEntry
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface OccurrenceLastStatusService {

    @GET("bo/getLastStatus")
    fun getLastStatus(
            @Query("id") id: String
    ): Call<OccurrenceStatusEntry>
}
