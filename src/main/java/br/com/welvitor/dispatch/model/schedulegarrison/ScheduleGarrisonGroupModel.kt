/*
 * Three string lists, for team, intended functions and sectors, used as the groups of
 * ScheduleGarrisonModel.
 */
package br.com.welvitor.dispatch.model.schedulegarrison

data class ScheduleGarrisonGroupModel(

    val team: List<String>,
    val intendedFunctions: List<String>,
    val sectors: List<String>

)
