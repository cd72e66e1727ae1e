/*
 * Pairs a garrison position's id and name with a user id that defaults to null.
 */
package br.com.welvitor.dispatch.dto

data class GarrisonPositionDto(
        var id: Long,
        var name: String,
        var userId: Long? = null
)
