/*
 * Outcome, echoed index and the uri that was given in the request.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.picture

import android.net.Uri

class RefuellingMaintenancePictureResult(val isSuccessful: Boolean, val index: Int, val uri: Uri?)
