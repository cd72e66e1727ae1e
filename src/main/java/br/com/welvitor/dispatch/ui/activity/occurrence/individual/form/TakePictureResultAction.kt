/*
 * Finishes a captured photo. It compresses the file on the calling thread, then on the UI thread
 * either adds the file to the individual or deletes it, and in every case dismisses the loading
 * dialog.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.ui.utils.ImageCompressor
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger

import java.io.File

internal class TakePictureResultAction(
    private val file: File,
    private val fragment: IndividualFormFragment,
    private val loadingDialog: LoadingDialog
) : () -> Unit {
    override fun invoke() {

        var added = false

        // A compression failure is only logged, so the file is still checked and may be added
        // uncompressed.
        try {
            ImageCompressor.compress(file)
        } catch (e: Exception) {
            Logger.e(fragment.logPrefix, "Failed to compress image", e)
        }

        fragment.requireActivity().runOnUiThread {

            // An empty file is never added and is deleted below, as is any file larger than the
            // cached size limit.
            if (file.length() > 0) {
                val maxSizeBytes: Long = AppCache.getMaxSizeFileModel().maxSizeBytesFile.toLong()
                if (file.length() > maxSizeBytes) {
                    fragment.showAttachTooBigDialog()
                } else {
                    fragment.addPictureToIndividual(file)
                    added = true
                }
            }

            if (!added) {
                fragment.deleteFile(file)
            }

            loadingDialog.dismiss()
        }
    }
}
