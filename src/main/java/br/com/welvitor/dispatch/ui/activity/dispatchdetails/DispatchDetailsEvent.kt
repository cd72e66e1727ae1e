/*
 * Defines the events of the dispatch details screen: attachment loading, failure with its
 * exception, a loaded attachment with its local file, and navigation to adding attachments for a
 * dispatch id.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails

import br.com.welvitor.dispatch.model.attachment.DispatchAttachment
import java.io.File

sealed class DispatchDetailsEvent {
    object LoadingAttachment : DispatchDetailsEvent()
    class AttachmentFailure(val exception: Exception) : DispatchDetailsEvent()
    class AttachmentLoaded(val attachment: DispatchAttachment, val file: File) : DispatchDetailsEvent()
    class ToAddDispatchAttachmentsFragment(val dispatchId: Long): DispatchDetailsEvent()
}
