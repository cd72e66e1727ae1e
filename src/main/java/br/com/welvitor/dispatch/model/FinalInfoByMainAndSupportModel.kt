/*
 * Holds the main final observation text plus flags for support observation and km.
 */
package br.com.welvitor.dispatch.model

data class FinalInfoByMainAndSupportModel(
        val mainFinalObservation: String,
        val hasSupportFinalObservation: Boolean,
        val hasSupportFinalKm: Boolean
)
