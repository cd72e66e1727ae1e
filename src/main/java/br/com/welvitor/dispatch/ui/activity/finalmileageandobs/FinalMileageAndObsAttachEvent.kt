/*
 * Events about attachments: files added, copies that failed, or a new audio, picture or video file
 * created at a Uri for capture.
 */
package br.com.welvitor.dispatch.ui.activity.finalmileageandobs

import android.net.Uri
import br.com.welvitor.dispatch.model.occurrence.Attach

sealed class FinalMileageAndObsAttachEvent {
    class AttachesAdded(val addedAttaches: List<Attach>) : FinalMileageAndObsAttachEvent()
    /**
     * Carries the attaches that did get added with the failure figures, so a partial success can
     * still be shown.
     */
    class FileCopyFailure(
        val addedAttaches: List<Attach>,
        val failedCount: Int,
        val overByteLimit: Int,
        val limitInMB: Int
    ) : FinalMileageAndObsAttachEvent()

    class AudioFileCreated(val uri: Uri) : FinalMileageAndObsAttachEvent()
    class PictureFileCreated(val uri: Uri) : FinalMileageAndObsAttachEvent()
    class VideoFileCreated(val uri: Uri) : FinalMileageAndObsAttachEvent()
    object FileCreationFailure : FinalMileageAndObsAttachEvent()
}
