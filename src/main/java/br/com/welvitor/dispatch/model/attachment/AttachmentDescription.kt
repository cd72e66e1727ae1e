package br.com.welvitor.dispatch.model.attachment

/**
 * The description of one uploaded attachment; name is the uploaded file name (with extension) that
 * it belongs to.
 */
data class AttachmentDescription(val name: String, val description: String)
