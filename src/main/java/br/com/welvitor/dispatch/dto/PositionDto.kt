/*
 * Immutable position record whose three boolean flags must all be given, with no defaults.
 */
package br.com.welvitor.dispatch.dto

data class PositionDto(
        val id: Long,
        val name: String,
        val mandatory: Boolean,
        val display: Boolean,
        val conductor: Boolean
)
