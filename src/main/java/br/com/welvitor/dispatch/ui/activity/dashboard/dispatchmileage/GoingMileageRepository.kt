/*
 * Wraps two DispatchService calls as cold flows of DataState: a mileage check for a garrison and a
 * going-mileage submission for a dispatch. Each flow emits Loading first, then Success or Error.
 * Exceptions are logged and turned into Error rather than rethrown, and nothing runs until the
 * flow is collected.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.dispatchmileage

import br.com.welvitor.dispatch.model.MileageCheckDto
import br.com.welvitor.dispatch.retrofit.service.DispatchService
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

class GoingMileageRepository (
        private val dispatchService: DispatchService
) {

    companion object {
        private const val TAG = "GoingMileageRepository"
    }

    suspend fun checkMileage(garrisonId: Long, mileage: Int): Flow<DataState<MileageCheckDto>> = flow {
        emit(DataState.Loading)
        try {
            val mileageCheck = dispatchService.checkMileage(garrisonId, mileage)

            emit(DataState.Success(mileageCheck))
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to check mileage", e)

            emit(DataState.Error(e))
        }
    }

    suspend fun submitGoingMileage(dispatchId: Long, mileage: Int): Flow<DataState<Response<Unit>>> = flow {
        emit(DataState.Loading)
        try {
            val response = dispatchService.submitGoingMileage(dispatchId, mileage)
            if (response.isSuccessful) {
                emit(DataState.Success(response))
            } else {
                // A non-success status is thrown so that the same catch logs it and emits Error; a
                // 500 reply, for example, becomes an Error whose message is "Response code: 500".
                throw RuntimeException("Response code: ${response.code()}")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to submit going mileage", e)

            emit(DataState.Error(e))
        }
    }

}
