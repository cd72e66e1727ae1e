/*
 * Predicate that decides whether a garrison card passes a filter.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist

import br.com.welvitor.dispatch.model.garrison.GarrisonCardModel

interface GarrisonFilter {
    fun applyFilter(garrisonCardModel: GarrisonCardModel): Boolean
}
