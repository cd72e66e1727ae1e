/*
 * Callback receiving item ids of schedule activities found available nearby.
 */
package br.com.welvitor.dispatch.service

interface ServiceScheduleGarrisonListener {
    fun onSchedulesGarrison(scheduleActivitiesAvailable: List<String>)
}
