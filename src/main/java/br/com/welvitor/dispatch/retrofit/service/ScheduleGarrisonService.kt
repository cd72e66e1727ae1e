/*
 * Declares the suspending Retrofit calls for garrison schedules: two GETs list schedules for a
 * garrison id, and two POSTs send JSON bodies to start a scheduled dispatch or to set garrison
 * schedules.
 */
package br.com.welvitor.dispatch.retrofit.service

import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonModel
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ScheduleGarrisonService {

    @GET("schedule-garrison/getListSchedules")
    suspend fun getScheduleGarrisonAppointList(
            @Query("garrisonId") garrisonId: Long
    ): List<ScheduleGarrisonModel>

    @GET("schedule-garrison/getListGarrisonSchedules")
    suspend fun getScheduleGarrisonList(
            @Query("garrisonId") garrisonId: Long
    ): List<ScheduleGarrisonModel>

    /**
     * Returning Response<Unit> hands an HTTP error back as a response to check instead of a thrown
     * exception.
     */
    @POST("dispatch/setDispatchByGarrisonSchedule")
    suspend fun startScheduleActivity(@Body dispatchByScheduleJson: JsonObject): Response<Unit>

    @POST("garrison/setSchedule")
    suspend fun sendToGarrison(
            @Body itemsId: JsonObject
    ): Response<Unit>
}
