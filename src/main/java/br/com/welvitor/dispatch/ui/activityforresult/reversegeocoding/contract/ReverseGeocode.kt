/*
 * Launches ReverseGeocodingActivity with no input and converts its reply into a
 * ReverseGeocodingResult, or null when the result code is not RESULT_OK or no intent came back.
 */
package br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding.ReverseGeocodingActivity
import br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding.ReverseGeocodingResult

class ReverseGeocode : ActivityResultContract<Unit, ReverseGeocodingResult?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, ReverseGeocodingActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ReverseGeocodingResult? {
        var result: ReverseGeocodingResult? = null
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // The activity must return its Parcelable under this exact extras key; a missing key
            // or missing extras also gives null.
            result = intent.extras?.getParcelable("br.com.welvitor.dispatch.reverse_geocoding")
        }
        return result
    }
}
