/*
 * Extends Address with two optional, mutable text fields: crossroads and reference point.
 */
package br.com.welvitor.dispatch.model.occurrence

class OccurrenceDataAddress(
        var crossroads: String? = null,
        var referencePoint: String? = null
): Address()
