/*
 * Starts the camera to write a photo into the request's file through a FileProvider URI, then
 * returns that tag and file with a success flag. Both are held in shared companion state, so
 * createIntent must run before parseResult and a newer request replaces them.
 */
package br.com.welvitor.dispatch.ui.contract.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import java.io.File

class TakePicture : ActivityResultContract<TakePictureRequest, TakePictureResult>() {
    private companion object {
        var tag: String = ""
        lateinit var file: File
    }

    override fun createIntent(context: Context, input: TakePictureRequest): Intent {
        tag = input.tag
        file = input.file
        val photoURI: Uri = FileProvider.getUriForFile(
            input.context,
            "${input.context.packageName}",
            input.file
        )

        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TakePictureResult {
        return TakePictureResult(
            tag, file, resultCode == Activity.RESULT_OK
        )
    }
}
