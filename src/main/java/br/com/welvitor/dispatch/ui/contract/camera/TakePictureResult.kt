/*
 * Holds a capture's echoed tag and file, plus whether the camera returned RESULT_OK.
 */
package br.com.welvitor.dispatch.ui.contract.camera

import java.io.File

class TakePictureResult(val tag: String, val file: File, val success: Boolean)
