package br.com.welvitor.dispatch.ui.activity.occurrence.gcmreport

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent

import androidx.activity.result.contract.ActivityResultContract

/**
 * Dictation through the device's speech recogniser. The input is the prompt shown to the user; the
 * result is the best match, or null when cancelled or nothing was recognised. Launching throws
 * ActivityNotFoundException when no recogniser is installed.
 */
class SpeechToText : ActivityResultContract<String, String?>() {

    override fun createIntent(context: Context, input: String): Intent {
        return Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_PROMPT, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        // Matches come best first.
        return intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
    }
}
