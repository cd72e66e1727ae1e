/*
 * Events for extra refuelling entries: click and delete carry both the entry position and the
 * refuelling position, while add carries only the refuelling position.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.list

import br.com.welvitor.dispatch.ui.activity.finalizedispatch.MoreRefuellingModel

interface MoreRefuellingCallback {
    fun onMoreRefuellingClickListener(moreRefuelling: MoreRefuellingModel, moreRefuellingPosition: Int, refuellingPosition: Int)
    fun onMoreRefuellingAddClickListener(position: Int)
    fun onMoreRefuellingDeleteClickListener(moreRefuellingPosition: Int, refuellingPosition: Int)
}
