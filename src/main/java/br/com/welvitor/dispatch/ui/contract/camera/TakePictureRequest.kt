/*
 * Carries the context, caller tag and destination file for one TakePicture launch.
 */
package br.com.welvitor.dispatch.ui.contract.camera

import android.content.Context
import java.io.File

class TakePictureRequest(val context: Context, val tag: String, val file: File)
