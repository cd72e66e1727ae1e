/*
 * Mutable record of an id and the initial and final km, with a position list that starts empty.
 */
package br.com.welvitor.dispatch.dto

data class GarrisonCompositionDto(
        var id: Long? = null,
        var initialKm: Int? = null,
        var finalKm: Int? = null,
        val positions: MutableList<GarrisonPositionDto> = mutableListOf()
)
