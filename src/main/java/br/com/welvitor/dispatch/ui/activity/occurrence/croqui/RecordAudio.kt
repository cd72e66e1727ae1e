package br.com.welvitor.dispatch.ui.activity.occurrence.croqui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.contract.ActivityResultContract

/**
 * Records audio with AudioRecorderActivity into the file given as input. The result tells whether
 * a recording was saved.
 */
class RecordAudio : ActivityResultContract<Uri, Boolean>() {

    override fun createIntent(context: Context, input: Uri): Intent {
        return Intent(context, AudioRecorderActivity::class.java)
            .putExtra(AudioRecorderActivity.EXTRA_OUTPUT, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }
}
