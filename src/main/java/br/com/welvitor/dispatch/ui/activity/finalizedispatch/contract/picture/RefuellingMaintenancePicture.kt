/*
 * Launches a camera app to write a photo into a uri chosen by the caller, then reports success
 * with the row index and that uri. Both values wait in the shared companion object from
 * createIntent until parseResult.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.picture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import androidx.activity.result.contract.ActivityResultContract

class RefuellingMaintenancePicture : ActivityResultContract<RefuellingMaintenancePictureRequest, RefuellingMaintenancePictureResult>() {
    private companion object {
        var index: Int = -1
        var uri: Uri? = null
    }

    override fun createIntent(context: Context, input: RefuellingMaintenancePictureRequest): Intent {
        index = input.index
        uri = input.uri
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input.uri)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): RefuellingMaintenancePictureResult {
        val isPictureSuccessful = resultCode == Activity.RESULT_OK
        val isSuccessful: Boolean = if (index != -1) isPictureSuccessful else false
        // The uri comes from the request, not the result intent, and is returned even when
        // isSuccessful is false.
        return RefuellingMaintenancePictureResult(isSuccessful, index, uri)
    }
}
