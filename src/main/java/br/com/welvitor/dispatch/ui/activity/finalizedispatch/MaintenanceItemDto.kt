/*
 * Gson maps descriptionId and nextKm to the JSON keys description_id and next_km; other fields
 * keep their names.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch

import com.google.gson.annotations.SerializedName

data class MaintenanceItemDto(
    val description: String,
    @SerializedName("description_id")
    val descriptionId: Long,
    var km: Boolean = false,
    @SerializedName("next_km")
    var nextKm: Int?)
