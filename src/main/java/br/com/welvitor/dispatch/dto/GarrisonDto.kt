/*
 * Carries garrison details between layers; every property has a default, so an empty instance can
 * be built.
 */
package br.com.welvitor.dispatch.dto

import br.com.welvitor.dispatch.model.garrison.enums.GARRISON_INTENDED_FUNCTIONS

/**
 * finalize defaults to false rather than null; compositions is never null but may hold null
 * entries.
 */
data class GarrisonDto(
        val id: Long? = null,
        var leaderId: Long? = null,
        var team: String? = null,
        var intendedFunction: GARRISON_INTENDED_FUNCTIONS? = null,
        var place: String? = null,
        var sectors: List<String>? = null,
        var initialObservation: String? = null,
        var finalize: Boolean? = false,
        val compositions: MutableList<GarrisonCompositionDto?> = mutableListOf()
)
