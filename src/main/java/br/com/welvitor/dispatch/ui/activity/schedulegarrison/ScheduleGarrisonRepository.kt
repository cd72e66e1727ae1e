/*
 * Wraps the garrison schedule service for callers. The two write calls build a JSON body by hand
 * and return a cold Flow. Nothing is sent until the flow is collected. The flow emits Loading,
 * then either Success with the raw Retrofit response or Error. The two read calls are suspend
 * functions that log any exception and return null instead of throwing. The injected service is
 * the only shared state, and no call order is required.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison

import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleFinalizeActivityDto
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonModel
import br.com.welvitor.dispatch.retrofit.service.ScheduleGarrisonService
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ScheduleGarrisonRepository(
    private val scheduleGarrisonService: ScheduleGarrisonService
) {
    /**
     * Builds {garrisonId, scheduleIds}, with scheduleIds serialized as a JSON array, so ids [3, 7]
     * and garrison 12 give {"garrisonId":12,"scheduleIds":[3,7]}.
     */
    fun appointToGarrison(scheduleIds: List<Long>, garrisonId: Long): Flow<DataState<retrofit2.Response<Unit>>> = flow {
        emit(DataState.Loading)
        try {
            val appointToGarrison = JsonObject().apply {
                addProperty("garrisonId", garrisonId)
                add("scheduleIds", Gson().toJsonTree(scheduleIds))
            }
            val response = scheduleGarrisonService.sendToGarrison(appointToGarrison)
            if (response.isSuccessful) {
                emit(DataState.Success(response))
            } else {
                // Thrown inside the try so the catch below logs it and emits Error; a 500 reply
                // yields the message "Response code was: 500".
                throw RuntimeException("Response code was: " + response.code())
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to send schedules Lists to garrison", e)
            emit(DataState.Error(e))
        }
    }

    fun startScheduleActivity(
        garrisonId: Long,
        scheduleId: Long,
        scheduleItemId: String,
        dispatchToCloseId: Long? = null,
        scheduleFinalizeActivityDto: ScheduleFinalizeActivityDto? = null
    ): Flow<DataState<retrofit2.Response<Unit>>> = flow {
        emit(DataState.Loading)
        try {
            val startScheduleActivity = JsonObject().apply {
                addProperty("garrisonId", garrisonId)
                addProperty("scheduleId", scheduleId)
                addProperty("scheduleItemId", scheduleItemId)
                // A null dispatchToCloseId is written as JSON null, so the key is always present.
                addProperty("dispatchToCloseId", dispatchToCloseId)
                // With a DTO, its finalKm and finalObservation are serialized; without one, the
                // run branch still sends both keys as JSON null.
                scheduleFinalizeActivityDto?.apply {
                    add("actualKm", Gson().toJsonTree(finalKm))
                    add("finalObservation", Gson().toJsonTree(finalObservation))
                } ?: run {
                    add("actualKm", null)
                    add("finalObservation", null)
                }
            }
            val response = scheduleGarrisonService.startScheduleActivity(startScheduleActivity)
            if (response.isSuccessful) {
                emit(DataState.Success(response))
            } else {
                throw RuntimeException("Response code was: " + response.code())
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to start activity", e)
            emit(DataState.Error(e))
        }
    }

    /**
     * Null means the call failed and was logged, unlike an empty list, which is a valid server
     * answer.
     */
    suspend fun getScheduleGarrison(garrisonId: Long): List<ScheduleGarrisonModel>? {
        return try {
            scheduleGarrisonService.getScheduleGarrisonList(garrisonId)
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to get schedule list", e)
            null
        }
    }

    suspend fun getScheduleGarrisonAppoint(garrisonId: Long): List<ScheduleGarrisonModel>? {
        return try {
            scheduleGarrisonService.getScheduleGarrisonAppointList(garrisonId)
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to get schedule list", e)
            null
        }
    }

    companion object {
        private const val TAG = "ScheduleGarrisonRepository"
    }

}
