/*
 * Fills the individual's picture view once layout has happened. It looks up the face photo named
 * by currentItem.relatedPhotoFaceId in the fragment's originalAttachList and shows each match
 * according to where its source is found. It also switches the add and remove buttons to match.
 * Matching attachments whose source is missing are left out of the list the fragment keeps. The
 * listener handles a single layout pass and unregisters itself at the end of its first callback.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.view.View
import android.view.ViewTreeObserver

import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachSource
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.PictureUtils

internal class IndividualPictureLayoutListener(
    private val fragment: IndividualFormFragment,
    private val occurrenceObject: BogcmLoadDto
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {

        if (fragment.currentItem.relatedPhotoFaceId != null) {

            var notFoundPhotos = 0

            // Non-matching attachments are copied as they are, but a matching one is copied only
            // when its source resolves, so a NotFound face photo drops out of fragment.attachList.
            val attachListCopy = arrayListOf<Attach>()
            fragment.originalAttachList.forEach { attach ->

                if (attach.attachId == fragment.currentItem.relatedPhotoFaceId) {
                    val attachSource: AttachSource = fragment.getAttachSource(attach)

                    when (attachSource) {
                        AttachSource.GED -> {
                            AttachUtils.displayAttachWithImageLoader(attach, fragment.individualPictureIv)
                            attachListCopy.add(attach)
                        }

                        is AttachSource.Local -> {
                            fragment.setFacePictureOnImageView()
                            attachListCopy.add(attach)
                        }

                        is AttachSource.Synced -> {
                            AttachUtils.displaySyncedAttach(attachSource.syncId, attach, fragment.individualPictureIv)
                            attachListCopy.add(attach)
                        }

                        // A missing source clears the face link, so the individual no longer
                        // points at an absent attachment, and brings back the add button.
                        AttachSource.NotFound -> {
                            ++notFoundPhotos
                            PictureUtils.setBrokenImageDrawableOnImageView(fragment.requireContext(), fragment.individualPictureIv)
                            fragment.currentItem.relatedPhotoFaceId = null
                            fragment.addPictureBtn.visibility = View.VISIBLE
                            fragment.removePictureBtn.visibility = View.GONE
                            fragment.removePictureBtn.setOnClickListener(null)
                        }
                    }

                    // Removal is offered only for a photo that was found, and only while the
                    // record is being edited or is still editable during adjustment; otherwise the
                    // button visibility set earlier is left alone.
                    if (attachSource != AttachSource.NotFound &&
                        (fragment.isBogcmBeingEdited ||
                        fragment.individualIsEditableWhileAdjusting(occurrenceObject))
                    ) {
                        fragment.addPictureBtn.visibility = View.GONE
                        fragment.removePictureBtn.visibility = View.VISIBLE
                        fragment.setRemovePictureBtnBehavior(attach)
                    }
                } else {
                    attachListCopy.add(attach)
                }
            }

            PictureUtils.notFoundWillBeIgnoredDialog(fragment.requireContext(), notFoundPhotos)
            fragment.attachList = attachListCopy
        } else {

            fragment.addPictureBtn.visibility = View.VISIBLE
            fragment.removePictureBtn.visibility = View.GONE
            fragment.removePictureBtn.setOnClickListener(null)
        }
        // Unregistering stops later layout passes from repeating the lookup and the not-found
        // dialog.
        fragment.individualPictureIv.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
