/*
 * Progress states for the add-attachments screen: idle, copying files with a copied-of-total
 * count, or sending.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails.attachments

sealed class AddDispatchAttachmentsState {
    object Idle : AddDispatchAttachmentsState()
    class CopyingFiles(val copied: Int, val total: Int) : AddDispatchAttachmentsState()
    object SendingAttachments : AddDispatchAttachmentsState()
}
