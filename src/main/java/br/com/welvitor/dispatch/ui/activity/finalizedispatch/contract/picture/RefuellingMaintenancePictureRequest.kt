/*
 * Row index plus the uri where the camera app writes the photo.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.picture

import android.net.Uri

class RefuellingMaintenancePictureRequest(val index: Int, val uri: Uri)
