/*
 * One-shot messages from the add-attachments logic to its UI: URIs of created media files, file
 * creation and copy outcomes, send results, dialogs to show and the media source sheet to open.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails.attachments

import android.net.Uri
import br.com.welvitor.dispatch.model.occurrence.Attach

sealed class AddDispatchAttachmentsEvent {
    class AudioFileCreated(val uri: Uri) : AddDispatchAttachmentsEvent()
    class VideoFileCreated(val uri: Uri) : AddDispatchAttachmentsEvent()
    class PictureFileCreated(val uri: Uri) : AddDispatchAttachmentsEvent()

    object FileCreationFailure : AddDispatchAttachmentsEvent()

    class AttachesAdded(val addedAttaches: List<Attach>) : AddDispatchAttachmentsEvent()

    /**
     * Carries the attaches that were still added, plus counts of failed copies and of files over
     * the size limit, with that limit in megabytes.
     */
    class FileCopyFailure(
        val addedAttaches: List<Attach>,
        val failedCount: Int,
        val overByteLimit: Int,
        val limitInMB: Int
    ) : AddDispatchAttachmentsEvent()

    object SendAttachmentsSuccess : AddDispatchAttachmentsEvent()
    object SendAttachmentsFailure : AddDispatchAttachmentsEvent()
    object ShowSendAttachmentsConfirmation : AddDispatchAttachmentsEvent()
    object ShowEmptyAttachmentListDialog : AddDispatchAttachmentsEvent()

    object OpenMediaSourcesBottomSheet : AddDispatchAttachmentsEvent()
}
