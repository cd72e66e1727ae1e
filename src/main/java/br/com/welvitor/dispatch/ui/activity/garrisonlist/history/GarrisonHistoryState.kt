/*
 * Screen states for the history list; unlike DataState.Error, Error here keeps the garrison id
 * rather than the exception.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.history

import br.com.welvitor.dispatch.model.garrison.GarrisonHistoryDispatchDto

sealed class GarrisonHistoryState {
  object Loading : GarrisonHistoryState()
  class Success(val historyList: List<GarrisonHistoryDispatchDto>) : GarrisonHistoryState()
  class Error(val garrisonId: Long) : GarrisonHistoryState()
}
