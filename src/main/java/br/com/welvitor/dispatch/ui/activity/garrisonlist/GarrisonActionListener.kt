/*
 * Callback that receives a garrison card together with the action chosen for it.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist

import br.com.welvitor.dispatch.model.garrison.GarrisonCardModel

interface GarrisonActionListener {
    fun onActionSelected(garrison: GarrisonCardModel, action: GarrisonAction)
}
