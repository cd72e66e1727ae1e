/*
 * Immutable holder for a composition, its positions, its kilometre fields and an optional warning
 * that defaults to null; toString returns only the name.
 */
package br.com.welvitor.dispatch.dto

import br.com.welvitor.dispatch.model.composition.CompositionTypes

data class CompositionDto(
    val id: Long,
    val name: String,
    val type: CompositionTypes,
    val kmControl: Boolean,
    val actualKm: Int?,
    val positions: List<PositionDto>,
    val compositionWarning: CompositionWarningDto? = null
) {
    override fun toString(): String = name
}
