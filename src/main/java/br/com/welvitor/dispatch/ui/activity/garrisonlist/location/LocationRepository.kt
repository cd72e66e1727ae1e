/*
 * Wraps one GIS service lookup in a cold flow of DataState: Loading, then one Success or Error.
 * Each collection repeats the request.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.location

import br.com.welvitor.dispatch.model.garrison.GarrisonLocationDto
import br.com.welvitor.dispatch.retrofit.service.GisService
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.util.DataState.Error
import br.com.welvitor.lib.util.DataState.Loading
import br.com.welvitor.lib.util.DataState.Success
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LocationRepository(
    private val service: GisService
) {
    fun getGarrisonLocationByGarrisonId(garrisonId: Long): Flow<DataState<GarrisonLocationDto>> = flow {
        emit(Loading)

        try {
            service.getLastLocationByGarrisonId(garrisonId).also {
                // An invalid response becomes an Error carrying the garrison id, kept apart from
                // call failures.
                if (it.isValid) emit(Success(it.toGarrisonLocation()))
                else emit(Error(NoGarrisonLocationAvailableException(garrisonId)))
            }
        } catch (e: Exception) {
            // Failures are logged and emitted as Error instead of thrown to the collector.
            Logger.e(TAG, "Failed to get location by garrison id", e)
            emit(Error(e))
        }
    }

    companion object {
        private const val TAG = "LocationRepository"
    }
}
