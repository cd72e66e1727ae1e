/*
 * Mutable holder for an optional final observation and final km, both null until set.
 */
package br.com.welvitor.dispatch.model.schedulegarrison

data class ScheduleFinalizeActivityDto (
    var finalObservation: String? = null,
    var finalKm: Int? = null
)
