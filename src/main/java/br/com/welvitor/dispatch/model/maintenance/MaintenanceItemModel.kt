/*
 * Holds a maintenance item's numeric id and its description text.
 */
package br.com.welvitor.dispatch.model.maintenance

data class MaintenanceItemModel(
        val id: Long,
        val description: String
)
