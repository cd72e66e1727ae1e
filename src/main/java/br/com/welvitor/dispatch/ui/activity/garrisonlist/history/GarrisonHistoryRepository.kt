/*
 * Turns the service's history request into a cold Flow of DataState: Loading first, then either
 * Success with the list or, after logging, Error with the exception. Each collection repeats the
 * request.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.history

import br.com.welvitor.dispatch.model.garrison.GarrisonHistoryDispatchDto
import br.com.welvitor.dispatch.retrofit.service.GarrisonHistoryService
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GarrisonHistoryRepository(
  private val service: GarrisonHistoryService
) {

  fun getHistoryByGarrisonId(garrisonId: Long): Flow<DataState<List<GarrisonHistoryDispatchDto>>> = flow {
    emit(DataState.Loading)
    try {
      val garrisonHistoryList = service.getGarrisonHistory(garrisonId)
      emit(DataState.Success(garrisonHistoryList))
    } catch (e: Exception) {
      Logger.e(TAG, "Failed to get history by garrison id", e)
      // Failures of type Exception are emitted rather than rethrown, so collectors handle them as
      // a state.
      emit(DataState.Error(e))
    }
  }

  companion object {
    private const val TAG = "GarrisonHistoryRepository"
  }
}
