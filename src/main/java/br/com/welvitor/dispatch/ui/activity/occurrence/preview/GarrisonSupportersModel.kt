/*
 * Groups composition entries, as a list of lists, with a list of possibly null
 * SimplifiedGarrisonModel values.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.preview

import br.com.welvitor.dispatch.model.garrison.enums.SimplifiedGarrisonModel

class GarrisonSupportersModel(
    val garrisonComposition: List<List<CompositionSupporterModel>>,
    val simplifiedGarrison: List<SimplifiedGarrisonModel?>
)
