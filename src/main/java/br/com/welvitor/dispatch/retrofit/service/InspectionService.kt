/*
 * Inspection endpoints keyed by garrison ID: an existence check, the latest inspections, and a
 * bulk submit.
 */
package br.com.welvitor.dispatch.retrofit.service

import br.com.welvitor.dispatch.model.inspection.InspectionDto
import br.com.welvitor.dispatch.model.inspection.InspectionModel

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface InspectionService {

    /**
     * Returns a Call<Boolean> so the caller can run the check without suspending. On a failed
     * response, body() is null.
     */
    @GET("inspection/exists/{garrisonId}")
    fun garrisonHasInspection(@Path(value = "garrisonId") garrisonId: Long): Call<Boolean>

    /**
     * Returns a list despite the getLast name, so callers get zero or more entries.
     */
    @GET("inspection/getLast/{garrisonId}")
    suspend fun findLastByGarrisonId(@Path(value = "garrisonId") garrisonId: Long): List<InspectionModel>

    /**
     * Sends all inspections as one JSON array body.
     */
    @POST("inspection/submit")
    suspend fun submit(@Body inspections: List<InspectionDto>): Response<Unit>
}
