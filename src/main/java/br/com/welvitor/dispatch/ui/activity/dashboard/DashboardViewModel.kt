/*
 * Holds the dashboard's observable state: the bo name, the occurrence status, the available
 * schedule garrison ids, and one-off events. Each value is exposed only as read-only LiveData.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.welvitor.lib.util.SingleLiveEvent

class DashboardViewModel : ViewModel() {

	private val _boName = MutableLiveData<String>()
	private val _occurrenceStatus = MutableLiveData<UserOccurrencesStatusDto>()
	private val _scheduleGarrisonAvailableIDs = MutableLiveData<List<String>>()
	private val _event = SingleLiveEvent<DashboardEvent>()

	val boName: LiveData<String>
		get() = _boName
	val occurrenceStatus: LiveData<UserOccurrencesStatusDto>
		get() = _occurrenceStatus
	val scheduleGarrisonAvailableIds: LiveData<List<String>>
		get() = _scheduleGarrisonAvailableIDs
	val event: LiveData<DashboardEvent>
		get() = _event

	/**
	 * postValue can be called from any thread and delivers on the main thread; if several posts
	 * arrive before delivery, only the last is kept.
	 */
	fun setBoName(boName: String) {
		_boName.postValue(boName)
	}

	fun setOccurrenceStatus(occurrencesStatus: UserOccurrencesStatusDto) {
		_occurrenceStatus.postValue(occurrencesStatus)
	}

	/**
	 * Called by DashboardReceiver when the status has loaded, so the activity can redraw the
	 * dashboard.
	 */
	fun setUpdateDashboard() {
		_event.postValue(DashboardEvent.UpdateDashboard)
	}

	fun setScheduleGarrisonBanner(scheduleGarrisonIds: List<String>) {
		_scheduleGarrisonAvailableIDs.postValue(scheduleGarrisonIds)
	}

}
