package br.com.welvitor.dispatch.ui.activity.occurrence.croqui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.contract.ActivityResultContract

/**
 * Takes a snapshot of the map with MapSnapshotActivity into the file given as input. The result
 * tells whether the picture was saved.
 */
class GetMapSnapshot : ActivityResultContract<Uri, Boolean>() {

    override fun createIntent(context: Context, input: Uri): Intent {
        return Intent(context, MapSnapshotActivity::class.java)
            .putExtra(MapSnapshotActivity.EXTRA_OUTPUT, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }
}
