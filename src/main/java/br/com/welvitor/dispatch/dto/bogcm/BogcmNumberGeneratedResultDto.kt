/*
 * Holds the id and code strings of a generated-number result.
 */
package br.com.welvitor.dispatch.dto.bogcm

data class BogcmNumberGeneratedResultDto(
        val id: String,
        val code: String
)
