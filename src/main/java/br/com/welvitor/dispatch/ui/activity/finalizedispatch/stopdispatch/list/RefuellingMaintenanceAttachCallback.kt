/*
 * Single-method callback reporting an index; both list adapters accept two of them.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.list

interface RefuellingMaintenanceAttachCallback {
    fun onAddFile(index: Int)
}
