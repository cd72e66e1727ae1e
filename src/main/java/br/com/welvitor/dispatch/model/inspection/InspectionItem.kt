/*
 * Describes one inspection entry, whose list of texts Gson fills from the JSON key "item".
 */
package br.com.welvitor.dispatch.model.inspection

import com.google.gson.annotations.SerializedName

data class InspectionItem(
    val id: Long,
    @SerializedName("item")
    val items: List<String>
)
