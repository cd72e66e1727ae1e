/*
 * Pairs an error message with a phone string as one immutable value.
 */
package br.com.welvitor.dispatch.model.occurrence

data class DeclareStartedErrorModel(
        val error: String,
        val phone: String
)
