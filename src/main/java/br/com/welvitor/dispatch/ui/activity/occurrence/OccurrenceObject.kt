/*
 * Bundles an occurrence with the mode it is handled in, its original list items and an optional
 * rejection observation that defaults to null.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import br.com.welvitor.dispatch.model.occurrence.OccurrenceOriginalListItems
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceModes

class OccurrenceObject(
    val occurrence: OccurrenceWrapper,
    val mode: OccurrenceModes,
    val originalListItems: OccurrenceOriginalListItems,
    val rejectionObservation: String? = null
)
