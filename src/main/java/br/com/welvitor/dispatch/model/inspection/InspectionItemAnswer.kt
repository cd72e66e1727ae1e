/*
 * Pairs an item's text with its answer, which stays null until one is set.
 */
package br.com.welvitor.dispatch.model.inspection

data class InspectionItemAnswer(
    val item: String,
    var answer: InspectionAnswer? = null
)
