/*
 * Wraps a single status string as a result value with value equality.
 */
package br.com.welvitor.dispatch.dto.bogcm

data class BogcmResult(
        val status: String
)
