package br.com.welvitor.docscanner.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import br.com.welvitor.docscanner.model.ScannedDocument

/**
 * Scans a document with [ScanDocumentActivity]: the picture goes to the options' output Uri and
 * the result is the document read, or null when the scan was cancelled or timed out.
 */
class ScanDocument : ActivityResultContract<ScanDocumentOptions, ScannedDocument?>() {

    override fun createIntent(context: Context, input: ScanDocumentOptions): Intent {
        return Intent(context, ScanDocumentActivity::class.java)
            .putExtra(ScanDocumentActivity.EXTRA_OPTIONS, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ScannedDocument? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        return ScanDocumentActivity.getScannedDocument(intent)
    }
}
