/*
 * Schedule garrison with id and name, an optional groups record that may be null, and a list of
 * activities.
 */
package br.com.welvitor.dispatch.model.schedulegarrison

data class ScheduleGarrisonModel(

    val id: Long,
    val name: String,
    val groups: ScheduleGarrisonGroupModel?,
    val activities: List<ScheduleActivityModel>

)
