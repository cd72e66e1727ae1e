/*
 * Callback that receives the garrison card picked by a click.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist

import br.com.welvitor.dispatch.model.garrison.GarrisonCardModel

interface GarrisonItemClickListener {
    fun onClick(garrison: GarrisonCardModel)
}
