package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.contract.ActivityResultContract

import br.com.welvitor.dispatch.ui.activityforresult.drawsignature.DrawSignatureActivity

/**
 * Collects a hand-drawn signature with DrawSignatureActivity. The input Uri must hold a plain
 * file path (Uri.parse(file.absolutePath)), where the JPEG is written. The result tells whether a
 * signature was saved.
 */
class DrawSignature : ActivityResultContract<Uri, Boolean>() {

    override fun createIntent(context: Context, input: Uri): Intent {
        return Intent(context, DrawSignatureActivity::class.java)
            .putExtra(DrawSignatureActivity.EXTRA_OUTPUT, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }
}
