/*
 * Opens the system document picker for one file of the given MIME types and returns the picked uri
 * with the row index from the request. The index waits in the companion object between
 * createIntent and parseResult, so every instance shares it and a result carries the index of the
 * latest launch.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.file

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.contract.ActivityResultContract

class RefuellingMaintenanceFile : ActivityResultContract<RefuellingMaintenanceFileRequest, RefuellingMaintenanceFileResult>() {
    private companion object {
        var index: Int = -1
    }

    override fun createIntent(context: Context, input: RefuellingMaintenanceFileRequest): Intent {
        index = input.index
        return Intent(Intent.ACTION_OPEN_DOCUMENT)
            .putExtra(Intent.EXTRA_MIME_TYPES, input.mimeTypes)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            .setType("*/*")
    }

    /**
     * Returning null means the picker is always launched instead of answering at once.
     */
    override fun getSynchronousResult(context: Context, input: RefuellingMaintenanceFileRequest): ActivityResultContract.SynchronousResult<RefuellingMaintenanceFileResult>? {
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): RefuellingMaintenanceFileResult {
        val isReadSuccessful = resultCode == Activity.RESULT_OK
        val isSuccessful: Boolean = if (index != -1) isReadSuccessful else false
        // A cancelled pick (anything but RESULT_OK), an unset index or a missing intent yields a
        // null uri.
        val uri: Uri? = if (isSuccessful && intent != null) intent.data else null
        return RefuellingMaintenanceFileResult(isSuccessful, index, uri)
    }
}
