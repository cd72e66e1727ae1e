/*
 * Five named filters over garrison cards, each holding its own GarrisonFilter predicate. Panic
 * overrides the dispatch type: a panicking card passes only DANGER. Every other entry needs its
 * matching type and no panic. AVAILABLE means the card has no dispatch type at all.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist

import br.com.welvitor.dispatch.model.DispatchTypes
import br.com.welvitor.dispatch.model.garrison.GarrisonCardModel

enum class GarrisonListFilter(val filter: GarrisonFilter) {
    AVAILABLE(object : GarrisonFilter {
        override fun applyFilter(garrisonCardModel: GarrisonCardModel): Boolean {
            return garrisonCardModel.dispatchType == null && !garrisonCardModel.isPanicking
        }
    }),
    ACTIVITY(object : GarrisonFilter {
        override fun applyFilter(garrisonCardModel: GarrisonCardModel): Boolean {
            return garrisonCardModel.dispatchType == DispatchTypes.ACTIVITY && !garrisonCardModel.isPanicking
        }
    }),
    SUPPORT(object : GarrisonFilter {
        override fun applyFilter(garrisonCardModel: GarrisonCardModel): Boolean {
            return garrisonCardModel.dispatchType == DispatchTypes.SUPPORT && !garrisonCardModel.isPanicking
        }
    }),
    ONGOING(object : GarrisonFilter {
        override fun applyFilter(garrisonCardModel: GarrisonCardModel): Boolean {
            return garrisonCardModel.dispatchType == DispatchTypes.WITH_OR_WITHOUT_ATTENDANCE &&
                !garrisonCardModel.isPanicking
        }
    }),
    DANGER(object : GarrisonFilter {
        override fun applyFilter(garrisonCardModel: GarrisonCardModel): Boolean {
            // DANGER matches on either condition, so both a calm card with the DANGER type and a
            // panicking ACTIVITY card pass it, and the second passes no other filter.
            return garrisonCardModel.dispatchType == DispatchTypes.DANGER || garrisonCardModel.isPanicking
        }
    })
}
