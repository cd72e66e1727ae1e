/*
 * A closed set of four screen states for the garrison schedule flow, usable in exhaustive when
 * expressions.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison

sealed class ScheduleGarrisonScreen {
    object ScheduleGarrison : ScheduleGarrisonScreen()
    object ScheduleGarrisonAppoint : ScheduleGarrisonScreen()
    object ScheduleActivityAppoint : ScheduleGarrisonScreen()
    object StartScheduleActivity : ScheduleGarrisonScreen()
}
