/*
 * Handles inspection data access. Item definitions are read from AppCache, while submitting and
 * fetching the last inspection go through InspectionService. Submission is reported as a flow of
 * DataState, and the last-inspection lookup returns null on failure.
 */
package br.com.welvitor.dispatch.ui.activity.inspection

import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.inspection.InspectionDto
import br.com.welvitor.dispatch.model.inspection.InspectionItem
import br.com.welvitor.dispatch.model.inspection.InspectionModel
import br.com.welvitor.dispatch.retrofit.service.InspectionService
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class InspectionRepository(private val service: InspectionService) {

    fun loadInspectionItems(): List<InspectionItem> {
        return AppCache.getInspectionItemList()
    }

    suspend fun submit(inspections: List<InspectionDto>): Flow<DataState<Boolean>> {
        // The flow is cold, so the request runs on each collection; it emits Loading first, then
        // Success or Error.
        return flow {
            emit(DataState.Loading)

            try {
                val response = service.submit(inspections)

                // Retrofit marks codes outside 200–299 unsuccessful; throwing routes them to the
                // same Error path as network failures.
                if (!response.isSuccessful) {
                    throw RuntimeException("Response code: ${response.code()}")
                }
                emit(DataState.Success(true))
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to submit inspections", e)
                emit(DataState.Error(e))
            }

        }
    }

    suspend fun getLastInspection(garrisonId: Long): List<InspectionModel>? {
        return try {
            service.findLastByGarrisonId(garrisonId)
        } catch (e: Exception) {
            // Failures are logged and collapsed to null, so callers see null rather than an
            // exception.
            Logger.e(TAG, "Failed to get last inspection", e)
            null
        }
    }

    companion object {
        const val TAG = "InspectionRepository"
    }

}
