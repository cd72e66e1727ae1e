/*
 * Read-only data holder for one scheduled activity: item id, optional start as text and as Date,
 * status, duration, priority, reason, description, and place with optional coordinates.
 */
package br.com.welvitor.dispatch.model.schedulegarrison

import br.com.welvitor.dispatch.model.occurrence.enums.ScheduleActivityStatus
import java.util.Date

data class ScheduleActivityModel(

    val itemId: String,
    val startText: String?,
    val start: Date?,
    val status: ScheduleActivityStatus?,
    val duration: String?,
    val priority: String?,
    val reason: String,
    val description: String?,
    val place: String,
    val latitude: Double?,
    val longitude: Double?

)
