package br.com.welvitor.docscanner.ui.activity

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Options of a document scan, made with [Builder].
 *
 * @property outputUri where the picture of the document is written (a file:// or content:// Uri)
 * @property blockScreenshot whether the scanner screen forbids screenshots and screen recording
 * @property timeActivity how long, in milliseconds, the scanner waits for the user before it gives
 * up and closes without a result; 0 waits for ever
 */
@Parcelize
class ScanDocumentOptions private constructor(
    val outputUri: Uri,
    val blockScreenshot: Boolean,
    val timeActivity: Int
) : Parcelable {

    class Builder(private val outputUri: Uri) {
        private var blockScreenshot = false
        private var timeActivity = 0

        fun blockScreenshot(blockScreenshot: Boolean): Builder {
            this.blockScreenshot = blockScreenshot
            return this
        }

        /**
         * @param timeActivity milliseconds without user interaction after which the scan is
         * cancelled
         */
        fun setTimeActivity(timeActivity: Int): Builder {
            this.timeActivity = timeActivity
            return this
        }

        fun build(): ScanDocumentOptions = ScanDocumentOptions(outputUri, blockScreenshot, timeActivity)
    }
}
