/*
 * Resolves a location-settings ResolvableApiException through an Activity Result launcher by
 * packing its resolution PendingIntent into the request intent that StartIntentSenderForResult
 * uses, so the registry launches it as an intent sender. The result is true only for RESULT_OK,
 * and the returned intent is ignored.
 */
package br.com.welvitor.dispatch.ui.contract.location

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

class LocationResolution : ActivityResultContract<LocationResolutionRequest, Boolean>() {
    override fun createIntent(context: Context, input: LocationResolutionRequest): Intent {
        val intentSenderRequest =
            IntentSenderRequest.Builder(input.exception.resolution).build()

        return Intent(ActivityResultContracts.StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST)
            .putExtra(
                ActivityResultContracts.StartIntentSenderForResult.EXTRA_INTENT_SENDER_REQUEST,
                intentSenderRequest
            )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == RESULT_OK
    }
}
