/*
 * Pairs a name with its integrants text as two immutable strings.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.preview

class CompositionSupporterModel(
    val name: String,
    val integrants: String
)
