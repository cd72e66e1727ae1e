/*
 * Event type for the garrison history screen, with one object, OpenHistory.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.history

sealed class GarrisonHistoryEvent {
    object OpenHistory : GarrisonHistoryEvent()
}
