/*
 * Describes one attachment by name, size, extension, id and description.
 */
package br.com.welvitor.dispatch.model.sos

class CitizenAttachModel(
    val name: String,
    val size: Long,
    val attachId: String,
    val extension: String,
    val description: String?
)
