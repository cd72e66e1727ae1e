/*
 * Pairs a garrison with its supporters, grouped as a list of lists of composition supporters.
 */
package br.com.welvitor.dispatch.model.garrison

import br.com.welvitor.dispatch.ui.activity.occurrence.preview.CompositionSupporterModel

class GarrisonWithSupportersModel(val garrison: GarrisonModel,
                                  val garrisonSupporters: List<List<CompositionSupporterModel>>)
