/*
 * Launches IndividualVersionActivity with the optional version string in the "version" extra, and
 * turns that activity's result back into an IndividualVersion.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import br.com.welvitor.dispatch.model.occurrence.IndividualVersion

class CollectIndividualVersion : ActivityResultContract<String?, IndividualVersion?>() {

    override fun createIntent(context: Context, input: String?): Intent {
        return Intent(context, IndividualVersionActivity::class.java).putExtra("version", input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): IndividualVersion? {
        // A cancelled result or one with no data gives null without parsing, so callers must
        // handle null.
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        return IndividualVersionActivity.parseData(intent)
    }

}
