/*
 * Events the dashboard view model emits for the activity to act on.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard

sealed class DashboardEvent {

	// Events
	object UpdateDashboard: DashboardEvent()
}
