/*
 * Defines three constants, ALLOWED, FORBIDDEN and MANDATORY, with no further behaviour.
 */
package br.com.welvitor.dispatch.model.occurrence.enums

enum class ReasonOccurrenceMode {
    ALLOWED,
    FORBIDDEN,
    MANDATORY
}
