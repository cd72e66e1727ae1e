/*
 * Wraps two DispatchService calls as cold flows that do nothing until collected. Each emits
 * DataState.Loading first, then a Success or an Error. Exceptions are caught inside the flow and
 * emitted as Error instead of reaching the collector.
 */
package br.com.welvitor.dispatch.ui.activity.activity

import br.com.welvitor.dispatch.model.MileageCheckDto
import br.com.welvitor.dispatch.retrofit.service.DispatchService
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

class RegisterActivityRepository(private val dispatchService: DispatchService) {

    fun registerActivity(createDispatchObject: CreateDispatchObject): Flow<DataState<Response<Unit>>> = flow {

        emit(DataState.Loading)

        try {
            val response = dispatchService.createDispatch(createDispatchObject.jsonObject)

            if(!response.isSuccessful){
                Logger.e(TAG, "Response code: ${response.code()}")
                // A non-successful HTTP status is turned into an exception so that the catch below
                // reports it as Error. The message is the error body text, or an empty string when
                // there is no body.
                throw NotAcceptableException(response.errorBody()?.string() ?: "")
            }

            emit(DataState.Success(response))

        } catch (e: Exception) {
            Logger.e(TAG, "Failed to register activity", e)
            emit(DataState.Error(e))
        }
    }

    fun checkMileage(mileage: Int, garrisonId: Long): Flow<DataState<MileageCheckDto>> = flow {

        emit(DataState.Loading)

        try {
            // The service takes garrisonId before mileage, the reverse of this method's parameter
            // order.
            val mileageCheckDto = dispatchService.checkMileage(garrisonId, mileage)
            emit(DataState.Success(mileageCheckDto))
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to check mileage", e)
            emit(DataState.Error(e))
        }

    }

    companion object {
        private const val TAG = "RegisterActivityRepository"
    }

}
