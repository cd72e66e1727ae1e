/*
 * Outcome, echoed index and picked uri, null unless the pick succeeded.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.file

import android.net.Uri

class RefuellingMaintenanceFileResult(val isSuccessful: Boolean, val index: Int, val uri: Uri?)
