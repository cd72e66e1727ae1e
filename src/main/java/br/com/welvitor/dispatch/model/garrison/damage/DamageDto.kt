/*
 * Holds one vehicle damage report: three ids, an optional editable observation and an attachment
 * list that starts empty and can grow.
 */
package br.com.welvitor.dispatch.model.garrison.damage

data class DamageDto(
    private val garrisonId: Long,
    val vehicleId: Long,
    private val userId: Long,
    var observation: String? = null,
    val attachments: MutableList<String> = mutableListOf()
)
