/*
 * Carries the same activity fields as ScheduleActivityModel plus a schedule garrison id and name,
 * so each activity record also names its garrison; the nullable fields may be absent.
 */
package br.com.welvitor.dispatch.model.schedulegarrison

import br.com.welvitor.dispatch.model.occurrence.enums.ScheduleActivityStatus
import java.util.Date

data class ScheduleGarrisonActivityDto(
    val scheduleGarrisonId: Long,
    val scheduleGarrisonName: String,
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
