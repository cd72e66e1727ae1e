/*
 * Wraps the reverse geocoding service call in a cold flow of data states, so the lookup runs again
 * each time the flow is collected.
 */
package br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding

import br.com.welvitor.dispatch.retrofit.service.ReverseGeocodingService
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ReverseGeocodingRepository(private val service: ReverseGeocodingService) {

    fun getReverseGeocoding(
        latitude: Double,
        longitude: Double,
    ): Flow<DataState<ReverseGeocodingDto>> = flow {
        // Loading is emitted before the call so that collectors can show progress while it runs.
        emit(DataState.Loading)

        try {
            val dto = service.getReverseGeocoding(latitude, longitude)
            emit(DataState.Success(dto))
        }
        catch (e: Exception) {
            Logger.e(TAG, "Failed to get reverse geocoding", e)
            emit(DataState.Error(e))
        }
    }

    companion object {
        private const val TAG = "ReverseGeocodingRepository"
    }
}
